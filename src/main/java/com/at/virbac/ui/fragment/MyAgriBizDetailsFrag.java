/*
 * Shows the full details of one saved agri-business, chosen by its index in the shared static list
 * MyAgiBizListData.myAgiBizList, followed by one card for each TSA entry it holds. The factory
 * stores a back-button flag, a drawer button id and the list position as arguments. onViewCreated
 * reads them, highlights the drawer button and builds the cards. onResume re-applies the language,
 * the highlight and the header, and onStop resets the drawer buttons. Each favourite icon keeps
 * its current drawable id as its tag. A click sends a like or unlike request built by ONFavCLICK,
 * and setFavourite applies the server's is_like answer to both the icon and the matching entry in
 * the shared list.
 */
package com.at.virbac.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.data.MyAgiBizListData;
import com.at.virbac.helper.DrawerBtnUtil;
import com.at.virbac.model.AgriBusinessBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.EmailUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.font.TextViewAppHeader;
import com.at.virbac.util.web.AsyncWebClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAgriBizDetailsFrag extends Fragment {
    /*
     * Constants
     * */
    private static final String TAG = "V_" + MyAgriBizDetailsFrag.class.getSimpleName();

    /*
     * Variables
     * */
    public FragCallback callbackobj = null;
    /**
     * Set in onAttach. Used to inflate the cards, load drawables and resources, and as the
     * Activity that setFavourite passes to the web client.
     */
    private Context context = null;
    //UI Related
    private LinearLayoutCompat agri_biz_details_list_ll = null;

    //General Data Related
    private boolean showBackBtn = false;
    /**
     * Index into MyAgiBizListData.myAgiBizList. While it is -1, setUPMyAgriBizDetailsView adds no
     * cards.
     */
    int position = -1;
    /*---------------------- State And UI  Related Methods ----------------------*/

    /*
     * State Related
     * */
    private int btnId=-1;
    /**
     * The keys "fragment_data", "data_id" and "data_position" must match the ones read in
     * onViewCreated. For example, newInstance(true, someButtonId, 2) shows the third business in
     * the shared list with the header back button visible.
     */
    public static MyAgriBizDetailsFrag newInstance(boolean showBackBtn, int id, int position) {
        Bundle args = new Bundle();
        args.putBoolean("fragment_data", showBackBtn);
        args.putInt("data_id", id);
        args.putInt("data_position", position);
        MyAgriBizDetailsFrag fragment = new MyAgriBizDetailsFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host does not implement FragCallback, so every host
        // activity must implement it.
        callbackobj = (FragCallback) context;
    }

    @Override
    public void onResume() {
        // The language is applied on every resume, before setHeader reads header text from
        // resources.
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        // btnId stays -1 only when the fragment has no arguments. In that case no drawer button is
        // highlighted.
        if (btnId != -1) {
            DrawerBtnUtil.setButtonBackGToSelected(context, btnId);
        }
        // setHeader casts the host to HomeActivity, so this fragment only works inside that
        // activity. The back-button visibility comes from the argument read in onViewCreated.
        setHeader();
    }

    /*
     *Header Related
     * */
    private void setHeader() {
        ((HomeActivity) getActivity()).setHeaderText(R.string.my_virbac);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(showBackBtn);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout_ attributes are not
        // resolved against the container.
        return inflater.inflate(R.layout.fragment_my_agri_biz_details, null);
    }

    /*
     *UI Related
     * */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextViewAppHeader)view.findViewById(R.id.secondary_header_text)).setText(StringUtil.getStringFromResource(context,R.string.drawer_text_my_agri_business));
        /*
         * UI Related Initialization
         * */
        agri_biz_details_list_ll = (LinearLayoutCompat) view.findViewById(R.id.product_list_layout);
        /*
         * Read State
         * */
        if (getArguments() != null) {
            showBackBtn = getArguments().getBoolean("fragment_data", false);
            // getInt without a default returns 0 if the key is missing. newInstance always writes
            // the key, though.
            btnId = getArguments().getInt("data_id");
            // Read before setUPMyAgriBizDetailsView runs, which depends on this value.
            position = getArguments().getInt("data_position");
        }
        if (btnId != -1) {
            DrawerBtnUtil.setButtonBackGToSelected(getActivity(), btnId);
        }
        /*
         * setup UI
         * */
        setUPMyAgriBizDetailsView();

    }

    /**
     * Rebuilds the whole detail list. It appends the business card first, then one TSA card per
     * entry, in list order, into the vertical container.
     */
    private void setUPMyAgriBizDetailsView(){

        try {
            // Removes previously added cards so that a repeated call does not stack duplicates.
            // Any failure here is only logged, and the build continues.
            agri_biz_details_list_ll.removeAllViews();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if(position != -1) {
            // Throws IndexOutOfBoundsException if position is past the end of the shared list, for
            // example when the list was replaced by a shorter one.
            AgriBusinessBean agriBusinessBeanObJ = MyAgiBizListData.myAgiBizList.get(position);


            View agri_biz_result_view = LayoutInflater.from(context).inflate(R.layout.find_agri_business_result_agri_business_details, null);

            TextView agri_biz_name_tv = (TextView) agri_biz_result_view.findViewById(R.id.agri_biz_name_tv);
            agri_biz_name_tv.setText(agriBusinessBeanObJ.getAgri_business_name().trim());

            TextView agri_biz_address_tv = (TextView) agri_biz_result_view.findViewById(R.id.agri_biz_address_tv);
            // A blank address hides this line. The check below hides the postal-address row as
            // well, so an empty address removes both.
            if (agriBusinessBeanObJ.getAgri_business_address().trim().length() > 0) {
                agri_biz_address_tv.setText(agriBusinessBeanObJ.getAgri_business_address().trim());
            } else {
                agri_biz_address_tv.setVisibility(View.GONE);
            }

            //agri_business_address
            if (agriBusinessBeanObJ.getAgri_business_address().trim().equalsIgnoreCase("")) {
                agri_biz_result_view.findViewById(R.id.postal_address_ll).setVisibility(View.GONE);
            } else {
                TextView agri_biz_postal_address_tv = (TextView) agri_biz_result_view.findViewById(R.id.postal_address_tv);
                agri_biz_postal_address_tv.setText(agriBusinessBeanObJ.getAgri_business_address().trim());
            }

            //agri_business_phone
            if (agriBusinessBeanObJ.getAgri_business_phone().trim().equalsIgnoreCase("")) {
                agri_biz_result_view.findViewById(R.id.postal_telephone_ll).setVisibility(View.GONE);
            } else {
                TextView telephone_tv = (TextView) agri_biz_result_view.findViewById(R.id.telephone_tv);
                telephone_tv.setText(agriBusinessBeanObJ.getAgri_business_phone().trim());
            }

            //agri_business_mobile
            if (agriBusinessBeanObJ.getAgri_business_phone().trim().equalsIgnoreCase("")) {
                agri_biz_result_view.findViewById(R.id.postal_mobile_ll).setVisibility(View.GONE);
            } else {
                TextView mobile_tv = (TextView) agri_biz_result_view.findViewById(R.id.mobile_tv);
                mobile_tv.setText(agriBusinessBeanObJ.getAgri_business_phone().trim());
            }

            //agri_business_fax
            if (agriBusinessBeanObJ.getAgri_business_fax().trim().equalsIgnoreCase("")) {
                agri_biz_result_view.findViewById(R.id.fax_ll).setVisibility(View.GONE);
            } else {
                TextView fax_tv = (TextView) agri_biz_result_view.findViewById(R.id.fax_tv);
                fax_tv.setText(agriBusinessBeanObJ.getAgri_business_fax().trim());
            }

            //agri_business_email
            if (agriBusinessBeanObJ.getAgri_business_email().trim().equalsIgnoreCase("")) {
                agri_biz_result_view.findViewById(R.id.email_ll).setVisibility(View.GONE);
            } else {
                TextView email_tv = (TextView) agri_biz_result_view.findViewById(R.id.email_tv);
                // The trimmed email is copied into a final local so the listener can capture it.
                // Tapping it passes the address and the host activity to EmailUtil.sendEmail.
                final String emailStr = agriBusinessBeanObJ.getAgri_business_email().trim();
                email_tv.setText(emailStr);
                email_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EmailUtil.sendEmail(MyAgriBizDetailsFrag.this.getActivity(), emailStr);
                    }
                });
            }

            ImageView favourite_iv = (ImageView) agri_biz_result_view.findViewById(R.id.favourite_iv);
            // Any is_like value other than "0" counts as liked. The drawable id saved as the tag
            // lets ONFavCLICK read the current state from the view rather than from the bean.
            if (agriBusinessBeanObJ.getIs_like().equalsIgnoreCase("0")) {
                ViewUtil.setDrawableBackground(context, favourite_iv, R.drawable.favourite_off);
                favourite_iv.setTag(R.drawable.favourite_off);
            } else {
                ViewUtil.setDrawableBackground(context, favourite_iv, R.drawable.favourite_on);
                favourite_iv.setTag(R.drawable.favourite_on);
            }
            // The two-argument constructor leaves tsa null and tsaIndex at -1, which marks this as
            // a business like.
            favourite_iv.setOnClickListener(new ONFavCLICK(position, agriBusinessBeanObJ));

            // Added before the loop, so the business card always sits above its TSA cards.
            agri_biz_details_list_ll.addView(agri_biz_result_view);
            List<AgriBusinessBean.TSA> tsaList = agriBusinessBeanObJ.getTsaList();
            int size = tsaList.size();
            // With an empty TSA list, only the business card is shown. A null list would throw on
            // size().
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    AgriBusinessBean.TSA tsa = tsaList.get(i);
                    View tsa_view = LayoutInflater.from(context).inflate(R.layout.find_agri_business_result_agri_business_tsa_details, null);
                    //tsa_name
                    TextView tsa_name_tv = (TextView) tsa_view.findViewById(R.id.tsa_name_tv);
                    // Name and city are set untrimmed and are never hidden, unlike the phone and
                    // email rows below.
                    tsa_name_tv.setText(tsa.getTsa_name());
                    //tsa_city_name
                    TextView tsa_address_tv = (TextView) tsa_view.findViewById(R.id.tsa_address_tv);
                    tsa_address_tv.setText(tsa.getTsa_city_name());

                    //tsa_ph
                    if (tsa.getTsa_ph().trim().equalsIgnoreCase("")) {
                        tsa_view.findViewById(R.id.postal_mobile_ll).setVisibility(View.GONE);
                    } else {
                        TextView mobile_tv = (TextView) tsa_view.findViewById(R.id.mobile_tv);
                        mobile_tv.setText(tsa.getTsa_ph().trim());
                    }

                    //tsa_email
                    if (tsa.getTsa_email().trim().equalsIgnoreCase("")) {
                        tsa_view.findViewById(R.id.email_ll).setVisibility(View.GONE);
                    } else {
                        TextView email_tv = (TextView) tsa_view.findViewById(R.id.email_tv);
                        final String emailStr = tsa.getTsa_email().trim();
                        email_tv.setText(emailStr);
                        email_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EmailUtil.sendEmail(MyAgriBizDetailsFrag.this.getActivity(), emailStr);
                            }
                        });
                    }

                    ImageView tsa_favourite_iv = (ImageView) tsa_view.findViewById(R.id.favourite_iv);
                    if (tsa.getIs_like().equalsIgnoreCase("0")) {
                        ViewUtil.setDrawableBackground(context, tsa_favourite_iv, R.drawable.favourite_off);
                        tsa_favourite_iv.setTag(R.drawable.favourite_off);
                    } else {
                        ViewUtil.setDrawableBackground(context, tsa_favourite_iv, R.drawable.favourite_on);
                        tsa_favourite_iv.setTag(R.drawable.favourite_on);
                    }
                    // Passing both position and i lets setFavourite find tsaList.get(i) of this
                    // business in the shared list once the server answers.
                    tsa_favourite_iv.setOnClickListener(new ONFavCLICK(position, i, tsa));

                    agri_biz_details_list_ll.addView(tsa_view);
                }
            }
        }
    }


    /*---------------------- Callback  Related Methods ----------------------*/
    private class ONFavCLICK implements View.OnClickListener {
        /**
         * Exactly one of agriBusinessBeanObJ and tsa is set, depending on the constructor used.
         * onClick checks the business first.
         */
        private AgriBusinessBean agriBusinessBeanObJ = null;
        private AgriBusinessBean.TSA tsa = null;
        int agriIndex = -1;
        int tsaIndex = -1;

        public ONFavCLICK(int agriIndex, int tsaIndex, AgriBusinessBean.TSA tsa) {
            this.agriIndex = agriIndex;
            this.tsaIndex = tsaIndex;
            this.tsa = tsa;
        }

        public ONFavCLICK(int agriIndex, AgriBusinessBean agriBusinessBeanObJ) {
            this.agriIndex = agriIndex;
            this.agriBusinessBeanObJ = agriBusinessBeanObJ;
        }

        /**
         * Requests the opposite of the icon's current state, read from its tag. A tag of
         * favourite_on sends is_like "0", and anything else sends "1". The likeOf strings must
         * match the ones compared in setFavourite.
         */
        @Override
        public void onClick(View view) {
            RequestParams requestParamsObJ = new RequestParams();
            String likeOf = "";
            if (agriBusinessBeanObJ != null) {
                requestParamsObJ.put("action", "like-agri-business");
                requestParamsObJ.put("_agri_business_id", agriBusinessBeanObJ.get_agri_business_id());
                // The tag is an Integer drawable id set when the card is built, and it is unboxed
                // here for the comparison.
                if ((int) view.getTag() == R.drawable.favourite_on) {
                    requestParamsObJ.put("is_like", "0");
                } else {
                    requestParamsObJ.put("is_like", "1");
                }
                likeOf = "agriBusinessBeanObJ";
            } else if (tsa != null) {
                requestParamsObJ.put("action", "like-tsa");
                requestParamsObJ.put("_tsa_id", tsa.get_tsa_id().trim());
                if ((int) view.getTag() == R.drawable.favourite_on) {
                    requestParamsObJ.put("is_like", "0");
                } else {
                    requestParamsObJ.put("is_like", "1");
                }
                likeOf = "tsa";
            }
            // The icon is not changed here. It changes only after the server replies, in
            // setFavourite.
            setFavourite((ImageView) view, requestParamsObJ, likeOf, agriIndex, tsaIndex);
        }
    }

    /**
     * Sends the like request with method "GET". The server's is_like value, not the requested one,
     * decides the outcome. For example, an icon showing favourite_on sends "0"; a reply of "0"
     * turns the icon off and sets the matching shared-list entry to "0".
     */
    private void setFavourite(final ImageView fImageView, RequestParams requestParamsObJ, final String likeOf, final int agriIndex, final int tsaIndex) {
        AsyncWebClient.getInstance().getData((Activity) context, requestParamsObJ, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject jsonResponse) {
                if (jsonResponse != null) {
                    try {
                        // getString throws JSONException if is_like is missing. That case is
                        // caught and logged, and both the icon and the list stay unchanged.
                        if (jsonResponse.getString("is_like").equals("0")) {
                            ViewUtil.setDrawableBackground(context, fImageView, R.drawable.favourite_off);
                            fImageView.setTag(R.drawable.favourite_off);
                            if (likeOf.equalsIgnoreCase("agriBusinessBeanObJ")) {
                                // agriIndex is the position captured when the card was built, so
                                // this relies on the shared list keeping that order until the
                                // reply arrives.
                                MyAgiBizListData.myAgiBizList.get(agriIndex).setIs_like("0");
                            } else if (likeOf.equalsIgnoreCase("tsa")) {
                                MyAgiBizListData.myAgiBizList.get(agriIndex).getTsaList().get(tsaIndex).setIs_like("0");
                            }
                        } else {
                            ViewUtil.setDrawableBackground(context, fImageView, R.drawable.favourite_on);
                            fImageView.setTag(R.drawable.favourite_on);
                            if (likeOf.equalsIgnoreCase("agriBusinessBeanObJ")) {
                                MyAgiBizListData.myAgiBizList.get(agriIndex).setIs_like("1");
                            } else if (likeOf.equalsIgnoreCase("tsa")) {
                                MyAgiBizListData.myAgiBizList.get(agriIndex).getTsaList().get(tsaIndex).setIs_like("1");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Failures and a missing network are ignored, so the icon keeps its previous state.
            @Override
            public void OnFailure(int failureCode, String failureMessage) {

            }

            @Override
            public void OnNetworkNotConnected() {

            }
        }, "GET", true);
    }

    /*---------------------- UI  Update Related Methods ---------------------*/
    private void showNoDataText(View view, int key) {
        // Hides the detail container and shows the message for the given string resource. The
        // Georgia font is loaded from assets on each call.
        agri_biz_details_list_ll.setVisibility(View.GONE);
        TextView no_data_text = (TextView) view.findViewById(R.id.nodata_textview);
        no_data_text.setText(StringUtil.getStringFromResource(context, key));
        no_data_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "georgia_regular.ttf"));
        no_data_text.setVisibility(View.VISIBLE);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Resets every drawer button to its default background. onResume selects btnId again when
        // the fragment returns.
        DrawerBtnUtil.setAllButtonToDefultBackG(context, -1);
    }
}
