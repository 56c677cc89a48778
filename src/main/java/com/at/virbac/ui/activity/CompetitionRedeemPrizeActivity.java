/*
 * Shows how many competition points the user can redeem, loads the campaign prizes from the server
 * into a sticky-header list grouped by prize points, and submits the chosen prizes for redemption.
 * onCreate creates the lists, and setUI binds the views, writes the points text, sets up both
 * RecyclerViews and starts the prize fetch. The redeem button posts every prize with a positive
 * quantity as comma-separated id and quantity strings. On success, the redeemed prizes fill a
 * horizontal list and the screen switches from the prize panel to the earned-points panel. The
 * points and campaign summary are read from and written back to static fields of
 * CompetitionDataNew.
 */
package com.at.virbac.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.adapter.PrizeRedeemAdapter;
import com.at.virbac.adapter.RedeemedPrizeAdapter;
import com.at.virbac.constants.CompetitionProductSelectListener;
import com.at.virbac.constants.LANGUAGE;
import com.at.virbac.data.CompetitionDataNew;
import com.at.virbac.helper.stickyheader.stickyView.StickHeaderItemDecoration;
import com.at.virbac.model.CampaignSummary;
import com.at.virbac.model.CompetitionProduct;
import com.at.virbac.model.Prize;
import com.at.virbac.model.PrizeHeader;
import com.at.virbac.model.RequestParams;
import com.at.virbac.session.SessionManager;
import com.at.virbac.util.KeyboardUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.font.Button;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.web.AsyncWebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompetitionRedeemPrizeActivity extends AppCompatActivity implements CompetitionProductSelectListener {

    private Activity activity = this;

    private LinearLayoutManager linearLayoutManager;
    private PrizeRedeemAdapter adapter;
    private RedeemedPrizeAdapter redAdapter;
    /**
     * csvList holds the prizes sent in the latest submission and is rebuilt by startSubmission;
     * redeemedPrizeList is filled from it, and prizeList is filled from the prize fetch.
     */
    public List<Prize> prizeList, redeemedPrizeList, csvList;
    private LinearLayoutCompat ll_prize_display, ll_points_display;
    /**
     * Set from the redeem response and reset to 0 when the prize panel is shown again.
     */
    private double redeemPoints = 0;
    private TextView tv_earned_points, tv_points_desc, competition_points_tv;
    private Button btn_check_points, btn_redeem_now;
    private RecyclerView rv_all_prize, rv_redeemed_prize;
    /**
     * The two builders run in parallel: the nth id in prizeCSV pairs with the nth quantity in
     * quantityCSV.
     */
    private StringBuilder prizeCSV = new StringBuilder();
    private StringBuilder quantityCSV = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_competition_redeem_points);

        // The lists must exist before setUI, because initRedRecycler hands redeemedPrizeList to
        // its adapter and the fetch callback adds to prizeList.
        csvList = new ArrayList<>();
        prizeList = new ArrayList<>();
        redeemedPrizeList = new ArrayList<>();

        setUI();
    }

    private void setUI() {

        setHeaderBar();

        tv_earned_points = findViewById(R.id.tv_earned_points);
        btn_check_points = findViewById(R.id.btn_check_points);
        ll_points_display = findViewById(R.id.ll_earned_points_display);
        ll_prize_display = findViewById(R.id.ll_prize_display);
        tv_points_desc = findViewById(R.id.tv_points_desc);
        rv_all_prize = findViewById(R.id.rv_all_prize);
        rv_redeemed_prize = findViewById(R.id.rv_redeemed_prize);
        competition_points_tv = findViewById(R.id.competition_points_tv);
        btn_redeem_now = findViewById(R.id.btn_redeem_now);

        // Writes the cached CompetitionDataNew value first; the fetch callback rewrites it once
        // the server answers.
        setAvailablePoints();

        initRecycler();
        initRedRecycler();

        // Called after both recyclers are set up, since the success callback pushes data into
        // adapter.
        getDataFromWeb();

        btn_redeem_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubmission();
            }
        });

        btn_check_points.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, CompetitionSummary.class));
                TransitionAnimationUtil.animateNewActivity(activity);
                // Finishing here drops this screen, so back from the summary does not return to
                // it.
                finish();
            }
        });
    }

    /**
     * Span offsets come from fixed prefix lengths. In English, "You have " is 9 characters, so the
     * colour span covers only the digits; with 250 points it runs 9 to 12, and the size span runs
     * 0 to 19, ending after "points". The Afrikaans prefix "U het " is 6 characters, so for 250
     * the colour span runs 6 to 9 and the size span runs 0 to 15.
     */
    private void setAvailablePoints() {
        SpannableString span = new SpannableString(
                "You have " + CompetitionDataNew.points_to_redeem + " points "
                        + "available to redeem");

        // A null language falls through to the English text.
        String lang = SessionManager.getInstance(activity).getUserLanguage();
        if (lang != null && lang.equalsIgnoreCase(LANGUAGE.AFRIKAANS.name)) {
            span = new SpannableString(
                    "U het " + CompetitionDataNew.points_to_redeem + " punte "
                            + "beskikbaar om te gebruik");
            span.setSpan(
                    new RelativeSizeSpan(1.5f), 0, 12 + String.valueOf(CompetitionDataNew.points_to_redeem).length(),
                    0);
            span.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_new)), 6,
                    6 + String.valueOf(CompetitionDataNew.points_to_redeem).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span.setSpan(
                    new RelativeSizeSpan(1.5f), 0, 16 + String.valueOf(CompetitionDataNew.points_to_redeem).length(),
                    0);
            span.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_new)), 9,
                    9 + String.valueOf(CompetitionDataNew.points_to_redeem).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_points_desc.setText(span);
        competition_points_tv.setText(String.valueOf(CompetitionDataNew.points_to_redeem));
    }

    /**
     * true shows the earned-points panel and hides the prizes; false clears redeemPoints and its
     * text and shows the prizes again.
     */
    private void displayEarnedpoints(boolean isDisplay) {
        if (isDisplay) {
            tv_earned_points.setText(String.valueOf(redeemPoints));
            ll_prize_display.setVisibility(View.GONE);
            ll_points_display.setVisibility(View.VISIBLE);
        } else {
            redeemPoints = 0;
            tv_earned_points.setText("");
            ll_prize_display.setVisibility(View.VISIBLE);
            ll_points_display.setVisibility(View.GONE);
        }
    }

    private void initRecycler() {
        adapter = new PrizeRedeemAdapter(activity, this);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_all_prize.setLayoutManager(linearLayoutManager);
        // The decoration takes the adapter so it can draw the group headers as sticky rows.
        final StickHeaderItemDecoration decoration = new StickHeaderItemDecoration(adapter);
        rv_all_prize.addItemDecoration(decoration);
        rv_all_prize.setAdapter(adapter);
    }

    private void initRedRecycler() {
        redAdapter = new RedeemedPrizeAdapter(redeemedPrizeList, activity);
        // Reuses the linearLayoutManager field, which afterwards refers to this horizontal
        // manager.
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_redeemed_prize.setLayoutManager(linearLayoutManager);
        rv_redeemed_prize.setAdapter(redAdapter);
    }

    /**
     * Neither listener callback does any work on this screen.
     */
    @Override
    public void onProductSubmit(List<CompetitionProduct> prodList) {

    }

    @Override
    public void onQuantityAdded(int qty, int pos) {

    }

    private void setHeaderBar() {
        ((TextView) findViewById(R.id.app_header_text)).setText(StringUtil.getStringFromResource(this, R.string.competition));
        findViewById(R.id.menu_iv).setVisibility(View.INVISIBLE);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TransitionAnimationUtil.animateOnBackButtonPressed(this);
    }

    private void getDataFromWeb() {
        final RequestParams params = new RequestParams();
        // Fetched with a GET request; the response is expected to carry "campaign_summary" and
        // "campaign_prizes".
        params.put("action", "campaign-prizes");

        AsyncWebClient.getInstance().getData(this, params, new AsyncWebClient.WebServiceCallback() {

            @Override
            public void OnSuccess(JSONObject responseObject) {
                if (null != responseObject) {
                    JSONObject object = responseObject.optJSONObject("campaign_summary");
                    if (null != object) {
                        // optInt yields 0 when the key is absent, which then shows as 0 points.
                        CompetitionDataNew.points_to_redeem = object.optInt("points_to_redeem");
                        CompetitionDataNew.campaignSummary = new CampaignSummary(object);
                        setAvailablePoints();
                    }

                    // The same header object is passed with every group.
                    PrizeHeader header = new PrizeHeader(PrizeHeader.HEADER_TYPE, R.layout.competition_prize_redeem_header_item);

                    List<Prize> tempPrizeList = new ArrayList<>();
                    JSONArray jsonArray = responseObject.optJSONArray("campaign_prizes");
                    if (null != jsonArray && jsonArray.length() > 0) {

                        // Prizes are grouped by runs of equal prize_points. tempPrizeList collects
                        // a run, and when a prize's points differ, the finished run goes to the
                        // adapter with the header and a new run starts. For points 100, 100, 200,
                        // the groups are [100, 100] and then [200]. Only consecutive equal values
                        // group together, so the server order decides the grouping.
                        clearList();
                        double points = jsonArray.optJSONObject(0).optDouble("prize_points");
                        prizeList.add(new Prize(jsonArray.optJSONObject(0)));

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            if (null != jsonObject) {
                                Prize prize = new Prize(jsonObject);

                                // Compared as exact doubles, so 10.0 and 10.00001 start different
                                // groups.
                                if (prize.getPrize_points() != points) {
                                    prizeList.add(prize);
                                    adapter.setHeaderAndData(tempPrizeList, header);
                                    tempPrizeList = new ArrayList<>();
                                    points = prize.getPrize_points();
                                }
                                prizeList.add(prize);
                                tempPrizeList.add(prize);
                            }
                        }

                        // Hands over the last run, which the loop itself never submits.
                        adapter.setHeaderAndData(tempPrizeList, header);

                        updateView();
                    }
                }
            }

            @Override
            public void OnFailure(int statusCode, String responseString) {

            }

            @Override
            public void OnNetworkNotConnected() {

            }
        }, "GET", true);
    }


    private void clearList() {
        if (null != prizeList && !prizeList.isEmpty()) {
            prizeList.clear();
        }
    }

    private void clearRedList() {
        if (null != redeemedPrizeList && !redeemedPrizeList.isEmpty()) {
            redeemedPrizeList.clear();
        }
    }

    private void updateView() {
        // Skips the refresh when there is nothing to show, when the activity is finishing, or
        // while the RecyclerView is computing a layout, when a data-set change notice must not be
        // sent.
        if (null != prizeList && !prizeList.isEmpty() && !isFinishing() && !rv_all_prize.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateRedView() {
        // Refreshes the horizontal redeemed list under the same guards as updateView.
        if (null != prizeList && !prizeList.isEmpty() && !isFinishing() && !rv_redeemed_prize.isComputingLayout()) {
            redAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan over csvList by prize id. For example, if two entries with id 7 have positive
     * quantities, only the first one is sent.
     */
    private boolean isAddedCSV(int prizeId) {

        if (null != csvList && !csvList.isEmpty()) {
            for (int i = 0; i < csvList.size(); i++) {
                if (csvList.get(i).get_prize_id() == prizeId) {
                    return true;
                }
            }
        }
        return false;
    }

    private void startSubmission() {
        KeyboardUtil.hideSoftKeyboard(activity);
        RequestParams params = new RequestParams();
        params.add("action", "campaign_redeem");
        if (null != prizeList && !prizeList.isEmpty()) {
            prizeCSV = new StringBuilder();
            quantityCSV = new StringBuilder();
            csvList = new ArrayList<>();
            for (Prize prize : prizeList) {
                // Only prizes with a positive quantity are sent, once per prize id.
                if (null != prize && prize.getQuantity() > 0 && !isAddedCSV(prize.get_prize_id())) {
                    csvList.add(prize);
                    prizeCSV.append(prize.get_prize_id()).append(",");
                    quantityCSV.append(prize.getQuantity()).append(",");
                }
            }
        }
        // Strips only the final comma, so ids 3 and 5 with quantities 1 and 2 are sent as "3,5"
        // and "1,2".
        params.add("redeem_prize_ids", prizeCSV.toString().replaceAll(",$", ""));
        params.add("redeem_prize_qty", quantityCSV.toString().replaceAll(",$", ""));

        // Sent with POST, unlike the GET used for the prize fetch.
        AsyncWebClient.getInstance().getData(this, params, new AsyncWebClient.WebServiceCallback() {

            @Override
            public void OnSuccess(JSONObject responseObject) {
                if (null != responseObject) {
                    try {
                        JSONObject object = responseObject.optJSONObject("campaign_summary");
                        if (null != object) {
                            CompetitionDataNew.campaignSummary = new CampaignSummary(object);
                            setAvailablePoints();
                        }
                        // optDouble yields NaN when "redeemed_points" is missing, and the
                        // earned-points text would then show NaN.
                        redeemPoints = responseObject.optDouble("redeemed_points");

                        // The redeemed list is built from the prizes that were sent, not from the
                        // response body.
                        initRedeemedPrizeListData();
                        displayEarnedpoints(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnFailure(int statusCode, String responseString) {

            }

            @Override
            public void OnNetworkNotConnected() {

            }
        }, "POST", true);
    }

    /**
     * Copies the submitted prizes with a positive quantity into redeemedPrizeList; if csvList is
     * empty, the previous redeemed list is kept unchanged.
     */
    private void initRedeemedPrizeListData() {

        if (null != csvList && !csvList.isEmpty()) {

            clearRedList();

            for (Prize prize : csvList) {

                if (null != prize && prize.getQuantity() > 0) {
                    redeemedPrizeList.add(prize);
                }
            }

            updateRedView();
        }
    }
}
