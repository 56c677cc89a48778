/*
 * Shows one invoice full-screen: its number, date, business name and city, total points, and a
 * vertical list of its products. Everything is built in the constructor. It inflates the layout,
 * binds the views, makes the close icon dismiss, and attaches an adapter over productList before
 * filling that list. Products come from a JSON array string on the invoice; each object element
 * becomes an InvoiceProduct, and the adapter is then told the data changed.
 */
package com.at.virbac.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.adapter.InvoiceProductAdapter;
import com.at.virbac.model.Invoice;
import com.at.virbac.model.InvoiceProduct;
import com.at.virbac.util.font.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceDialog extends Dialog {

    /**
     * Handed to the adapter while still empty; the constructor fills it afterwards and then
     * notifies the adapter.
     */
    private List<InvoiceProduct> productList;
    private InvoiceProductAdapter mAdapter;

    private Context context;
    private AppCompatImageView iv_close;


    private TextView tv_total_points;
    private TextView tv_invoice_no, tv_invoice_date, tv_agri_buisness_name,
            tv_agri_buisness_city;
    private RecyclerView rv_product;


    public InvoiceDialog(@NonNull Context context, Invoice invoice) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflater);

        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.dialog_invoice_product, null);
        // Window features must be requested before content is added; Android throws if
        // requestWindowFeature comes after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // The window fills the screen in both directions.
        Objects.requireNonNull(getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        productList = new ArrayList<>();

        tv_invoice_no = (TextView) findViewById(R.id.tv_invoice_no);
        tv_invoice_date = (TextView) findViewById(R.id.tv_invoice_date);
        tv_agri_buisness_name = (TextView) findViewById(R.id.tv_agri_buisness_name);
        tv_agri_buisness_city = (TextView) findViewById(R.id.tv_agri_buisness_city);
        tv_total_points = (TextView) findViewById(R.id.tv_total_points);


        iv_close = (AppCompatImageView) findViewById(R.id.iv_close);

        rv_product = (RecyclerView) findViewById(R.id.rv_product);


        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        mAdapter = new InvoiceProductAdapter(productList, context);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv_product.setLayoutManager(layoutManager);
        rv_product.setAdapter(mAdapter);

        // With a null invoice, the text views keep the layout's text and the list stays empty.
        if (invoice != null) {
            tv_invoice_no.setText(invoice.getEntry_invoice_no());
            tv_invoice_date.setText(invoice.getEntry_date());
            tv_agri_buisness_name.setText(invoice.getAgri_business_name());
            tv_agri_buisness_city.setText(invoice.getAgri_business_city());
            tv_total_points.setText(String.valueOf(invoice.getEntry_total_points()));

            // Only a non-empty string is parsed. A JSONException thrown during parsing is caught
            // and printed, so the dialog still opens with whatever products were added before it.
            if ((invoice.getProduct_details() != null) && (!TextUtils.isEmpty(invoice.getProduct_details()))) {
                try {
                    JSONArray productsJson = new JSONArray(invoice.getProduct_details());
                    int count = productsJson.length();
                    if (count > 0) {
                        JSONObject productJson;
                        for (int i = 0; i < count; i++) {
                            // optJSONObject returns null for non-object elements, so for [{…}, 5,
                            // {…}] the 5 is skipped and two products are added.
                            productJson = productsJson.optJSONObject(i);
                            if (productJson != null) {
                                productList.add(new InvoiceProduct(productJson));
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // RecyclerView forbids notifyDataSetChanged during a layout pass, so the call is
            // skipped then.
            if (!rv_product.isComputingLayout()) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
