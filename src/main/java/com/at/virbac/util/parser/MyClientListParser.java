/*
 * Rebuilds the static MyClientList.list from the "my_clients" array, one MyClientBean per object.
 * Fields are read straight from JSONObject: the required ones use getString, so a client missing
 * any of them throws and is skipped. is_mark, agri_business and product_list use the opt* calls
 * and fall back to 0 or an empty list. Two helpers turn those arrays into a list of trimmed
 * strings and a list of Product beans.
 */
package com.at.virbac.util.parser;

import com.at.virbac.data.MyClientList;
import com.at.virbac.model.MyClientBean;
import com.at.virbac.util.JSONParserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyClientListParser {

    private static final String TAG = "V_" + MyClientListParser.class.getSimpleName();

    public static boolean parse(String jsonString) {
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

    public static void parse(final JSONObject jsonObject) {
        MyClientList.clearList();
        final JSONParserHelper parser = new JSONParserHelper(jsonObject);
        final JSONArray myClientArray = parser.getJSONArray("my_clients");
        int myClientListCount = myClientArray.length();
        if (myClientListCount > 0) {
            for (int i = 0; i < myClientListCount; i++) {
                JSONObject jobj = null;
                try {
                    // optJSONObject returns null for an element that is not an object, so such
                    // elements are passed over without an exception.
                    jobj = myClientArray.optJSONObject(i);
                    if (jobj != null) {
                        MyClientBean bean = new MyClientBean();
                        // JSONObject.getString converts numbers to their text form and throws when
                        // the key is missing, which drops this client before it is added.
                        bean.set_appuser_id(jobj.getString("_user_id"));
                        bean.setAppuser_email(jobj.getString("user_email"));
                        bean.setAppuser_phone(jobj.getString("user_mobile"));
                        bean.setAppuser_fname(jobj.getString("user_first_name"));
                        bean.setAppuser_lname(jobj.getString("user_last_name"));
                        bean.setAppuser_city(jobj.getString("user_city"));
                        bean.setAppuser_province(jobj.getString("user_province"));
                        bean.setAppuser_country(jobj.getString("user_country"));
                        bean.setIs_contacted(jobj.getString("is_contacted"));
                        bean.setAgri_business(getStringList(jobj, "agri_business"));
                        // optInt gives 0 when the key is missing or cannot be read as a number.
                        bean.setIsMark(jobj.optInt("is_mark"));
                        bean.setProduct_list(getProductList(jobj, "product_list"));
                        MyClientList.list.add(bean);
                    }
                } catch (final JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }//if
    }

    /**
     * Trims the key before the lookup and returns an empty list when the array is missing. Each
     * value is trimmed, and a value that cannot be read as a string is skipped.
     */
    private static List<String> getStringList(final JSONObject object, final String name) {
        List<String> stringList = new ArrayList<String>();
        JSONArray items = object.optJSONArray(name.trim());
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                try {
                    stringList.add(items.getString(i).trim());
                } catch (final JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return stringList;
    }

    /**
     * Unlike getStringList, the key is not trimmed. optString never throws, so every element
     * yields a Product with only a name: ["A", 5] gives the names "A" and "5".
     */
    private static List<MyClientBean.Product> getProductList(final JSONObject object, final String name) {
        List<MyClientBean.Product> productList = new ArrayList<MyClientBean.Product>();
        JSONArray pList = object.optJSONArray(name);
        // optJSONArray returns null for a missing or non-array value, so that case returns the
        // empty list.
        if (pList == null) {
            return productList;
        }
        int totalProduct = pList.length();
        if (totalProduct > 0) {
            for (int i = 0; i < totalProduct; i++) {
                MyClientBean.Product product = new MyClientBean.Product();
                product.setName(pList.optString(i));
                productList.add(product);
            }
        }
        return productList;
    }
}
