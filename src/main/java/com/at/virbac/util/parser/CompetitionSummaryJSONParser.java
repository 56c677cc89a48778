/*
 * Turns a competition-summary response into one CompetitionSummaryNewBean and publishes it in the
 * static CompetitionSummaryNewData holder. The string overload builds the JSONObject and returns
 * false only on invalid JSON. The object overload clears the holder, reads dates and point totals
 * from the nested "data" object, and builds the invoice, entry and redeemed lists. It builds each
 * list by passing every array element to MyCompetition2BeanParser.
 */
package com.at.virbac.util.parser;

import android.util.Log;

import com.at.virbac.data.CompetitionSummaryNewData;
import com.at.virbac.model.CompetitionSummaryNewBean;
import com.at.virbac.model.MyCompetition2NewBean;
import com.at.virbac.util.JSONParserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionSummaryJSONParser {
    private static final String TAG = "V_" + CompetitionSummaryJSONParser.class.getSimpleName();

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
        // Logs the calling class's name, read from the second frame of a fresh exception's stack
        // trace.
        Log.d(TAG, "callerClassName: " + new Exception().getStackTrace()[1].getClassName());

        // Clears the holder before building, so an earlier summary does not stay visible while the
        // new one is being parsed.
        CompetitionSummaryNewData.clear();
        final JSONParserHelper responseParser = new JSONParserHelper(jsonObject);
        final JSONParserHelper parser = new JSONParserHelper(responseParser.getJSONObject("data"));
        CompetitionSummaryNewBean bean = new CompetitionSummaryNewBean();
        bean.setDate(parser.getString("date"));
        bean.setInv_point(parser.getString("inv_point"));
        bean.setEnt_point(parser.getString("ent_point"));
        bean.setDate_short(parser.getString("date_short"));

        // Two JSON keys differ from the setter names: the total comes from "points_to_redeem" and
        // the entry point from "minPoint".
        bean.setTotal_point(parser.getString("points_to_redeem"));
        bean.setCal_point(parser.getString("cal_point"));
        bean.setEntry_point(parser.getString("minPoint"));

        bean.setInvoiceList(getInvoiceList(parser.getJSONArray("invoice")));
        bean.setEntryList(getInvoiceList(parser.getJSONArray("entry")));
        bean.setRedeemedList(getInvoiceList(parser.getJSONArray("redeemed")));
        CompetitionSummaryNewData.competitionSummaryData = bean;
    }

    /**
     * Elements that are not JSON objects are skipped with a stack trace, so the list can be
     * shorter than the array. For example, a 3-element array with one bare number gives 2 beans.
     * An empty array gives an empty list, not null.
     */
    private static List<MyCompetition2NewBean> getInvoiceList(final JSONArray itemList) {
        int itemsCount = itemList.length();
        List<MyCompetition2NewBean> invoiceList = new ArrayList<MyCompetition2NewBean>();
        if (itemsCount > 0) {
            for (int i = 0; i < itemsCount; i++) {
                JSONParserHelper parser = null;
                try {
                    parser = new JSONParserHelper(itemList.getJSONObject(i));
                    invoiceList.add(MyCompetition2BeanParser.parse(parser));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }//for
        }//if
        return invoiceList;
    }
}
