/*
 * Shows a competition summary entry using the same layouts and view ids as the invoice details
 * dialog. Either constructor leaves a MyCompetition2 in the field. The first stores the object it
 * is given. The second builds a new one from a MyCompetition2NewBean. onCreate then sets the
 * content view, clears the window background, fills the views and makes the cross icon dismiss.
 * Unlike the invoice dialog, the date is shown as the short summary date with no substring or
 * formatting.
 */
package com.at.virbac.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.at.virbac.R;
import com.at.virbac.model.MyCompetition2;
import com.at.virbac.model.MyCompetition2NewBean;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.font.TextView;

public class DialogMySummaryDetailsInfo extends CustomDialog {
    private Context context = null;
    private MyCompetition2 myCompetition2Obj = null;
    private LinearLayout scroll_ll = null;

    public DialogMySummaryDetailsInfo(Context context, MyCompetition2 myCompetition2Obj) {
        super(context);
        this.context = context;
        this.myCompetition2Obj = myCompetition2Obj;
    }
    /**
     * Copies the fields setDialogUI reads from the new bean into a MyCompetition2.
     */
    public DialogMySummaryDetailsInfo(Context context, MyCompetition2NewBean myCompetition2NewBean) {
        super(context);
        this.context = context;
        // The loop below relies on a fresh MyCompetition2 returning a non-null, mutable list from
        // getItemListList, since it adds to that list directly.
        this.myCompetition2Obj = new MyCompetition2();
        myCompetition2Obj.setSummary_date_short(myCompetition2NewBean.getSummary_date_short());
        myCompetition2Obj.setInvoice_no(myCompetition2NewBean.getInvoice_no());
        myCompetition2Obj.setAgri_business_name(myCompetition2NewBean.getAgri_business_name());
        myCompetition2Obj.setOther_agri_business_name(myCompetition2NewBean.getOther_agri_business_name());
        myCompetition2Obj.setSymbol(myCompetition2NewBean.getSymbol());
        myCompetition2Obj.setInvoice_total(myCompetition2NewBean.getInvoice_total());
        myCompetition2Obj.setInvoice_point(myCompetition2NewBean.getInvoice_point());
        // Items keep their source order, and each copy carries only the product name and the
        // price.
        for (MyCompetition2NewBean.ItemList newItem : myCompetition2NewBean.getItemListList()) {
            MyCompetition2.ItemList item = new MyCompetition2.ItemList();
            item.setProduct_name(newItem.getProduct_name());
            item.setProduct_price(newItem.getProduct_price());
            myCompetition2Obj.getItemListList().add(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_invoice_details_info);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        setDialogUI();
        /*listeners*/
        findViewById(R.id.cross_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Must run after setContentView, since every lookup here needs the inflated layout.
     */
    private void setDialogUI() {
        ((TextView) findViewById(R.id.invoice_date_tv)).setText(myCompetition2Obj.getSummary_date_short());
        ((TextView) findViewById(R.id.invoice_number_tv)).setText(StringUtil.getStringFromResource(context, R.string.invoice_no_) + " " + myCompetition2Obj.getInvoice_no());
        // Falls back to the other business name when the main name trims to empty; a null main
        // name would throw on trim.
        if (!myCompetition2Obj.getAgri_business_name().trim().equalsIgnoreCase(""))
            ((TextView) findViewById(R.id.agri_business_name_tv)).setText(myCompetition2Obj.getAgri_business_name());
        else
            ((TextView) findViewById(R.id.agri_business_name_tv)).setText(myCompetition2Obj.getOther_agri_business_name());
        scroll_ll = (LinearLayout) findViewById(R.id.scroll_ll);
        // The symbol is prefixed with no space, so "$" and "12.50" render as "$12.50" for both the
        // rows and the total.
        String symbol = myCompetition2Obj.getSymbol();
        // One row per item, appended in list order; names are parsed as HTML so tags and entities
        // render.
        for (MyCompetition2.ItemList item : myCompetition2Obj.getItemListList()) {
            // Inflated without a parent, so the row's root layout attributes are dropped and
            // addView gives it default params.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_invoice_details_info_single, null);
            ((TextView) view.findViewById(R.id.item_name_tv)).setText(Html.fromHtml(item.getProduct_name()));
            ((TextView) view.findViewById(R.id.value_value_tv)).setText(symbol+item.getProduct_price());
            // Rows are only ever added, so the container shows exactly the rows from this one
            // pass.
            scroll_ll.addView(view);
        }
        ((TextView) findViewById(R.id.total_amount_tv)).setText(symbol + myCompetition2Obj.getInvoice_total());
        ((TextView) findViewById(R.id.points_earned_tv)).setText(myCompetition2Obj.getInvoice_point());
    }


}
