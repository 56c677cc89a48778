/*
 * Parses an about-screen response and stores its "about" string in the static AboutData holder.
 */
package com.at.virbac.util.parser;

import com.at.virbac.data.AboutData;
import com.at.virbac.util.JSONParserHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutJSONDataParser {
    private static final String TAG = "V_"+AboutJSONDataParser.class.getSimpleName();
    /**
     * Returns false only when the text is not valid JSON; AboutData is then left as it was.
     */
    public static boolean parse(String jsonString){
        boolean result = false;
        try {
            JSONObject  jsonObject = new JSONObject(jsonString);
            parse(jsonObject);
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void parse(final JSONObject jsonObject){
        JSONParserHelper jsonParser = new JSONParserHelper(jsonObject);
        AboutData.setAbout_str(jsonParser.getString("about"));
    }
}
