/*
 * Shows the user's submitted invoices as a column of tappable cards, fetched from the web service
 * and cached in my_invoice_list.txt for offline use. onViewCreated reads the arguments, hides both
 * the list and the empty-state panel, and calls getMyInvoiceData. Its callback parses either the
 * fresh JSON or the cached file, then calls setUpCompEntryList, which rebuilds the rows from the
 * static MyInvoiceListData.invoiceList and shows CompetitionDataNew.points_to_redeem. onResume
 * highlights the drawer button named by btnId and sets the HomeActivity header, and onStop resets
 * every drawer button.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.data.CompetitionDataNew;
import com.at.virbac.data.MyInvoiceListData;
import com.at.virbac.dialog.DialogMyInvoiceDetailsInfo;
import com.at.virbac.helper.DrawerBtnUtil;
import com.at.virbac.model.InvoiceBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.DateTimeUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.MyInvoicetListJSONParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MyInvoices fragment
 */

public class MyInvoicesFrag extends Fragment {

    private static final String TAG = "V_" + MyInvoicesFrag.class.getSimpleName();
    /**
     * Set in onAttach by casting the host context, so the host must implement FragCallback or
     * attaching throws ClassCastException.
     */
    public  FragCallback callbackobj        = null;

    /**
     * Host context saved in onAttach; the drawer helper, string lookups, the file cache and the
     * details dialog all use it.
     */
    private Context context			        = null;
    private TextView competition_points_tv = null;
    private TextView nodata_textview = null;

    /**
     * List container and empty-state panel: both stay hidden until the first result, and after
     * that setUpCompEntryList shows exactly one of them.
     */
    private LinearLayoutCompat comp_entry_list_ll	= null;
    private LinearLayoutCompat comp_entry_no_invoice_ll	= null;

    private boolean showBackBtn             = false;
    /**
     * Drawer button to highlight while this screen is resumed; -1 means none.
     */
    private int btnId                       = -1;

    /**
     * Stores both values in the arguments Bundle under "fragment_data" and "data_id" so they
     * survive fragment recreation; onViewCreated reads them back into the fields.
     */
    public static MyInvoicesFrag newInstance(boolean showBackBtn, int btnId) {
        Bundle args = new Bundle();
        args.putBoolean("fragment_data", showBackBtn);
        args.putInt("data_id", btnId);
        MyInvoicesFrag frag = new MyInvoicesFrag();
        frag.setArguments(args);
        return frag;
    }

    public MyInvoicesFrag() {
        // Required empty public constructor
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing -1 puts every drawer button back to its default background, undoing the
        // highlight set in onResume.
        DrawerBtnUtil.setAllButtonToDefultBackG(context, -1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host does not implement FragCallback.
        callbackobj = (FragCallback) context;
    }

    @Override
    public void onResume() {
        // The app language is applied before super.onResume so the header strings set below use
        // it.
        LanguageUtil.changeAppLanguage(getActivity());
        // onViewCreated runs before onResume, so btnId already holds the argument value here.
        if (btnId != -1) {
            DrawerBtnUtil.setButtonBackGToSelected(context, btnId);
        }
        super.onResume();

        setHeader();

        // Refreshed on every resume from the shared static value, so points changed on another
        // screen show up when the user returns.
        competition_points_tv.setText(String.valueOf(CompetitionDataNew.points_to_redeem));
    }

    /**
     * Casts the activity to HomeActivity, so this fragment can only be hosted there; otherwise a
     * ClassCastException is thrown.
     */
    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.my_virbac);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(showBackBtn);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_invoices, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are null only when the fragment is built with the bare constructor, and then
        // the defaults false and -1 stay in place.
        if (getArguments() != null) {
            showBackBtn = getArguments().getBoolean("fragment_data", false);
            btnId = getArguments().getInt("data_id");
        }

        comp_entry_list_ll     = (LinearLayoutCompat) view.findViewById(R.id.comp_entry_list_ll);
        // Hidden until data arrives, so neither the list nor the empty message is shown before the
        // request answers.
        comp_entry_list_ll.setVisibility(View.GONE);

        comp_entry_no_invoice_ll     = (LinearLayoutCompat) view.findViewById(R.id.comp_entry_no_invoice_ll);
        comp_entry_no_invoice_ll.setVisibility(View.GONE);

        TextView secondary_header_tv = (TextView) view.findViewById(R.id.secondary_header_text);
        secondary_header_tv.setText(StringUtil.getStringFromResource(getActivity(), R.string.drawer_text_my_invoices));

        nodata_textview = (TextView) view.findViewById(R.id.nodata_textview);
        nodata_textview.setText(StringUtil.getHtmlStringFromResource(context, R.string.you_have_not_yet_submitted_an_invoice___));
        // The empty-state text links to the competition screen, opened through
        // HomeActivity.showFragment.
        nodata_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).showFragment(CompetitionFrag.newInstance(true),true,false);
            }
        });

        competition_points_tv = (TextView) view.findViewById(R.id.competition_points_tv);

        setFooter(view);
        getMyInvoiceData();
    }

    /**
     * Sends a GET request with action=invoice and my_invoice=1. When offline, the last saved
     * response is used. A success with response_code "1" is cached, parsed and rendered. A failure
     * leaves the screen as it is.
     */
    private void getMyInvoiceData() {
        RequestParams params	= new RequestParams();
        String PARAM_ACTION		= "action";
        String ACTION_INVOICE	= "invoice";
        String PARAM_MY_INVOICE_KEY 	= "my_invoice";
        String PARAM_MY_INVOICE_VALUE 	= "1";

        params.put(PARAM_ACTION, ACTION_INVOICE);
        params.put(PARAM_MY_INVOICE_KEY, PARAM_MY_INVOICE_VALUE);

        AsyncWebClient.getInstance().getData(
                getActivity(), params, new AsyncWebClient.WebServiceCallback() {
                    @Override
                    public void OnNetworkNotConnected() {
                        // The callback can arrive after the fragment is detached, when context and
                        // getActivity may be null, so it returns early.
                        if (!isAdded()) return;
                        try {
                            // If the cache file is missing or unreadable, the error is only logged
                            // and setUpCompEntryList still runs with whatever the static list
                            // already holds.
                            MyInvoicetListJSONParser.parse(AndroidFileFunctions.readFromFile(context,
                                    "my_invoice_list.txt"));
                        } catch (FileNotFoundException e) {
                            Log.e(TAG, "FileNotFoundException : " + e.getMessage());
                            e.printStackTrace();
                        } catch (IOException e) {
                            Log.e(TAG, "IOException : " + e.getMessage());
                            e.printStackTrace();
                        }
                        setUpCompEntryList();
                    }

                    @Override
                    public void OnSuccess(JSONObject jsonObject) {
                        if (!isAdded()) return;
                        try {
                            // Only a response_code of "1" leads to caching and rendering; any
                            // other code, or a missing one (JSONException), leaves the screen
                            // unchanged.
                            if (jsonObject.getString("response_code").trim().equals("1")) {
                                try {
                                    if (jsonObject.getString("response_code").equalsIgnoreCase("1")){
                                        try {
                                            // Saved before parsing so a later offline open sees
                                            // this response; a write failure is logged and the
                                            // list still renders.
                                            AndroidFileFunctions.writeToFile(context,
                                                    "my_invoice_list.txt",
                                                    jsonObject.toString().trim());
                                        } catch (IOException e) {
                                            Log.e(TAG, "IOException : " + e.getMessage());
                                            e.printStackTrace();
                                        }

                                        MyInvoicetListJSONParser.parse(jsonObject);

                                        setUpCompEntryList();
                                    }
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnFailure(int responseCode, String responseMessage) {

                    }
                }, "GET", true);
    }

    /**
     * Rebuilds every row from scratch. Removing the old views first keeps repeated calls from
     * duplicating rows. Example: three invoices give three inflated cards, a visible list and a
     * hidden empty panel; zero invoices show only the empty panel.
     */
    private void setUpCompEntryList() {

        competition_points_tv.setText(String.valueOf(CompetitionDataNew.points_to_redeem));
        try {
            comp_entry_list_ll.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        int length = MyInvoiceListData.invoiceList.size();
        Log.d(TAG,"length: "+length);
        if (length > 0) {
            comp_entry_list_ll.setVisibility(View.VISIBLE);
            comp_entry_no_invoice_ll.setVisibility(View.GONE);
            for (int i = 0; i < length; i++) {
                View item_view = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_invoices_single, null);

                final InvoiceBean invoiceBean = MyInvoiceListData.invoiceList.get(i);



                try {
                    Log.d(TAG,"invoice.getInvoice_date(): "+invoiceBean.getInvoice_date());
                    // Element 0 is shown as the date and element 1 as the time, upper-cased with
                    // the English locale. A ParseException leaves both fields at their layout
                    // defaults, but the row is still added.
                    String dateTimeInvoice[] = DateTimeUtil.getLocalTimeInvoice(invoiceBean.getInvoice_date().trim());
                    TextView invoice_date_tv = (TextView) item_view.findViewById(R.id.invoice_date_tv);
                    invoice_date_tv.setText(dateTimeInvoice[0]);
                    TextView invoice_time_tv = (TextView) item_view.findViewById(R.id.invoice_time_tv);
                    invoice_time_tv.setText(dateTimeInvoice[1].toUpperCase(Locale.ENGLISH));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                TextView invoice_no_tv = (TextView) item_view.findViewById(R.id.invoice_number_tv);
                invoice_no_tv.setText(invoiceBean.getInvoice_no());

                View cardview = item_view.findViewById(R.id.cardview);
                // invoiceBean is final so each card's listener opens the details dialog for its
                // own invoice.
                cardview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DialogMyInvoiceDetailsInfo(context, invoiceBean).show();
                    }
                });
                comp_entry_list_ll.addView(item_view);
            }
        } else {
            comp_entry_list_ll.setVisibility(View.GONE);
            comp_entry_no_invoice_ll.setVisibility(View.VISIBLE);
        }
    }

    private void setFooter(View view) {
    }

}
