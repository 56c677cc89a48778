/*
 * Builds the user's points-summary screen from a single GET campaign_summary request. The two row
 * lists are created once in onCreate and handed to their adapters. The server response clears and
 * refills them in place, then setTotals and updateView redraw the screen. Before the response
 * arrives, the screen shows the cached shared points and both "no rows" texts. Row taps are wired
 * through attach listeners and look the row up by adapter position at click time. The order in
 * onCreate matters: the lists must exist before setUI builds the adapters, and the request goes
 * out only after every view it writes to has been found.
 */
package com.at.virbac.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.adapter.InvoiceAdapter;
import com.at.virbac.adapter.RedeemAdapter;
import com.at.virbac.data.CompetitionDataNew;
import com.at.virbac.data.CompetitionSummaryNewData;
import com.at.virbac.dialog.InvoiceDialog;
import com.at.virbac.dialog.RedeemDialog;
import com.at.virbac.model.CampaignSummary;
import com.at.virbac.model.CompetitionSummaryNewBean;
import com.at.virbac.model.Invoice;
import com.at.virbac.model.Redeem;
import com.at.virbac.model.RequestParams;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.CompetitionSummaryJSONParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's points logs. GET campaign_summary: the "data" object gives the totals
 * (CompetitionSummaryJSONParser), the "campaign_summary" object refreshes the shared points and
 * carries the two logs, accumulated points per invoice and redeemed prizes. Tapping a row opens
 * its details dialog.
 */
public class CompetitionSummary extends AppCompatActivity {

    private static final String TAG = "V_" + CompetitionSummary.class.getSimpleName();

    /**
     * Kept as a field so the anonymous listeners and the web callback can pass the activity as a
     * Context, where `this` would be the listener itself.
     */
    private Activity activity = this;

    /**
     * Filled by setTotals from the parsed summary bean; tv_total_points is also drawn once from
     * the shared points in setUI.
     */
    private TextView tv_summary_date, tv_invoice_points, tv_entry_points, tv_total_points;
    private TextView tv_no_invoice, tv_no_redeem;
    private RecyclerView rv_invoice, rv_redeem;
    private InvoiceAdapter invoiceAdapter;
    private RedeemAdapter redeemAdapter;
    /**
     * Assigned only in onCreate and afterwards only cleared and refilled, never replaced, so the
     * adapters and the click handlers always read the current rows.
     */
    private List<Invoice> invoiceList;
    private List<Redeem> redeemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the layout is inflated after the language change.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_competition_summary);

        // Created before setUI because the adapters keep these lists by reference.
        invoiceList = new ArrayList<>();
        redeemList = new ArrayList<>();

        setUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LanguageUtil.changeAppLanguage(this);
    }

    private void setUI() {

        setHeaderBar();

        ((TextView) findViewById(R.id.secondary_header_text)).setText(StringUtil.getStringFromResource(activity, R.string.summary_header));

        tv_summary_date = findViewById(R.id.tv_summary_date);
        tv_invoice_points = findViewById(R.id.tv_invoice_points);
        tv_entry_points = findViewById(R.id.tv_entry_points);
        tv_total_points = findViewById(R.id.tv_total_points);
        tv_no_invoice = findViewById(R.id.tv_no_invoice);
        tv_no_redeem = findViewById(R.id.tv_no_redeem);
        rv_invoice = findViewById(R.id.rv_invoice);
        rv_redeem = findViewById(R.id.rv_redeem);

        // The shared value is drawn first; the response redraws it.
        tv_total_points.setText(String.valueOf(CompetitionDataNew.points_to_redeem));

        initRecyclers();
        // Both lists are still empty here, so both "no rows" texts show until a response fills
        // them.
        updateView();

        // Sent last, because its callback writes to the views and adapters set up above.
        getDataFromWeb();
    }

    private void initRecyclers() {
        invoiceAdapter = new InvoiceAdapter(invoiceList, activity);
        rv_invoice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_invoice.setAdapter(invoiceAdapter);
        // The adapters have no click handling of their own, so each row view gets one as it is
        // attached; the position is looked up at click time.
        rv_invoice.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // RecyclerView returns NO_POSITION for a view that is being removed or
                        // whose data changed before the next layout; the guard keeps get() from
                        // being called with -1.
                        int position = rv_invoice.getChildAdapterPosition(v);
                        // No dialog is opened once the activity is finishing.
                        if (position != RecyclerView.NO_POSITION && !isFinishing()) {
                            new InvoiceDialog(activity, invoiceList.get(position)).show();
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // The listener is removed on detach, and the next attach sets a fresh one on the
                // same view.
                view.setOnClickListener(null);
            }
        });

        redeemAdapter = new RedeemAdapter(redeemList, activity);
        rv_redeem.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_redeem.setAdapter(redeemAdapter);
        rv_redeem.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same lookup and guards as the invoice list, reading redeemList.
                        int position = rv_redeem.getChildAdapterPosition(v);
                        if (position != RecyclerView.NO_POSITION && !isFinishing()) {
                            new RedeemDialog(activity, redeemList.get(position)).show();
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnClickListener(null);
            }
        });
    }

    private void setHeaderBar() {
        ((TextView) findViewById(R.id.app_header_text)).setText(StringUtil.getStringFromResource(this, R.string.competition));
        // INVISIBLE rather than GONE, so the icon's space in the header is kept.
        findViewById(R.id.menu_iv).setVisibility(View.INVISIBLE);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so that the back transition animation also plays for
                // the header button.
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
        params.put("action", "campaign_summary");

        AsyncWebClient.getInstance().getData(this, params, new AsyncWebClient.WebServiceCallback() {

            @Override
            public void OnSuccess(JSONObject responseObject) {
                // A null response changes nothing: the lists and totals keep what was last drawn.
                if (null != responseObject) {
                    // Totals: "data{...}" into CompetitionSummaryNewData.
                    CompetitionSummaryJSONParser.parse(responseObject);

                    // Cleared before refilling, so a second response replaces the rows instead of
                    // appending duplicates. If "campaign_summary" is absent, both lists stay empty
                    // and updateView shows the empty texts.
                    invoiceList.clear();
                    redeemList.clear();

                    JSONObject object = responseObject.optJSONObject("campaign_summary");
                    if (null != object) {
                        // Also refreshes the shared points in CompetitionDataNew.
                        CompetitionDataNew.campaignSummary = new CampaignSummary(object);

                        JSONArray invoiceLogs = object.optJSONArray("points_accumulated_logs");
                        // A missing array means zero iterations. Entries that are not objects are
                        // skipped, so an array of three with one string entry gives two rows.
                        for (int i = 0; invoiceLogs != null && i < invoiceLogs.length(); i++) {
                            JSONObject jsonObject = invoiceLogs.optJSONObject(i);
                            if (null != jsonObject) {
                                invoiceList.add(new Invoice(jsonObject));
                            }
                        }
                        JSONArray redeemLogs = object.optJSONArray("redeem_points_logs");
                        for (int i = 0; redeemLogs != null && i < redeemLogs.length(); i++) {
                            JSONObject jsonObject = redeemLogs.optJSONObject(i);
                            if (null != jsonObject) {
                                redeemList.add(new Redeem(jsonObject));
                            }
                        }
                    }

                    // Must follow the parse call above, which is what fills
                    // CompetitionSummaryNewData. This call overwrites the total points drawn in
                    // setUI.
                    setTotals();
                    updateView();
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

    private void setTotals() {
        // Read from the shared holder, not from this response directly.
        CompetitionSummaryNewBean summary = CompetitionSummaryNewData.competitionSummaryData;
        tv_summary_date.setText(summary.getDate());
        tv_invoice_points.setText(summary.getInv_point());
        tv_entry_points.setText(summary.getEnt_point());
        tv_total_points.setText(summary.getTotal_point());
    }

    /**
     * Shows each list, or its empty text when it has no rows.
     */
    private void updateView() {
        // The response can arrive after the user has left the screen; in that case nothing is
        // redrawn.
        if (isFinishing()) {
            return;
        }
        tv_no_invoice.setVisibility(invoiceList.isEmpty() ? View.VISIBLE : View.GONE);
        tv_no_redeem.setVisibility(redeemList.isEmpty() ? View.VISIBLE : View.GONE);
        // RecyclerView throws IllegalStateException if notified while it is computing layout, so
        // the notify is skipped during a layout pass.
        if (!rv_invoice.isComputingLayout()) {
            invoiceAdapter.notifyDataSetChanged();
        }
        if (!rv_redeem.isComputingLayout()) {
            redeemAdapter.notifyDataSetChanged();
        }
    }
}
