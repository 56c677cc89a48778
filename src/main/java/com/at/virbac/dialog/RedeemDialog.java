/*
 * Shows one redemption full-screen with its date, total points and a vertical list of the prizes
 * redeemed. The constructor does all the work. It inflates and sets the layout, binds the views,
 * makes the close icon dismiss, and attaches the adapter to prizeList. It then fills that list
 * from the redemption's JSON array string, one RedeemPrize per object element, before notifying
 * the adapter.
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
import com.at.virbac.adapter.RedeemPrizeAdapter;
import com.at.virbac.model.Redeem;
import com.at.virbac.model.RedeemPrize;
import com.at.virbac.util.font.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemDialog extends Dialog {

    private List<RedeemPrize> prizeList;
    private RedeemPrizeAdapter mAdapter;

    private Context context;
    private AppCompatImageView iv_close;


    private TextView tv_redeemed_date, tv_total_points ;
    private RecyclerView rv_product;


    public RedeemDialog(@NonNull Context context, Redeem redeem) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflater);

        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.dialog_redeem_product, null);
        // Must precede setContentView, because Android rejects window features requested after
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // The dialog fills the screen in width and height.
        Objects.requireNonNull(getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        prizeList = new ArrayList<>();

        tv_redeemed_date = (TextView) findViewById(R.id.tv_redeemed_date);
        tv_total_points = (TextView) findViewById(R.id.tv_total_points);
        iv_close = (AppCompatImageView) findViewById(R.id.iv_close);
        rv_product = (RecyclerView) findViewById(R.id.rv_product);


        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        mAdapter = new RedeemPrizeAdapter(prizeList, context);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv_product.setLayoutManager(layoutManager);
        rv_product.setAdapter(mAdapter);

        // A null redemption leaves the layout's own text in both fields and an empty prize list.
        if (redeem != null) {
            tv_redeemed_date.setText(redeem.getRedeem_date());
            tv_total_points.setText(String.valueOf(redeem.getRedeem_total_points()));

            if ((redeem.getPrize_details() != null) && (!TextUtils.isEmpty(redeem.getPrize_details()))) {
                // If the string is not a JSON array, the JSONException is thrown here, before any
                // prize is added; it is caught below and the dialog opens with an empty list.
                try {
                    JSONArray prizesJson = new JSONArray(redeem.getPrize_details());
                    int count = prizesJson.length();
                    if (count > 0) {
                        JSONObject prizeJson;
                        for (int i = 0; i < count; i++) {
                            // Elements that are not objects, such as numbers or strings, yield
                            // null and are skipped.
                            prizeJson = prizesJson.optJSONObject(i);
                            if (prizeJson != null) {
                                prizeList.add(new RedeemPrize(prizeJson));
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Skips the notify during a layout pass, which RecyclerView rejects with an exception.
            if (!rv_product.isComputingLayout()) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
