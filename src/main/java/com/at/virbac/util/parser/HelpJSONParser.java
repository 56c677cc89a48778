/*
 * Replaces the contents of the static HelpDataList.helpDataList with one HelpItemBean per object
 * in the "help" array, copying its id, title, description and language id. The string overload
 * returns false only when the text is not valid JSON.
 */
package com.at.virbac.util.parser;

import android.util.Log;

import com.at.virbac.data.HelpDataList;
import com.at.virbac.model.HelpItemBean;
import com.at.virbac.util.JSONParserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpJSONParser {
    private static final String TAG = "V_"+HelpJSONParser.class.getSimpleName();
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
        // Cleared first, so an empty "help" array leaves no items from an earlier response.
        HelpDataList.clearList();
        final JSONParserHelper parser = new JSONParserHelper(jsonObject);
        final JSONArray helpList = parser.getJSONArray("help");
        int helpCount = helpList.length();
        if(helpCount>0){
            for(int i=0;i<helpCount;i++){
                // An element that is not a JSON object is skipped with a stack trace, and the
                // remaining elements are still read.
                try{
                    JSONParserHelper eventParser = new JSONParserHelper(helpList.getJSONObject(i));
                    HelpItemBean bean = new HelpItemBean();
                    bean.setHelp_id(eventParser.getString("_help_id"));
                    bean.setTitle(eventParser.getString("help_title"));
                    bean.setDescription(eventParser.getString("help_description"));
                    bean.setHelp_language_id(eventParser.getString("help_language_id"));
                    HelpDataList.helpDataList.add(bean);
                }catch(final JSONException ex){
                    ex.printStackTrace();
                }
            }//for
        }//if
        else{
            // Reached when the array has no elements; the list stays empty after the clear above.
            Log.i(TAG,"empty");
        }
    }
}
