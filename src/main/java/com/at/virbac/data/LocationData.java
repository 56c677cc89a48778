/*
 * Keeps one process-wide list of countries, where each country holds provinces and each province
 * holds cities, and answers name and code lookups against it. The name-list builders return fresh
 * string lists. The province and city lists start with a string resource at index 0, so real
 * entries start at index 1. The code lookups map a display name back to its id and return the name
 * as given when nothing matches. The list must be filled elsewhere before these calls; until then
 * the lookups return an empty list, null or the input unchanged.
 */
package com.at.virbac.data;

import android.content.Context;

import com.at.virbac.R;
import com.at.virbac.model.CountryBean;
import com.at.virbac.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationData {
    private static final String TAG = "V_" + LocationData.class.getSimpleName();

    /**
     * Shared, mutable and unsynchronized; every lookup below reads this same list, so replacing or
     * clearing it changes all later results.
     */
    public static List<CountryBean> countryList = new ArrayList<>();

    /**
     * Any exception from clear is swallowed; true comes back only when clear finished.
     */
    public static boolean clearList() {
        boolean result = false;
        try {
            countryList.clear();
            result = true;
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * Copies names in list order; the context argument is not read. The result is empty when the
     * country list is empty.
     */
    public static List<String> getCountryNameList(Context context) {
        List<String> countryNameList = new ArrayList<>();
        if (countryList.size() > 0) {
            for (CountryBean country : countryList)
                countryNameList.add(country.getCountry_name());
        }
        return countryNameList;
    }

    /**
     * The match trims both sides and ignores case, and the first match wins, so " france " finds
     * "France" and returns its id trimmed. A null name throws only when the list is non-empty.
     */
    public static String getCountryCode(String name) {
        if (countryList.size() > 0)
            for (CountryBean country : countryList)
                if (country.getCountry_name().trim().equalsIgnoreCase(name.trim())) return country.getCountry_id().trim();
        return name;
    }

    /**
     * The loop does not stop at a match, so the last equal name wins; -1 means no match. The index
     * lines up with getCountryNameList.
     */
    public static int getIndexInCountryNameList(Context context, String selectedCountry) {
        int selectedPos = -1;
        List<String> countryNameList = getCountryNameList(context);
        int count = countryNameList.size();
        if (count > 0)
            for (int i = 0; i < count; i++)
                if (countryNameList.get(i).trim().equalsIgnoreCase(selectedCountry.trim())) selectedPos = i;
        return selectedPos;
    }

    /**
     * This is a trimmed, case-sensitive substring test, and again the last hit wins: "land"
     * against ["Finland", "Iceland"] gives 1. An empty argument matches every name and so yields
     * the last index.
     */
    public static int getIndexInCountryNameListContaining(Context context, String selectedCountry) {
        int selectedPos = -1;
        List<String> countryNameList = getCountryNameList(context);
        int count = countryNameList.size();
        if (count > 0)
            for (int i = 0; i < count; i++)
                if (countryNameList.get(i).trim().contains(selectedCountry.trim())) selectedPos = i;
        return selectedPos;
    }

    /**
     * The country match here is exact (no trim, case-sensitive), unlike getCountryCode. Province
     * name k ends up at list position k+1 because of the resource string at 0. Null is returned
     * when no country matches, when the matched country has no provinces, or after a caught
     * exception.
     */
    public static List<String> getProvinceNameList(Context context, String selected_country) {
        try {
            for (CountryBean countryBean : countryList) {
                if (countryBean.getCountry_name().equals(selected_country)) {
                    List<String> provinceList = new ArrayList<>();
                    List<CountryBean.Province> provinceBeanList = countryBean.getProvinceList();
                    if (provinceBeanList.size() > 0) {
                        provinceList.add(StringUtil.getStringFromResource(context, R.string.select_province_));
                        for (CountryBean.Province pro : provinceBeanList) {
                            provinceList.add(pro.getProvince_name());
                        }
                        return provinceList;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Country compare is exact; province compare is trimmed and ignores case. With no match the
     * province argument comes back unchanged, so passing the index-0 resource string returns that
     * string.
     */
    public static String getProvinceCode(String selected_country, String selected_province) {
        try {
            for (CountryBean countryBean : countryList)
                if (countryBean.getCountry_name().equals(selected_country)) {
                    List<CountryBean.Province> provinceList = countryBean.getProvinceList();
                    if (provinceList.size() > 0)
                        for (CountryBean.Province pro : provinceList)
                            if (pro.getProvince_name().trim().equalsIgnoreCase(selected_province.trim()))
                                return pro.getProvince_id().trim();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selected_province;
    }

    /**
     * Same three-level walk as getProvinceCode; returns the trimmed city code of the first match,
     * else the city argument as given.
     */
    public static String getCityCode(String selected_country, String selected_province, String city) {
        try {
            for (CountryBean countryBean : countryList)
                if (countryBean.getCountry_name().equals(selected_country)) {
                    List<CountryBean.Province> provinceList = countryBean.getProvinceList();
                    if (provinceList.size() > 0)
                        for (CountryBean.Province pro : provinceList)
                            if (pro.getProvince_name().trim().equalsIgnoreCase(selected_province.trim())) {
                                List<CountryBean.Province.City> cityList = pro.getCityList();
                                if (cityList.size() > 0)
                                    for (CountryBean.Province.City cit : cityList) {
                                        if (cit.getCity_name().trim().equalsIgnoreCase(city.trim()))
                                            return cit.getCity_code().trim();
                                    }
                            }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return city;
    }

    /**
     * The province compare here is trimmed but case-sensitive, and there is no try/catch, so
     * exceptions reach the caller. Null is returned when nothing matches or the province has no
     * cities.
     */
    public static List<String> getCityNameList(Context context, String selected_country, String selected_province) {
        for (CountryBean countryBean : countryList)
            if (countryBean.getCountry_name().equals(selected_country)) {
                List<CountryBean.Province> provinceList = countryBean.getProvinceList();
                if (provinceList.size() > 0) {
                    for (CountryBean.Province pro : provinceList)
                        if (pro.getProvince_name().trim().equals(selected_province.trim())) {
                            List<String> cityList = new ArrayList<>();
                            List<CountryBean.Province.City> cityListBean = pro.getCityList();
                            if (cityListBean.size() > 0) {
                                cityList.add(StringUtil.getStringFromResource(context, R.string.select_town));
                                for (CountryBean.Province.City cit : cityListBean) {
                                    cityList.add(cit.getCity_name());
                                }
                                return cityList;
                            }
                        }
                }
            }
        return null;
    }

    /**
     * Flattens every city of every province of every country, trimmed, with no index-0 resource
     * string and with duplicates kept.
     */
    public static List<String> getAllCityNameList() {
        List<String> cityList = new ArrayList<>();
        for (CountryBean countryBean : countryList) {
            Iterator<CountryBean.Province> iterator = countryBean.getProvinceList().iterator();
            while (iterator.hasNext()) {
                List<CountryBean.Province.City> cityListBean = iterator.next().getCityList();
                for (CountryBean.Province.City cit : cityListBean) {
                    cityList.add(cit.getCity_name().trim());
                }
            }
        }
        return cityList;
    }
}
