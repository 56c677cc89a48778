/*
 * Builds a country → province → city tree from the "locations" array and appends each country to
 * the static LocationData.countryList. Each level is read in its own loop with its own try/catch,
 * so a bad element drops only that element and its children, and the loop goes on. At every level,
 * an entry whose code or id or whose name is empty after trimming is skipped. The string overload
 * returns false only when the text is not valid JSON.
 */
package com.at.virbac.util.parser;

import android.util.Log;

import com.at.virbac.data.LocationData;
import com.at.virbac.model.CountryBean;
import com.at.virbac.util.JSONParserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryListJSONDataParser {

    private static final String TAG = "V_"+CountryListJSONDataParser.class.getSimpleName();
    public static boolean parse(String jsonString){
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            parse(jsonObject);
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Clears LocationData first, so a response with no countries leaves an empty list rather than
     * the previous one.
     */
    public static void parse(final JSONObject jsonObject) {
        LocationData.clearList();
        final JSONParserHelper parser = new JSONParserHelper(jsonObject);
        final JSONArray countryList = parser.getJSONArray("locations");


        int countryCount = countryList.length();

        if (countryCount > 0) {
            CountryBean countryBean = null;
            JSONParserHelper parse_country = null;
            String country_code,country_name;
            JSONArray provinces;
            for (int i = 0; i < countryCount; i++) {
                try{
                    countryBean = new CountryBean();
                    parse_country = new JSONParserHelper(countryList.getJSONObject(i));
                    country_code = parse_country.getString("country_code").trim();
                    country_name = parse_country.getString("country_name").trim();
                    // The values are trimmed before the check, so a code or name made only of
                    // spaces also skips the country. "_country_id" is read with getSafeString and
                    // is not checked for emptiness.
                    if(country_code.equalsIgnoreCase("") || country_name.equalsIgnoreCase("")){
                        continue;
                    }
                    countryBean.setCountry_id(parse_country.getSafeString("_country_id").trim());
                    countryBean.setCountry_code(country_code);
                    countryBean.setCountry_name(country_name);
                    provinces = parse_country.getJSONArray("provinces");
                    int provincesCount = provinces.length();

                    // Created for every kept country, even one with no provinces, so each country
                    // gets a possibly empty province list.
                    List<CountryBean.Province> provinceList = new ArrayList<CountryBean.Province>();
                    if (provincesCount > 0) {
                        CountryBean.Province province = null;
                        JSONParserHelper parse_province = null;
                        String province_id,province_name;
                        JSONArray cityList;
                        for (int j = 0; j < provincesCount; j++) {
                            try{
                                province = new CountryBean.Province();
                                parse_province = new JSONParserHelper(provinces.getJSONObject(j));
                                province_id = parse_province.getString("_province_id").trim();
                                province_name = parse_province.getString("province_name").trim();
                                // A province needs both a non-blank id and a non-blank name;
                                // otherwise it is skipped and the next one is read.
                                if(province_id.equalsIgnoreCase("") || province_name.equalsIgnoreCase("")){
                                    continue;
                                }
                                province.setProvince_id(province_id);
                                province.setProvince_name(province_name);
                                cityList = parse_province.getJSONArray("cities");
                                int citiesCount = cityList.length();
                                // The city list is set only when the array has elements, so a
                                // province without cities keeps whatever city list
                                // CountryBean.Province starts with.
                                if (citiesCount > 0) {
                                    List<CountryBean.Province.City> cityBeanList = new ArrayList<CountryBean.Province.City>();
                                    CountryBean.Province.City city = null;
                                    JSONParserHelper parse_city = null;
                                    String city_id,city_name;
                                    for (int k = 0; k < citiesCount; k++) {
                                        try{
                                            city = new CountryBean.Province.City();
                                            parse_city = new JSONParserHelper(cityList.getJSONObject(k));
                                            city_id = parse_city.getString("_city_id").trim();
                                            city_name = parse_city.getString("city_name").trim();
                                            // Cities follow the same rule: both id and name must
                                            // be non-blank after trimming.
                                            if(city_id.equalsIgnoreCase("") || city_name.equalsIgnoreCase("")){
                                                continue;
                                            }
                                            city.setCity_code(city_id);
                                            city.setCity_name(city_name);
                                            cityBeanList.add(city);
                                        }catch (JSONException ex){
                                            Log.d(TAG, ex.getMessage());
                                            ex.printStackTrace();
                                        }
                                    }//for
                                    province.setCityList(cityBeanList);
                                }//if
                                // Added only after its own city loop, so a failing city element
                                // does not drop the province.
                                provinceList.add(province);
                            }catch(final JSONException ex){
                                Log.d(TAG, ex.getMessage());
                                ex.printStackTrace();
                            }
                        }//for
                    }//if
                    countryBean.setProvinceList(provinceList);
                    // A country is appended only after all its provinces are read. For example, 3
                    // countries where the second has country_name "  " leave 2 entries in
                    // countryList.
                    LocationData.countryList.add(countryBean);
                }catch(final JSONException ex){
                    Log.d(TAG, ex.getMessage());
                    ex.printStackTrace();
                }
            }//for
        }//if
    }
}
