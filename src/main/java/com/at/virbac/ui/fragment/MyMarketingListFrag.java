/*
 * Sends a request with action my-marketing-list as soon as its view is created. When a non-null
 * response arrives, it shows an EmailSendDialog combining a "has been emailed to" resource string
 * with the server's response_message. Both confirming and cancelling that dialog call goBack,
 * which triggers HomeActivity.onBackPressed, so the screen closes once the user dismisses it. On
 * failure or with no network nothing is shown. onResume sets the header and highlights the drawer
 * button given by btnId, and onStop clears that highlight.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.dialog.CustomDialog;
import com.at.virbac.dialog.EmailSendDialog;
import com.at.virbac.helper.DrawerBtnUtil;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.web.AsyncWebClient;

import org.json.JSONObject;

/**
 * MyMarketingList fragment
 */

public class MyMarketingListFrag extends Fragment {

    /**
     * Assigned in onAttach by casting the host context, so the host must implement FragCallback.
     */
    public  FragCallback callbackobj        = null;

    /**
     * Host context saved in onAttach; used by the drawer helper in onResume and onStop.
     */
    private Context context			        = null;
    private boolean showBackBtn             = false;
    private int btnId                       = -1;
    private TextView secondary_header_tv    = null;

    /**
     * Packs both values into the arguments Bundle under "fragment_data" and "data_id";
     * onViewCreated copies them into the fields.
     */
    public static MyMarketingListFrag newInstance(boolean showBackBtn, int btnId) {
        Bundle args = new Bundle();
        args.putBoolean("fragment_data", showBackBtn);
        args.putInt("data_id", btnId);
        MyMarketingListFrag frag = new MyMarketingListFrag();
        frag.setArguments(args);
        return frag;
    }

    public MyMarketingListFrag() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        callbackobj = (FragCallback) context;
    }

    @Override
    public void onResume() {
        // Language is applied before super.onResume so the header text below uses it.
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        // -1 means no drawer button is highlighted for this screen.
        if (btnId != -1) {
            DrawerBtnUtil.setButtonBackGToSelected(context, btnId);
        }
        setHeader();

    }

    /**
     * Requires the host to be HomeActivity; any other activity causes a ClassCastException.
     */
    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.my_virbac);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(showBackBtn);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_marketing_list, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            showBackBtn = getArguments().getBoolean("fragment_data", false);
            btnId = getArguments().getInt("data_id");
        }
        setPrimaryUI(view);
        // Runs on every view creation, so recreating the view sends the request again.
        emailMarketingList();
    }

    /**
     * Makes the secondary header and its back button visible; the button area and its label share
     * one listener, so a tap on either leaves the screen.
     */
    private void setPrimaryUI(View view) {
        view.findViewById(R.id.secondary_header_rl).setVisibility(View.VISIBLE);
        secondary_header_tv = view.findViewById(R.id.secondary_header_text);
        secondary_header_tv.setText(StringUtil.getStringFromResource(getContext(), R.string.drawer_text_my_marketing_list));

        View.OnClickListener backBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        };
        view.findViewById(R.id.back_button_rl).setOnClickListener(backBtnListener);
        view.findViewById(R.id.back_tv).setOnClickListener(backBtnListener);
        view.findViewById(R.id.back_button_rl).setVisibility(View.VISIBLE);
    }

    private void emailMarketingList() {
        RequestParams params = new RequestParams();
        params.put("action", "my-marketing-list");

        AsyncWebClient.getInstance().getData(
                getActivity(), params, new AsyncWebClient.WebServiceCallback() {
                    @Override
                    public void OnSuccess(JSONObject jsonObject) {
                        // The response can arrive after the fragment is detached, when getContext
                        // would be null, so the callback stops here.
                        if (!isAdded()) return;
                        if (jsonObject != null) {

                            // optString does not throw when the key is absent, so a response
                            // without a message still produces a dialog.
                            String response_message = jsonObject.optString("response_message");

                            EmailSendDialog dialog = new EmailSendDialog(getContext(), StringUtil.getStringFromResource(getContext(),
                                    R.string.the_marketing_list_has_been_emailed_to), response_message);
                            // Confirming and cancelling both navigate back, so the screen never
                            // stays open behind a dismissed dialog.
                            dialog.setOnOkListener(new CustomDialog.OnOkListener() {
                                @Override
                                public void onOk() {
                                    goBack();
                                }
                            });
                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    goBack();
                                }
                            });
                            dialog.show();
                        }
                    }

                    // On failure or with no network no dialog appears and the user stays on this
                    // screen.
                    @Override
                    public void OnFailure(int responseCode, String responseMessage) {

                    }

                    @Override
                    public void OnNetworkNotConnected() {

                    }
                }, "GET", true);
    }

    /**
     * Delegates to HomeActivity.onBackPressed, so the activity's own back handling decides where
     * the user lands.
     */
    public void goBack() {
        ((HomeActivity) getActivity()).onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        // -1 resets all drawer buttons to their default background, undoing the onResume
        // highlight.
        DrawerBtnUtil.setAllButtonToDefultBackG(context, -1);
    }

}
