/*
 * Lets the user enter quantities for competition products, then returns the chosen list and the
 * points earned to the calling activity. setUI copies the non-null products from
 * CompetitionDataNew.productList, the same objects, resetting each quantity to -1, and shows them.
 * The adapter reports each entered quantity through onQuantityAdded and the final choice through
 * onProductSubmit, which sets RESULT_OK with both extras and finishes.
 */
package com.at.virbac.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.adapter.CompetitionSelectProductAdapter;
import com.at.virbac.constants.CompetitionProductSelectListener;
import com.at.virbac.data.CompetitionDataNew;
import com.at.virbac.model.CompetitionProduct;
import com.at.virbac.util.KeyboardUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.font.TextView;

import java.util.ArrayList;
import java.util.List;

public class CompetitionSelectProductActivity extends AppCompatActivity implements CompetitionProductSelectListener {

    private Activity activity = this;

    private List<CompetitionProduct> productList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Recomputed from zero on each calculateEarnedPoints call.
     */
    private double earnedPoints;
    private RecyclerView mRecyclerView;
    private CompetitionSelectProductAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_competition_select_product);

        productList = new ArrayList<>();

        setUI();
    }

    private void setUI() {

        setHeaderBar();

        mRecyclerView = findViewById(R.id.rv_product);

        // The adapter receives productList before it is filled, and updateView then notifies it of
        // the added items.
        initRecycler();
        if (null != CompetitionDataNew.productList && !CompetitionDataNew.productList.isEmpty()) {
            clearList();
            for (CompetitionProduct product : CompetitionDataNew.productList) {
                if (null != product) {
                    // -1 marks a product with no quantity entered. It also changes the shared
                    // objects in CompetitionDataNew.productList.
                    product.setQuantity(-1);
                    productList.add(product);
                }
            }

            updateView();
        }
    }

    private void initRecycler() {
        adapter = new CompetitionSelectProductAdapter(productList, activity, this);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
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

    @Override
    public void onProductSubmit(List<CompetitionProduct> prodList) {

        KeyboardUtil.hideSoftKeyboard(activity);

        Intent in = new Intent();
        // The cast requires prodList to be an ArrayList of Parcelable items; any other List type
        // throws ClassCastException here.
        in.putParcelableArrayListExtra("selected_product_list", (ArrayList<? extends Parcelable>) prodList);
        // Points are summed over this screen's productList, not over the prodList passed in.
        in.putExtra("key_earned_points", calculateEarnedPoints());
        setResult(RESULT_OK, in);
        finish();
    }

    @Override
    public void onQuantityAdded(int qty, int pos) {
        // Quantities for positions past the end of the list are ignored.
        if (null != productList && !productList.isEmpty() && productList.size() > pos) {
            productList.get(pos).setQuantity(qty);
        }
    }

    private void clearList() {
        if (null != productList && !productList.isEmpty()) {
            productList.clear();
        }
    }

    private void updateView() {

        if (!isFinishing() && !mRecyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sums product_point times quantity for each product with a positive quantity. For example, 5
     * points with quantity 3 plus 10 points with quantity -1 gives 15.
     */
    private double calculateEarnedPoints() {
        earnedPoints = 0;
        if (null != productList && !productList.isEmpty()) {
            for (CompetitionProduct product : productList) {
                if (null != product && product.getQuantity() > 0) {
                    earnedPoints = earnedPoints + (product.getProduct_point() * product.getQuantity());
                }
            }
        }
        return earnedPoints;
    }
}
