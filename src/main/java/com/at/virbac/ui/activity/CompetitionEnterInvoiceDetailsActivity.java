/*
 * The chosen agri business is shared with the search screens through static fields of
 * CompetitionUserEnteredData. They are read again on every resume and new intent, and cleared on
 * back or after a successful submit. The product choice comes back through onActivityResult and
 * lives in selectedProductList, which the adapter shows and submitEntry turns into CSVs. Creation
 * starts two GETs: invoice-products refreshes the eligible product text, and campaign_details runs
 * only while CompetitionDataNew has no products. Submit validates the form in order, then posts;
 * on success it stores the campaign summary and passes the server's points to the congratulation
 * screen before finishing.
 */
package com.at.virbac.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.adapter.CompetitionShowProductAdapter;
import com.at.virbac.data.CompetitionDataNew;
import com.at.virbac.data.CompetitionUserEnteredData;
import com.at.virbac.data.EnterInvoiceProductListData;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.model.AgriBusinessBean;
import com.at.virbac.model.Campaign;
import com.at.virbac.model.CampaignSummary;
import com.at.virbac.model.CompetitionProduct;
import com.at.virbac.model.ProductBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.util.KeyboardUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.font.EditText;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.EnterInvoiceProductListJSONParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Enter one invoice into the competition: the agri business on the invoice (picked through
 * CompetitionAgriBusinessSearchActivity, whose result screen comes back here with CLEAR_TOP after
 * filling CompetitionUserEnteredData), the invoice number and the products with their quantities
 * (CompetitionSelectProductActivity, for result). Submit posts campaign_entry and opens the
 * congratulation screen with the earned points.
 */
public class CompetitionEnterInvoiceDetailsActivity extends AppCompatActivity {

    private static final String TAG = "V_" + CompetitionEnterInvoiceDetailsActivity.class.getSimpleName();

    /**
     * Ties the product selection launch to its result in onActivityResult; results under other
     * request codes are ignored.
     */
    private static final int REQUEST_SELECT_PRODUCT = 101;

    /**
     * The screen is singleTop (manifest), so CLEAR_TOP from the agri business result screen comes
     * back to this instance through onNewIntent, with what was typed and chosen still here.
     */
    private final ArrayList<CompetitionProduct> selectedProductList = new ArrayList<>();
    /**
     * Only displayed; submitEntry does not send it, and the congratulation screen gets the
     * server's earned_points instead.
     */
    private double earnedPoints = 0;

    /**
     * Used inside the anonymous listeners, where this would mean the listener rather than the
     * activity.
     */
    private Activity activity = this;

    private TextView tv_agri_business, tv_earned_points, eligible_product_list_tv;
    private EditText et_invoice_no;
    private RecyclerView rv_product;
    private CompetitionShowProductAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_competition_enter_invoice);

        // Pan rather than resize, so the keyboard slides the window over the focused field instead
        // of shrinking the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setUI();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the new intent from now on; showAgriBusiness itself reads the
        // static data, not the intent.
        setIntent(intent);
        showAgriBusiness();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LanguageUtil.changeAppLanguage(this);
        // The agri business may have been chosen on the search screens meanwhile.
        showAgriBusiness();
    }

    private void setUI() {

        setHeaderBar();

        ((TextView) findViewById(R.id.secondary_header_text)).setText(StringUtil.getStringFromResource(activity, R.string.enter_invoice_header));

        tv_agri_business = findViewById(R.id.tv_agri_business);
        et_invoice_no = findViewById(R.id.et_invoice_no);
        tv_earned_points = findViewById(R.id.tv_earned_points);
        eligible_product_list_tv = findViewById(R.id.eligible_product_list);
        rv_product = findViewById(R.id.rv_product);

        // These calls need the views found above; the text views would still be null before that.
        initRecycler();
        showEarnedPoints();
        showAgriBusiness();

        // The product names from the resources show until the server list arrives.
        setEligibleProducts(Arrays.asList(getResources().getStringArray(R.array.eligible_product_list)));

        findViewById(R.id.btn_select_agri_business).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideSoftKeyboard(activity);
                startActivity(new Intent(activity, CompetitionAgriBusinessSearchActivity.class));
                TransitionAnimationUtil.animateNewActivity(activity);
            }
        });

        findViewById(R.id.btn_select_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideSoftKeyboard(activity);
                // The chosen list comes back in onActivityResult under REQUEST_SELECT_PRODUCT.
                startActivityForResult(new Intent(activity, CompetitionSelectProductActivity.class), REQUEST_SELECT_PRODUCT);
                TransitionAnimationUtil.animateNewActivity(activity);
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });

        // Runs on every creation; its answer replaces the resource list only when the server
        // returns at least one product.
        getInvoiceProducts();

        // The product selection screen lists the campaign products, which are only there once a
        // campaign has been loaded (e.g. not when this screen is opened from a push message).
        if (CompetitionDataNew.productList.isEmpty()) {
            getCampaignDetails();
        }
    }

    private void initRecycler() {
        // The adapter keeps selectedProductList by reference; it is refilled in place.
        adapter = new CompetitionShowProductAdapter(selectedProductList, activity);
        rv_product.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_product.setAdapter(adapter);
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
        // Leaving the screen abandons this entry.
        CompetitionUserEnteredData.clearAgriBusinessData();
        super.onBackPressed();
        TransitionAnimationUtil.animateOnBackButtonPressed(this);
    }

    /**
     * A listed business shows its name and town; a typed-in one its name and town as entered.
     */
    private void showAgriBusiness() {
        // A non-empty listed name takes priority, even if other-business text was also typed.
        AgriBusinessBean agriBusiness = CompetitionUserEnteredData.userSelectedAgriBizObj;
        if (!agriBusiness.getAgri_business_name().isEmpty()) {
            tv_agri_business.setText(getAgriBusinessText(agriBusiness.getAgri_business_name(), agriBusiness.getAgri_business_city()));
        } else if (!CompetitionUserEnteredData.otherAgriBusinessNameETStr.isEmpty()) {
            tv_agri_business.setText(getAgriBusinessText(CompetitionUserEnteredData.otherAgriBusinessNameETStr,
                    CompetitionUserEnteredData.otherAgriBusinessTownETStr));
        } else {
            tv_agri_business.setText(StringUtil.getStringFromResource(activity, R.string.enter_invoice_no_agri_business));
        }
    }

    private String getAgriBusinessText(String name, String town) {
        // A null or blank town drops the comma: name "Farm" with town " " gives "Farm", and with
        // town "Rye" gives "Farm, Rye".
        if (town == null || town.trim().isEmpty()) {
            return name;
        }
        return name + ", " + town;
    }

    private void showEarnedPoints() {
        // String.valueOf on a double always shows a decimal part, so 12 points show as "12.0".
        tv_earned_points.setText(String.valueOf(earnedPoints));
    }

    /**
     * One trimmed name per line, as HDAPScreenTwoFragNew lists R.array.eligible_product_list.
     */
    private void setEligibleProducts(List<String> productNames) {
        StringBuilder productBuilder = new StringBuilder();
        for (String productName : productNames) {
            // Each name gets a trailing newline, so the text also ends with one.
            productBuilder.append(productName.trim());
            productBuilder.append("\n");
        }
        eligible_product_list_tv.setText(productBuilder.toString());
    }

    /**
     * The selection screen hands back its whole list, including products without a quantity and
     * the -1 submit placeholder; only products with a quantity above 0 are kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_PRODUCT && resultCode == RESULT_OK && data != null) {
            List<CompetitionProduct> prodList = data.getParcelableArrayListExtra("selected_product_list");
            // Cleared even when the list extra is missing, so a result without a list empties the
            // selection.
            selectedProductList.clear();
            if (prodList != null) {
                for (CompetitionProduct product : prodList) {
                    // Drops nulls, the -1 placeholder and zero quantities. For example, ids 5
                    // (quantity 2), -1 and 7 (quantity 0) leave only 5.
                    if (null != product && product.get_product_id() != -1 && product.getQuantity() > 0) {
                        selectedProductList.add(product);
                    }
                }
            }
            // A missing extra gives 0, so the points reset when the selection screen sends none.
            earnedPoints = data.getDoubleExtra("key_earned_points", 0.0);
            showEarnedPoints();
            // RecyclerView throws if notified while it computes layout, so the refresh is skipped
            // then and while the screen is closing.
            if (!isFinishing() && !rv_product.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void validateAndSubmit() {
        KeyboardUtil.hideSoftKeyboard(activity);

        final String invoiceNo = et_invoice_no.getText().toString().trim();
        // An empty id with a typed other-business name still passes validation, and the empty id
        // is then sent as it is.
        final String agriBusinessId = CompetitionUserEnteredData.userSelectedAgriBizObj.get_agri_business_id();
        final boolean hasAgriBusiness = !agriBusinessId.isEmpty()
                || !CompetitionUserEnteredData.otherAgriBusinessNameETStr.isEmpty();

        // Checks run in form order and only the first failing one is reported.
        if (!hasAgriBusiness) {
            ShowDialog.showErrorMsg(activity, R.string.please_select_the_agri_business_on_the_invoice);
        } else if (invoiceNo.isEmpty()) {
            ShowDialog.showErrorMsg(activity, R.string.please_enter_the_invoice_number);
        } else if (selectedProductList.isEmpty()) {
            ShowDialog.showErrorMsg(activity, R.string.please_select_the_products_on_the_invoice);
        } else {
            submitEntry(agriBusinessId, invoiceNo);
        }
    }

    /**
     * Parallel CSVs in list order: products 5 (quantity 2) and 9 (quantity 1) give "5,9" and
     * "2,1".
     */
    private void submitEntry(String agriBusinessId, String invoiceNo) {
        StringBuilder productCSV = new StringBuilder();
        StringBuilder quantityCSV = new StringBuilder();
        for (CompetitionProduct product : selectedProductList) {
            // Each id and quantity is followed by a comma; the last comma is removed below.
            productCSV.append(product.get_product_id()).append(",");
            quantityCSV.append(product.getQuantity()).append(",");
        }

        RequestParams params = new RequestParams();
        params.put("action", "campaign_entry");
        params.put("agri_business_id", agriBusinessId);
        // Both other-business fields are sent on every submit, whether or not a listed business
        // was chosen.
        params.put("other_agri_business_name", CompetitionUserEnteredData.otherAgriBusinessNameETStr);
        params.put("other_agri_business_town", CompetitionUserEnteredData.otherAgriBusinessTownETStr);
        params.put("invoice_no", invoiceNo);
        // The regex removes only one comma at the very end; validateAndSubmit ensures the list is
        // non-empty, so exactly one trailing comma is there.
        params.put("product_ids", productCSV.toString().replaceAll(",$", ""));
        params.put("product_qty", quantityCSV.toString().replaceAll(",$", ""));

        AsyncWebClient.getInstance().getData(this, params, new AsyncWebClient.WebServiceCallback() {

            @Override
            public void OnSuccess(JSONObject responseObject) {
                // A null response does nothing: the form stays filled and no message shows.
                if (null != responseObject) {
                    JSONObject object = responseObject.optJSONObject("campaign_summary");
                    if (null != object) {
                        // Replaced only when the response carries a summary; otherwise the
                        // previous shared summary stays.
                        CompetitionDataNew.campaignSummary = new CampaignSummary(object);
                    }
                    // A missing or non-numeric earned_points gives 0.0.
                    double points = responseObject.optDouble("earned_points", 0.0);

                    // Cleared only on success, so after a failed submit the chosen business stays
                    // for a retry.
                    CompetitionUserEnteredData.clearAgriBusinessData();

                    startActivity(new Intent(activity, CompetitionCongratulationAccumulationActivity.class)
                            .putExtra("key_earned_points", points));
                    TransitionAnimationUtil.animateNewActivity(activity);
                    // Back from the congratulation screen does not return to the sent form.
                    finish();
                }
            }

            @Override
            public void OnFailure(int statusCode, String message) {
                // A null or empty message shows no dialog at all.
                if (message != null && !message.isEmpty()) {
                    ShowDialog.showErrorMsg(activity, message);
                }
            }

            @Override
            public void OnNetworkNotConnected() {
                ShowDialog.showInfoMsg(activity, R.string.to_enter_competition_you_must_be_connected_to_the_internet___);
            }
        }, "POST", true);
    }

    /**
     * GET invoice-products: the products that count for the competition ("product" array), listed
     * by name.
     */
    private void getInvoiceProducts() {
        RequestParams params = new RequestParams();
        params.put("action", "invoice-products");

        AsyncWebClient.getInstance().getData(this, params, new AsyncWebClient.WebServiceCallback() {

            @Override
            public void OnSuccess(JSONObject responseObject) {
                if (null != responseObject) {
                    // The list read below is the one parse leaves in EnterInvoiceProductListData.
                    EnterInvoiceProductListJSONParser.parse(responseObject);
                    // An empty list keeps the names already shown.
                    if (!EnterInvoiceProductListData.invoiceProductList.isEmpty()) {
                        List<String> productNames = new ArrayList<>();
                        for (ProductBean.ProductType.Product product : EnterInvoiceProductListData.invoiceProductList) {
                            productNames.add(product.getProduct_name());
                        }
                        setEligibleProducts(productNames);
                    }
                }
            }

            @Override
            public void OnFailure(int statusCode, String message) {

            }

            @Override
            public void OnNetworkNotConnected() {

            }
        }, "GET", true);
    }

    /**
     * GET campaign_details, as CompetitionFrag does; Campaign fills CompetitionDataNew.
     */
    private void getCampaignDetails() {
        RequestParams params = new RequestParams();
        params.put("action", "campaign_details");

        AsyncWebClient.getInstance().getData(this, params, new AsyncWebClient.WebServiceCallback() {

            @Override
            public void OnSuccess(JSONObject responseObject) {
                if (null != responseObject) {
                    // Built only for what its constructor does; the instance is not kept.
                    new Campaign(responseObject);
                }
            }

            @Override
            public void OnFailure(int statusCode, String message) {

            }

            @Override
            public void OnNetworkNotConnected() {

            }
        }, "GET", true);
    }
}
