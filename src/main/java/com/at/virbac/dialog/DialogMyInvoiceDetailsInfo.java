/*
 * Shows one invoice in a dialog. onCreate sets the details layout, clears the window background,
 * fills the views from the stored InvoiceBean and makes the cross icon dismiss. setDialogUI writes
 * the date, the invoice number and the business name. It then inflates one row per item into the
 * scroll container and finishes with the total and the points.
 */
package com.at.virbac.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.at.virbac.R;
import com.at.virbac.model.InvoiceBean;
import com.at.virbac.util.DateUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.font.TextView;

public class DialogMyInvoiceDetailsInfo extends CustomDialog {
    private Context context = null;
    private InvoiceBean invoice = null;
    private LinearLayout scroll_ll = null;

    public DialogMyInvoiceDetailsInfo(Context context, InvoiceBean invoice) {
        super(context);
        this.context = context;
        this.invoice = invoice;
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

    private void setDialogUI() {
        // Keeps only the text before the first space, dropping any time part, then formats it. A
        // value with no space makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        String invoiceDate = invoice.getInvoice_date().substring(0, invoice.getInvoice_date().indexOf(" "));
        ((TextView) findViewById(R.id.invoice_date_tv)).setText(DateUtil.getFormattedDate(invoiceDate));
        ((TextView) findViewById(R.id.invoice_number_tv)).setText(StringUtil.getStringFromResource(context, R.string.invoice_no_) + " " + invoice.getInvoice_no());
        // Falls back to the other business name when the main name trims to empty.
        if (!invoice.getAgri_business_name().trim().equalsIgnoreCase(""))
            ((TextView) findViewById(R.id.agri_business_name_tv)).setText(invoice.getAgri_business_name());
        else
            ((TextView) findViewById(R.id.agri_business_name_tv)).setText(invoice.getOther_agri_business_name());
        scroll_ll = (LinearLayout) findViewById(R.id.scroll_ll);
        // The symbol is prefixed with no space, so symbol "$" with price "12.50" shows "$12.50";
        // the total uses the same rule.
        String symbol = invoice.getSymbol();
        // Rows are appended in item order; the product name is parsed as HTML so tags and entities
        // render.
        for (InvoiceBean.InvoiceItemBean item : invoice.getItemList()) {
            // Inflated with no parent, so the row root's layout attributes are dropped and addView
            // gives it default params.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_invoice_details_info_single, null);
            ((TextView) view.findViewById(R.id.item_name_tv)).setText(Html.fromHtml(item.getProduct_name()));
            ((TextView) view.findViewById(R.id.value_value_tv)).setText(symbol+item.getProduct_price());
            scroll_ll.addView(view);
        }
        ((TextView) findViewById(R.id.total_amount_tv)).setText(symbol + invoice.getInvoice_total());
        ((TextView) findViewById(R.id.points_earned_tv)).setText(invoice.getInvoice_point());
    }


}
