/*
 * Rebuilds the static MyAgiBizListData.myAgiBizList from the "my_agri_business" array. Each object
 * becomes an AgriBusinessBean with its contact, location and status fields, plus a nested list of
 * AgriBusinessBean.TSA records from its "tsa" array. The list is cleared first, and each business
 * and each TSA record is read in its own try/catch. The string overload returns false only when
 * the text is not valid JSON.
 */
package com.at.virbac.util.parser;

import com.at.virbac.data.MyAgiBizListData;
import com.at.virbac.model.AgriBusinessBean;
import com.at.virbac.util.JSONParserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAgiBizListJSONDataParser {

    private static final String TAG = "V_"+MyAgiBizListJSONDataParser.class.getSimpleName();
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

    public static void parse(final JSONObject jsonObject){
        // Cleared before reading, so a response with no businesses leaves an empty list rather
        // than the previous one.
        MyAgiBizListData.clearList();
        final JSONParserHelper parser = new JSONParserHelper(jsonObject);
        final JSONArray agribizList = parser.getJSONArray("my_agri_business");
        int agribizCount = agribizList.length();
        if(agribizCount>0){
            for(int i=0;i<agribizCount;i++){
                // An element that is not a JSON object drops the whole business. Errors in its TSA
                // records are caught in the inner loop and do not reach this catch.
                try{
                    JSONParserHelper agribizParser = new JSONParserHelper(agribizList.getJSONObject(i));
                    AgriBusinessBean bean = new AgriBusinessBean();
                    bean.set_agri_business_id(agribizParser.getString("_agri_business_id"));
                    bean.setAgri_language_id(agribizParser.getString("agri_language_id"));
                    bean.setAgri_business_name(agribizParser.getString("agri_business_name"));
                    bean.setAgri_business_address(agribizParser.getString("agri_business_address"));
                    bean.setAgri_business_city(agribizParser.getString("agri_business_city"));
                    bean.setAgri_province(agribizParser.getString("agri_province"));
                    bean.setAgri_country(agribizParser.getString("agri_country"));
                    bean.setAgri_business_phone(agribizParser.getString("agri_business_phone"));
                    bean.setAgri_business_fax(agribizParser.getString("agri_business_fax"));
                    bean.setAgri_business_email(agribizParser.getString("agri_business_email"));
                    // Coordinates and distance are stored as the raw strings; no number conversion
                    // happens in this parser.
                    bean.setAgri_business_lat(agribizParser.getString("agri_business_lat"));
                    bean.setAgri_business_lon(agribizParser.getString("agri_business_lon"));
                    bean.setAgri_business_tsa_ids(agribizParser.getString("agri_business_tsa_ids"));
                    bean.setAgri_business_active(agribizParser.getString("agri_business_active"));
                    bean.setIs_like(agribizParser.getString("is_like"));
                    bean.setDistance(agribizParser.getString("distance"));
                    // get tsa
                    JSONArray tsaList = agribizParser.getJSONArray("tsa");
                    int itemsCount = tsaList.length();
                    // The TSA list is set only when "tsa" has elements, so a business without TSA
                    // records keeps the bean's starting list.
                    if (itemsCount > 0) {
                        List<AgriBusinessBean.TSA> itemBeanList = new ArrayList<AgriBusinessBean.TSA>();

                        JSONParserHelper itemParser = null;
                        for (int m = 0; m < itemsCount; m++) {
                            try {
                                // A TSA element that cannot be read is skipped, but the business
                                // is still added. For example, 2 TSA entries with one bare number
                                // give a business with 1 TSA.
                                itemParser = new JSONParserHelper(tsaList.getJSONObject(m));
                                AgriBusinessBean.TSA bizTSA = new AgriBusinessBean.TSA();
                                bizTSA.set_tsa_id(itemParser.getString("_tsa_id"));
                                bizTSA.setTsa_name(itemParser.getString("tsa_name"));
                                bizTSA.setTsa_city_name(itemParser.getString("tsa_city_name"));
                                bizTSA.setTsa_province(itemParser.getString("tsa_province"));
                                bizTSA.setTsa_country(itemParser.getString("tsa_country"));
                                // The phone value is read from the "tsa_mobile" key.
                                bizTSA.setTsa_ph(itemParser.getString("tsa_mobile"));
                                bizTSA.setTsa_email(itemParser.getString("tsa_email"));
                                bizTSA.setTsa_image(itemParser.getString("tsa_image"));
                                bizTSA.setTsa_active(itemParser.getString("tsa_active"));
                                bizTSA.setTsa_language_id(itemParser.getString("tsa_language_id"));
                                // "is_like" appears at both levels and is stored separately on the
                                // business and on each TSA record.
                                bizTSA.setIs_like(itemParser.getString("is_like"));
                                itemBeanList.add(bizTSA);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }//for
                        bean.setTsaList(itemBeanList);
                    }
                    // Appended only after its TSA loop, so the bean is complete when it enters the
                    // shared list.
                    MyAgiBizListData.myAgiBizList.add(bean);
                }catch(final JSONException ex){
                    ex.printStackTrace();
                }
            }//for
        }//if
    }
}
