/*
 * Shows one client's details, picked by the "position" argument as an index into the static
 * MyClientList.list, and lets some users flip that client's mark on the server. onCreateView binds
 * the views and, given a position, setMyClientDetailsUI fills the name, location, phone, email,
 * agri business and product lines and the favourite icon. The icon's drawable id is kept as the
 * view tag and mirrored in the entry's is_contacted flag ("1" or "0"). markClient reads the tag to
 * choose what to send, and a non-null reply updates both. For user type "asm" the sub-header text
 * differs, the icon is hidden and the email has no tap action.
 */
package com.at.virbac.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.data.MyClientList;
import com.at.virbac.model.MyClientBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.model.UserDetailsBean;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.custom.SquareImageView;
import com.at.virbac.util.EmailUtil;
import com.at.virbac.util.HTMLUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.NetworkUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.font.TextViewAppHeader;
import com.at.virbac.util.web.AsyncWebClient;

import java.util.List;

import org.json.JSONObject;

public class MyClientDetailsFrag extends Fragment {

    private static final String TAG = "V_" + MyClientDetailsFrag.class.getSimpleName();
    /**
     * Set in onAttach by casting the host, so the host activity must implement FragCallback or
     * attaching throws ClassCastException.
     */
    public FragCallback callbackobj = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callbackobj = (FragCallback) activity;
    }

    /**
     * The app language is changed before super.onResume, and the header is set only after both.
     */
    @Override
    public void onResume() {
        LanguageUtil.changeAppLanguage(getContext());
        super.onResume();
        setHeader();
    }

    /**
     * Casts the host to HomeActivity, so this fragment only works inside that activity. The main
     * header's back button is hidden because the layout carries its own back controls.
     */
    private void setHeader() {
        ((HomeActivity) getActivity()).setHeaderText(R.string.my_virbac);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(false);
    }

    private TextView client_name_tv, address_tv, mobile_tv, agri_biz_list_tv, product_list_tv, email_tv;
    private TextViewAppHeader sub_header_tv;
    private LinearLayoutCompat mobile_ll, email_ll;
    private SquareImageView favourite_iv;
    public ScrollView product_list_layout = null;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_client_details, null);
        product_list_layout = view.findViewById(R.id.product_list_layout);
        // Kept invisible until setMyClientDetailsUI has filled it, so with no valid position the
        // detail area is never shown.
        product_list_layout.setVisibility(View.INVISIBLE);

        sub_header_tv = (TextViewAppHeader) view.findViewById(R.id.sub_header_tv);

        if (UserDetailsBean.user_type.trim().equalsIgnoreCase("asm")) {
            sub_header_tv.setText(StringUtil.getStringFromResource(getContext(), R.string.client_details));
        } else {
            sub_header_tv.setText(StringUtil.getStringFromResource(getContext(), R.string.my_client_details));
        }

        client_name_tv = (TextView) view.findViewById(R.id.client_name_tv);
        address_tv = (TextView) view.findViewById(R.id.address_tv);
        mobile_tv = (TextView) view.findViewById(R.id.mobile_tv);
        email_tv = (TextView) view.findViewById(R.id.email_tv);
        favourite_iv = (SquareImageView) view.findViewById(R.id.favourite_iv);
        agri_biz_list_tv = (TextView) view.findViewById(R.id.agri_biz_list_tv);
        product_list_tv = (TextView) view.findViewById(R.id.product_list_tv);
        mobile_ll = view.findViewById(R.id.mobile_ll);
        email_ll = view.findViewById(R.id.email_ll);

        // Phone and email rows start hidden and are shown only when the client has a usable value.
        mobile_ll.setVisibility(View.GONE);
        email_ll.setVisibility(View.GONE);

        // One listener serves both the back area and the back text, and both call the host's
        // onBackPressed.
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).onBackPressed();
            }
        };

        (view.findViewById(R.id.back_button_rl)).setOnClickListener(clickListener);
        (view.findViewById(R.id.back_tv)).setOnClickListener(clickListener);

        // Without arguments getArguments() returns null and the call throws. The catch leaves
        // position at -1, so only the header and back controls appear.
        int position = -1;
        try {
            position = getArguments().getInt("position", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (position != -1) {
            setMyClientDetailsUI(position);
        }
        return view;
    }

    private void setMyClientDetailsUI(final int position) {
        // position must be a valid index into the current shared list, or get throws
        // IndexOutOfBoundsException.
        MyClientBean bean = MyClientList.list.get(position);
        client_name_tv.setText(bean.getAppuser_fname() + " " + bean.getAppuser_lname());
        address_tv.setText(bean.getAppuser_city()+", "+bean.getAppuser_province());

        // A value counts as missing when it is empty or the literal text "null", ignoring case: "
        // null " trims to "null" and keeps the row hidden.
        String mobileStr=bean.getAppuser_phone().trim();
        if (mobileStr!=null && !"null".equalsIgnoreCase(mobileStr) && mobileStr.length()!=0){
            mobile_tv.setText(mobileStr);
            mobile_ll.setVisibility(View.VISIBLE);
        }

        final String emailStr=bean.getAppuser_email().trim();
        if (emailStr!=null && !"null".equalsIgnoreCase(emailStr) && emailStr.length()!=0){
            email_tv.setText(emailStr);

            // For "asm" users the email is shown, but tapping it does nothing.
            if (!UserDetailsBean.user_type.trim().equalsIgnoreCase("asm")){
                email_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EmailUtil.sendEmail(getActivity(), emailStr);
                    }
                });
            }

            email_ll.setClickable(true);
            email_ll.setVisibility(View.VISIBLE);
        }

        // Only the value "1" (any case) counts as contacted. Any other value shows the off icon
        // and is rewritten as "0" in the list entry.
        if (bean.getIs_contacted().equalsIgnoreCase("1")) {
            setContactedOn(position);
        } else {
            setContactedOff(position);
        }

        if (!UserDetailsBean.user_type.trim().equalsIgnoreCase("asm")) {
            favourite_iv.setVisibility(View.VISIBLE);
            favourite_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is sent only when NetworkUtil reports a connection.
                    if (NetworkUtil.isConnected(getContext(), true)) {
                        markClient(position);
                    }
                }
            });
        } else {
            favourite_iv.setVisibility(View.GONE);
        }

        // Example: ["Dairy", "Poultry"] becomes "Dairy<br>Poultry". An empty list gives "", so the
        // no-agri-business message is shown instead.
        String agri_biz = getStringList(bean.getAgri_business()).trim();
        if (agri_biz.length() == 0)
            agri_biz = StringUtil.getStringFromResource(getContext(), R.string.no_agri_biz_found);
        agri_biz_list_tv.setText(HTMLUtil.fromHtml(agri_biz));

        String product_list = getClientProductList(bean.getProduct_list());
        if (product_list.length() == 0)
            product_list = StringUtil.getStringFromResource(getContext(), R.string.no_product_found);
        product_list_tv.setText(HTMLUtil.fromHtml(product_list));

        product_list_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Joins the entries with "<br>" between them and none after the last, so the rendered HTML
     * shows one entry per line. An empty list yields "".
     */
    private String getStringList(List<String> lists) {
        StringBuilder stringBuilder = new StringBuilder();

        int size = lists.size();
        for (int i = 0; i < size; i++) {
            stringBuilder.append(lists.get(i));

            if (i != (size - 1)) {
                stringBuilder.append("<br>");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Same joining as getStringList but over each product's name: three products A, B, C give
     * "A<br>B<br>C".
     */
    private String getClientProductList(List<MyClientBean.Product> lists) {
        StringBuilder stringBuilder = new StringBuilder();

        int size = lists.size();
        for (int i = 0; i < size; i++) {
            stringBuilder.append(lists.get(i).getName());

            if (i != (size - 1)) {
                stringBuilder.append("<br>");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Sets the icon and stores its drawable id as the tag that markClient compares. It also writes
     * the state into the shared list entry, so later readers of MyClientList.list see it.
     */
    private void setContactedOn(int position) {
        ViewUtil.setDrawableBackground(getContext(), favourite_iv, R.drawable.favourite_on);
        favourite_iv.setTag(R.drawable.favourite_on);
        MyClientList.list.get(position).setIs_contacted("1");
    }

    private void setContactedOff(int position) {
        ViewUtil.setDrawableBackground(getContext(), favourite_iv, R.drawable.favourite_off);
        favourite_iv.setTag(R.drawable.favourite_off);
        MyClientList.list.get(position).setIs_contacted("0");
    }

    /**
     * Asks the server to toggle the client. When the tag holds favourite_on it sends is_mark "0",
     * otherwise "1", so a marked client is unmarked and the reverse.
     */
    private void markClient(final int position) {
        RequestParams params = new RequestParams();
        params.put("action", "mark-user");
        params.put("_user_id", MyClientList.list.get(position).get_appuser_id().trim());
        // The tag is always set before this listener can run, because setContactedOn or
        // setContactedOff runs earlier in setMyClientDetailsUI.
        if ((int) favourite_iv.getTag() == R.drawable.favourite_on)
            params.put("is_mark", "0");
        else {
            params.put("is_mark", "1");
        }
        AsyncWebClient.getInstance().getData(getActivity(), params, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject result) {
                // The reply can arrive after the fragment is removed; returning here keeps it from
                // touching views or getContext() then.
                if (!isAdded()) return;
                // The icon changes only after a non-null reply. On failure or with no network, the
                // icon and the list entry stay unchanged.
                if (result != null) {
                    // The icon takes the is_mark this request sent, so replies to quick repeated
                    // taps leave it as the server has it.
                    if (params.getParams().get("is_mark").equals("1")) {
                        setContactedOn(position);
                    } else {
                        setContactedOff(position);
                    }
                }
            }

            @Override
            public void OnFailure(int errorcode, String message) {

            }

            @Override
            public void OnNetworkNotConnected() {

            }
        }, "GET", true);
    }
}
