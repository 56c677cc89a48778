/*
 * Shows a contact form prefilled from the static UserDetailsBean fields, with two spinners filled
 * from string arrays and a tooltip on each field. Submit runs a fixed order of checks and shows
 * the first failing message, otherwise POSTs a "contact-us" request; on a non-null response the
 * form is popped and a thank-you screen shown. A layout listener hides the footer while the
 * visible window is much shorter than the root view, as when the keyboard is open. The host must
 * be a HomeActivity implementing FragCallback.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.at.virbac.R;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.helper.SpinnerSet;
import com.at.virbac.helper.TooltipHelper;
import com.at.virbac.model.RequestParams;
import com.at.virbac.model.UserDetailsBean;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.FocusOnTouchUtil;
import com.at.virbac.util.KeyboardUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.ValidatorUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.font.EditText;
import com.at.virbac.util.web.AsyncWebClient;

import org.json.JSONObject;

public class ContactUsFrag extends Fragment {

    private final static String TAG = "V_" + ContactUsFrag.class.getSimpleName();
    public FragCallback callbackobj = null;
    /**
     * Read from the "fragment_data" argument in onViewCreated; false when the fragment has no
     * arguments.
     */
    boolean showBackBtn = false;
    /**
     * Kept from onCreateView because the layout listener measures it and finds the footer through
     * it.
     */
    View view;
    LinearLayoutCompat body;
    private Context context = null;

    /**
     * Fragment's UI
     */
    private EditText contact_us_first_name_et = null;
    private EditText contact_us_last_name_et = null;
    private EditText contact_us_email_id_et = null;
    private EditText contact_us_phone_et = null;
    /**
     * Its positions map to the values sent as preferred contact in validateAndSubmitContactUs,
     * with position 0 meaning nothing chosen.
     */
    private Spinner spinner_preferred_contact = null;
    private Spinner spinner_subject = null;
    private EditText contact_us_comment_et = null;

    public static ContactUsFrag newInstance(boolean showBackBtn) {
        Bundle bundle = new Bundle();
        // The flag is stored under "fragment_data", the key onViewCreated reads back.
        bundle.putBoolean("fragment_data", showBackBtn);
        ContactUsFrag fragment = new ContactUsFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException unless the host implements FragCallback; the stored context is
        // also used for the spinners and the footer drawable.
        callbackobj = (FragCallback) context;
    }

    @Override
    public void onResume() {
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        setHeader();
        // The spinners are repopulated on every resume; they are already bound because
        // onViewCreated runs before onResume.
        setSpinner();
    }

    /**
     * Populate Spinners from Resources
     */
    private void setSpinner() {
        SpinnerSet.setSpinnerData(context, spinner_preferred_contact, R.array.contact_us_preferred_contact_list, null, true);
        SpinnerSet.setSpinnerData(context, spinner_subject, R.array.contact_us_subject_list, null, true);
    }

    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.contact_us);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(showBackBtn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode applies to the whole activity window, so the keyboard shifts the form up
        // instead of resizing the layout; nothing here restores the previous mode when the
        // fragment leaves.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    /**
     * View's
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contactus, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        if (getArguments() != null) {
            // Reading the flag here is enough because setHeader uses it only from onResume, which
            // comes later.
            showBackBtn = getArguments().getBoolean("fragment_data", false);
        }
        body = (LinearLayoutCompat) rootView.findViewById(R.id.body);
        //set OnGlobalLayoutListener
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(footerHidingListener);
        setUI(rootView);
    }

    /**
     * The listener uses the view field, which is only set in onCreateView; it is registered in
     * onViewCreated, so it never runs before that.
     */
    ViewTreeObserver.OnGlobalLayoutListener footerHidingListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //r will be populated with the coordinates of your view that area still visible.
            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);
            // Example: a root 1920 px tall with a visible frame from 0 to 1200 gives 720, above
            // 100, so the footer is hidden; a frame from 0 to 1880 gives 40 and the footer is
            // shown.
            int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
            if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                ((LinearLayoutCompat) view.findViewById(R.id.foooterer)).setVisibility(View.GONE);
            } else {
                ((LinearLayoutCompat) view.findViewById(R.id.foooterer)).setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * setting view
     *
     * @param rootView
     */
    private void setUI(View rootView) {
        setFooter(rootView);
        contact_us_first_name_et = (EditText) rootView.findViewById(R.id.contact_us_first_name_et);
        contact_us_last_name_et = (EditText) rootView.findViewById(R.id.contact_us_last_name_et);
        contact_us_email_id_et = (EditText) rootView.findViewById(R.id.contact_us_email_id_et);
        contact_us_phone_et = (EditText) rootView.findViewById(R.id.contact_us_phone_et);
        spinner_preferred_contact = (Spinner) rootView.findViewById(R.id.spinner_preferred_contact);
        spinner_subject = (Spinner) rootView.findViewById(R.id.spinner_subject);
        contact_us_comment_et = (EditText) rootView.findViewById(R.id.contact_us_comment_et);

        /**set focus on touch*/
        setFocusOnTouch();

        //get user details files and set
        String first_name = UserDetailsBean.appuser_fname;
        String last_name = UserDetailsBean.appuser_lname;
        String email_id = UserDetailsBean.appuser_email;
        String phone = UserDetailsBean.appuser_phone;

        // Each UserDetailsBean value must be non-null, since equals is called on it; an empty
        // value leaves the field as inflated.
        if (!first_name.equals("")) {
            contact_us_first_name_et.setText(first_name);
        }
        if (!last_name.equals("")) {
            contact_us_last_name_et.setText(last_name);
        }
        if (!email_id.equals("")) {
            contact_us_email_id_et.setText(email_id);
        }
        if (!phone.equals("")) {
            contact_us_phone_et.setText(phone);
        }
        // Tooltips and buttons are wired only after every field is bound, since the submit handler
        // reads all of them.
        setUpToolTips(rootView);
        setButtons(rootView);
    }

    private void setUpToolTips(View rootView) {
        // Each help area gets its own message; the name, email and phone rows reuse the profile
        // screen's view ids and messages.
        TooltipHelper.setTooltip(rootView.findViewById(R.id.myprofile_lastname_help_rl), R.string.tooltip_msg_myprofile_lastname);
        TooltipHelper.setTooltip(rootView.findViewById(R.id.myprofile_firstname_help_rl), R.string.tooltip_msg_myprofile_firstname);
        TooltipHelper.setTooltip(rootView.findViewById(R.id.myprofile_email_help_rl), R.string.tooltip_msg_myprofile_email);
        TooltipHelper.setTooltip(rootView.findViewById(R.id.myprofile_cellphone_help_rl), R.string.tooltip_msg_myprofile_cellphone);
        TooltipHelper.setTooltip(rootView.findViewById(R.id.cu_preferred_contact_rl), R.string.tooltip_msg_cu_preferred_contact);
        TooltipHelper.setTooltip(rootView.findViewById(R.id.cu_subject_rl), R.string.tooltip_msg_myprofile_cu_subject);
        TooltipHelper.setTooltip(rootView.findViewById(R.id.cu_comments_rl), R.string.tooltip_msg_cu_comments);

    }

    /**
     * Setting footer
     */
    private void setFooter(View rootView) {
        // The selected variant of the contact icon is drawn above the button's text, marking this
        // screen in the footer.
        Drawable iconDrawable = ViewUtil.getDrawable(context, R.drawable.footer_icon_contact_selected);
        ((Button) rootView.findViewById(R.id.footer_btn_contact)).setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
    }//setFooter

    /**
     * set focus on touch
     */
    private void setFocusOnTouch() {
        // Only the five text fields get a listener, each built around its own field; the spinners
        // are left as they are.
        contact_us_first_name_et.setOnTouchListener(new FocusOnTouchUtil(contact_us_first_name_et));
        contact_us_last_name_et.setOnTouchListener(new FocusOnTouchUtil(contact_us_last_name_et));
        contact_us_email_id_et.setOnTouchListener(new FocusOnTouchUtil(contact_us_email_id_et));
        contact_us_phone_et.setOnTouchListener(new FocusOnTouchUtil(contact_us_phone_et));
        contact_us_comment_et.setOnTouchListener(new FocusOnTouchUtil(contact_us_comment_et));
    }

    /**
     * Setting Button Listener
     */
    private void setButtons(View rootView) {
        //Cancel Button
        com.at.virbac.util.font.Button contact_us_cancel_btn = (com.at.virbac.util.font.Button) rootView.findViewById(R.id.contact_us_cancel_btn);
        contact_us_cancel_btn.setOnClickListener(new View.OnClickListener() {

            // Cancel behaves like the host's back action, leaving the form without sending
            // anything.
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).onBackPressed();
            }
        });

        com.at.virbac.util.font.Button contact_us_submit_btn = (com.at.virbac.util.font.Button) rootView.findViewById(R.id.contact_us_submit_btn);
        contact_us_submit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                validateAndSubmitContactUs();
            }
        });
    }

    /**
     * Validate contact us details
     */
    protected void validateAndSubmitContactUs() {
        // Every text value is trimmed, so input made only of spaces counts as empty.
        String first_name = contact_us_first_name_et.getText().toString().trim();
        String last_name = contact_us_last_name_et.getText().toString().trim();
        String email_id = contact_us_email_id_et.getText().toString().trim();
        String phone = contact_us_phone_et.getText().toString().trim();
        // getSelectedItem needs the spinner to hold items, which setSpinner supplies on resume.
        String subject = spinner_subject.getSelectedItem().toString().trim();
        String comment = contact_us_comment_et.getText().toString().trim();

        // The host activity is fetched once and used both to load the placeholder text and to show
        // each error dialog.
        FragmentActivity activity = getActivity();
        String select_one_ = StringUtil.getStringFromResource(activity, R.string.select_one_option_).trim();
        String preferred_contact = "";
        // Only positions 1 and 2 map to values sent to the server; position 0 or any other
        // position gets the placeholder, which the check below rejects. For example, position 2
        // sends "mobile".
        switch (spinner_preferred_contact.getSelectedItemPosition()) {
            case 0:
                preferred_contact = select_one_;
                break;
            case 1:
                preferred_contact = "email";
                break;
            case 2:
                preferred_contact = "mobile";
                break;
            default:
                preferred_contact = select_one_;
        }

        // Checks run in this order and only the first failure is shown; for example, an empty
        // first name together with a bad email reports only the first name.
        if (first_name.isEmpty()) {
            ShowDialog.showErrorMsg(activity, R.string.please_enter_first_name);
        } else if (last_name.isEmpty()) {
            ShowDialog.showErrorMsg(activity, R.string.please_enter_last_name);
        } else if (email_id.isEmpty()) {
            ShowDialog.showErrorMsg(activity, R.string.please_enter_an_email_address);
        } else if (!ValidatorUtil.isValidEmailAddress(email_id)) {
            ShowDialog.showErrorMsg(activity, R.string.please_enter_a_valid_email_address);
        } else if (phone.isEmpty()) {
            ShowDialog.showErrorMsg(activity, R.string.please_enter_phone_no);
        } else if (!ValidatorUtil.isValidPhone(phone)) {
            ShowDialog.showErrorMsg(activity, R.string.please_enter_a_valid_phone_no);
        } else if (preferred_contact.equals(select_one_)) {
            ShowDialog.showErrorMsg(activity, R.string.please_select_preferred_contact);
        } else if (subject.equals(select_one_)) {
            ShowDialog.showErrorMsg(activity, R.string.please_select_subject);
        } else if (comment.isEmpty()) {
            ShowDialog.showErrorMsg(activity, R.string.please_enter_comment);
        } else {
            submitFeedback(first_name, last_name, email_id, phone, preferred_contact, subject, comment);
        }
    }

    /**
     * Submit Feedback
     *
     * @param first_name
     * @param last_name
     * @param email_id
     * @param phone
     * @param preferred_contact
     * @param subject
     * @param comment
     */
    private void submitFeedback(String first_name,
                                String last_name, String email_id, String phone,
                                String preferred_contact, String subject,
                                String comment) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "contact-us");
        requestParams.put("user_first_name", first_name);
        requestParams.put("user_last_name", last_name);
        requestParams.put("user_email", email_id);
        requestParams.put("user_mobile", phone);
        // The language comes from the session and the city from the static user details, not from
        // anything typed into the form.
        requestParams.put("preffered_language", SessionManager.getInstance(getActivity()).getUserLanguage());
        requestParams.put("preferred_contact", preferred_contact);
        requestParams.put("city", UserDetailsBean.city_name);
        requestParams.put("subject", subject);
        requestParams.put("content", comment);

        // Hiding the keyboard before the request also lets the layout listener bring the footer
        // back.
        KeyboardUtil.hideSoftKeyboard(getActivity());
        AsyncWebClient.getInstance().getData(getActivity(), requestParams, new AsyncWebClient.WebServiceCallback() {

            @Override
            public void OnSuccess(JSONObject response) {
                if (response != null) {
                    // A response that arrives after the fragment is detached returns here, since
                    // the casts below need the host activity.
                    if (getActivity() == null) {
                        return;
                    }

                    // The thank-you screen is shown only after popFromBackstack returns; an
                    // exception from either call is swallowed, leaving the form on screen.
                    try {
                        ((HomeActivity) getActivity()).popFromBackstack(ContactUsFrag.newInstance(showBackBtn));
                        ((HomeActivity) getActivity()).showFragment(new ContactUsThankYouFrag(), true, false);
                    } catch (Exception e) {

                    }

                }
            }

            @Override
            public void OnNetworkNotConnected() {
            }

            @Override
            public void OnFailure(int statusCode, String response) {
            }
        }, "POST", true);

    }

}
