/*
 * Shows the signed-in user's profile, read from static UserDetailsBean fields, in a read-only mode
 * that one button switches into edit mode and, on a second tap, validates the form and posts it to
 * the server. After onAttach stores the context, onViewCreated binds the views in setUI, which
 * also starts a "location" request. That request's success callback parses the countries and calls
 * setSpinners, which chains the country, province, TSA and town pickers through selection
 * listeners. The current mode is held as the tag of myprofile_edit_save_ll (R.string.edit_cap or
 * R.string.save_cap), and the click, checkbox and picker listeners read it to decide whether to
 * act. A successful save writes the returned profile to a file, the parser and the session, then
 * restarts HomeActivity if the language id changed.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.constants.LANGUAGE;
import com.at.virbac.constants.RegisterType;
import com.at.virbac.data.FindTSAListData;
import com.at.virbac.data.LocationData;
import com.at.virbac.data.TempData;
import com.at.virbac.dialog.CustomDialog;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.helper.CountryCodeHelper;
import com.at.virbac.helper.DrawerBtnUtil;
import com.at.virbac.helper.SpinnerSet;
import com.at.virbac.helper.TooltipHelper;
import com.at.virbac.model.AgriBusinessBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.model.UserDetailsBean;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.FocusOnTouchUtil;
import com.at.virbac.util.KeyboardUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.NetworkUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.ValidatorUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.font.AutoCompleteTextView;
import com.at.virbac.util.font.EditText;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.CountryListJSONDataParser;
import com.at.virbac.util.parser.TSAListJSONDataParser;
import com.at.virbac.util.parser.UserDetailsJSONDataParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host activity must implement FragCallback, because onAttach casts the context to it. It must
 * also be a HomeActivity, because setHeader casts getActivity() to that type.
 */
public class MyProfileFrag extends Fragment {

    /**
     * Set in onAttach by casting the host context, so it is only non-null while the fragment is
     * attached.
     */
    public FragCallback callbackobj = null;

    private static final String TAG = "V_" + MyProfileFrag.class.getSimpleName();
    /**
     * Stored in onAttach, which runs before onCreate and onViewCreated, so the helper calls in
     * those methods get a non-null context.
     */
    private Context context = null;

    /**
     * Besides being the edit/save button, its tag is the fragment's mode flag: R.string.edit_cap
     * means read-only and R.string.save_cap means editing. The click handler, the checkbox
     * listeners, the province picker and setTSA all compare against it.
     */
    private LinearLayoutCompat myprofile_edit_save_ll = null;
    private ImageView myprofile_edit_save_iv = null;
    private TextView myprofile_edit_save_tv = null;
    /**
     * Shows the dial code wrapped in parentheses. ValidateAndUpdateUserProfile and the country
     * listener strip "(" and ")" before using the digits.
     */
    private TextView isd_text_view = null;

    private EditText my_profile_lastname_et = null;
    private EditText my_profile_firstname_et = null;
    private EditText my_profile_email_et = null;
    private EditText my_profile_cellphone_et = null;
    private EditText my_profile_farmname_et = null;

    private CheckBox check_box_beef = null;
    private CheckBox check_box_goat = null;
    private CheckBox check_box_sheep = null;
    private CheckBox check_box_dairy = null;
    private CheckBox check_box_pig = null;
    private CheckBox check_box_ostrich = null;
    private CheckBox check_box_game = null;
    private CheckBox check_box_poultry = null;
    private CheckBox check_box_other = null;

    private Spinner spBeef = null;
    private Spinner spGoat = null;
    private Spinner spSheep = null;
    private Spinner spDairy = null;
    private Spinner spPig = null;
    private Spinner spOstrich = null;
    private Spinner spGame = null;
    private Spinner spPoultry = null;
    private Spinner spOther = null;

    private Spinner spinner_country = null;
    private Spinner spinner_province = null;
    private Spinner spinner_tsa = null;
    private RelativeLayout tsa_rl;
    private AutoCompleteTextView myprofile_town_et = null;
    private Spinner myprofile_spinner_language = null;
    private CheckBox is_tsa_cb = null;
    private ImageView profile_logo_iv = null;

    /**
     * Stays null until a TSA search succeeds. After that it starts with the select_tsa_ prompt and
     * ends with dont_know, with the server's TSA names in between. ValidateAndUpdateUserProfile
     * reads the TSA spinner only when this list is non-null and non-empty.
     */
    private List<String> tsaNameList;

    /**
     * Index i holds the checkbox whose tag is i + 1, so setCheckBoxes can turn a stored farm type
     * id straight into a position.
     */
    private List<CheckBox> farmingCBList = new ArrayList<>();

    /**
     * Pairs each farming checkbox with its herd-size spinner. The checked-change listeners and the
     * save loop both go through this map, so a checkbox added without an entry here gets no herd
     * size and no JSON output.
     */
    private HashMap<CheckBox, Spinner> farmingMap = new HashMap<>();

    private TextView tap_edit_to_make_changes_tv = null;
    private TextView profile_logo_textview = null;

    /**
     * Read from the "fragment_data" argument and passed on to HomeActivity to show or hide the
     * header back button.
     */
    private boolean showBackBtn = false;
    /**
     * Read from the "data_id" argument. Any value other than -1 is passed to DrawerBtnUtil to
     * highlight that drawer button.
     */
    private int btnId = -1;

    /*Tool tip*/
    private List<View> toolTipViewList = new ArrayList<>();
    private View myprofile_firstname_help_rl = null;
    private View myprofile_lastname_help_rl = null;
    private View myprofile_email_help_rl = null;
    private View myprofile_cellphone_help_rl = null;
    private View myprofile_farmname_help_rl = null;
    private View myprofile_type_of_farming_help_rl = null;
    private View myprofile_country_help_rl = null;
    private View myprofile_province_help_rl = null;
    private View myprofile_town_help_rl = null;
    private View myprofile_language_help_rl = null;
    private View myprofile_is_tsa_cb_help_rl = null;
    /*Tool tip*/

    private static final String TOWN_TEXT = "town_text";

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so the
     * arguments travel in the Bundle built by newInstance rather than through constructor
     * parameters.
     */
    public MyProfileFrag() {
    }

    /**
     * Puts both values into the argument Bundle under the keys that onViewCreated reads back, so
     * they survive the fragment being re-created.
     */
    public static MyProfileFrag newInstance(boolean showBackBtn, int btnId) {

        Bundle args = new Bundle();
        args.putBoolean("fragment_data", showBackBtn);
        args.putInt("data_id", btnId);
        MyProfileFrag fragment = new MyProfileFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates with no parent, so the layout root's layout parameters are not resolved against
        // the container. The Fragment adds the returned view to the container itself.
        return inflater.inflate(R.layout.fragment_my_profile, null);
    }

    /**
     * The order matters. setUI must run first because setData and setProfileData use the views and
     * lists it fills, and setCheckBoxes needs farmingCBList and farmingMap to be complete. The
     * country request started inside setUI finishes later, asynchronously, after this method has
     * returned.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {

            showBackBtn = getArguments().getBoolean("fragment_data", false);
            btnId = getArguments().getInt("data_id");
        }

        setUI(view);

        /*Highlight the drawer button*/
        if (btnId != -1) {

            DrawerBtnUtil.setButtonBackGToSelected(context, btnId);
        }

        setHeader();

        setData();

        setProfileData();

        if ((int) myprofile_edit_save_ll.getTag() == R.string.save_cap) {
            setViewEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs ahead of super.onCreate and well before onCreateView, so the language that
        // LanguageUtil applies is already in place when the layout and its strings are loaded.
        LanguageUtil.changeAppLanguage(getActivity());

        super.onCreate(savedInstanceState);

        // Seeds the temporary town from the session city. onSaveInstanceState later overwrites it
        // with whatever the town field holds.
        TempData.myProfileTempTown = SessionManager.getInstance(context).getAppUserCity();

        /*Resize the layout when the keyboard is shown*/
        if (getActivity() != null) {

            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);

        this.context = context;

        // Throws ClassCastException when the host activity does not implement FragCallback.
        callbackobj = (FragCallback) context;
    }

    /**
     * Sets the TSA checkbox and TSA row from the user type, fills the four location and language
     * spinners with placeholder arrays, and leaves them all locked for read-only mode.
     * UserDetailsBean.user_type must be non-null here.
     */
    private void setData() {

        /*User type*/
        if (UserDetailsBean.user_type.equalsIgnoreCase("tsa")) {

            is_tsa_cb.setChecked(false);

        } else {

            is_tsa_cb.setChecked(true);
        }

        // Only the "user" type sees the TSA picker, and only that type sends user_tsa_id. For
        // example, "User" shows the row and checks the box, while "TSA" hides the row and unchecks
        // the box.
        if (UserDetailsBean.user_type.equalsIgnoreCase("user")) {

            tsa_rl.setVisibility(View.VISIBLE);

        } else {

            tsa_rl.setVisibility(View.GONE);
        }
        /*User type*/

        /*Fill blank place holder*/
        SpinnerSet.setSpinnerData(context, spinner_country, R.array.spinner_placeholder_item, null, false);

        // The placeholders give getSelectedItem a value to return before the location data
        // arrives. setSpinners replaces the country and province data once the country list is
        // parsed.
        SpinnerSet.setSpinnerData(context, spinner_province, R.array.spinner_placeholder_item, null, false);

        // A fixed array until setTSA swaps in the list returned by the server.
        SpinnerSet.setSpinnerData(context, spinner_tsa, R.array.spinner_tsa_item, null, false);

        // updateUserProfile maps entries 0 and 1 of this same array to language ids "1" and "2".
        // setSpinners may swap in spinner_languge_item2 when Zambia is selected.
        SpinnerSet.setSpinnerData(context, myprofile_spinner_language, R.array.spinner_languge_item, null, false);
        /*Fill blank place holder*/

        /*Disable on start*/
        spinner_country.setEnabled(false);
        spinner_province.setEnabled(false);
        spinner_tsa.setEnabled(false);
        // The town field is made non-focusable instead of disabled, so it stays readable.
        // setViewEnabled toggles both focus flags together.
        myprofile_town_et.setFocusable(false);
        myprofile_town_et.setFocusableInTouchMode(false);
        myprofile_spinner_language.setEnabled(false);
        /*Disable on start*/
    }

    /**
     * Casts the host to HomeActivity to set the header title and back button. This throws if the
     * fragment is hosted elsewhere.
     */
    private void setHeader() {

        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.my_profile);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(showBackBtn);
    }

    /**
     * Sets the labels and binds every view. It wires the edit/save button and the nine
     * checkbox-to-spinner pairs, attaches the tooltips, and finally starts the country request
     * whose callback fills the location pickers.
     */
    private void setUI(View v) {

        ((TextView) v.findViewById(R.id.my_profile_firstname_tv)).setText(StringUtil.getHtmlStringFromResource(context, R.string.first_name__));

        ((TextView) v.findViewById(R.id.my_profile_lastname_tv)).setText(StringUtil.getHtmlStringFromResource(context, R.string.last_name__));

        ((TextView) v.findViewById(R.id.my_profile_email_tv)).setText(StringUtil.getHtmlStringFromResource(context, R.string.email__));

        ((TextView) v.findViewById(R.id.my_profile_cellphone_tv)).setText(StringUtil.getHtmlStringFromResource(context, R.string.cell_phone__));

        ((TextView) v.findViewById(R.id.my_profile_farmname_tv)).setText(StringUtil.getHtmlStringFromResource(context, R.string.farm_name__));

        ((TextView) v.findViewById(R.id.my_profile_type_of_farming_tv)).setText(StringUtil.getHtmlStringFromResource(context, R.string.type_of_farming__));

        ((TextView) v.findViewById(R.id.tv_my_profile_size_of_herd)).setText(StringUtil.getHtmlStringFromResource(context, R.string.size_of_herd_));

        ((TextView) v.findViewById(R.id.my_profile_country_tv)).setText(StringUtil.getHtmlStringFromResource(context, R.string.country__));

        ((TextView) v.findViewById(R.id.my_profile_province_tv)).setText(StringUtil.getHtmlStringFromResource(context, R.string.province__));

        ((TextView) v.findViewById(R.id.my_profile_town_tv)).setText(StringUtil.getHtmlStringFromResource(context, R.string.town__));

        ((TextView) v.findViewById(R.id.my_profile_language_tv)).setText(StringUtil.getHtmlStringFromResource(context, R.string.language__));

        isd_text_view = v.findViewById(R.id.isd_text_view);
        my_profile_lastname_et = v.findViewById(R.id.my_profile_lastname_et);
        my_profile_firstname_et = v.findViewById(R.id.my_profile_firstname_et);
        my_profile_email_et = v.findViewById(R.id.my_profile_email_et);
        my_profile_cellphone_et = v.findViewById(R.id.my_profile_cellphone_et);
        my_profile_farmname_et = v.findViewById(R.id.my_profile_farmname_et);
        myprofile_edit_save_ll = v.findViewById(R.id.myprofile_edit_save_ll);
        myprofile_edit_save_iv = v.findViewById(R.id.myprofile_edit_save_iv);
        myprofile_edit_save_tv = v.findViewById(R.id.myprofile_edit_save_tv);
        spinner_country = v.findViewById(R.id.myprofile_spinner_country);
        spinner_province = v.findViewById(R.id.myprofile_spinner_province);
        spinner_tsa = v.findViewById(R.id.myprofile_spinner_tsa);
        tsa_rl = v.findViewById(R.id.tsa_rl);
        myprofile_town_et = v.findViewById(R.id.myprofile_town_et);
        myprofile_spinner_language = v.findViewById(R.id.myprofile_spinner_language);
        is_tsa_cb = v.findViewById(R.id.is_tsa_cb);
        // Stays disabled until setViewEnabled(true) runs in edit mode.
        is_tsa_cb.setEnabled(false);
        profile_logo_iv = v.findViewById(R.id.profile_logo_iv);
        tap_edit_to_make_changes_tv = v.findViewById(R.id.tap_edit_to_make_changes_tv);
        profile_logo_textview = v.findViewById(R.id.profile_logo_textview);

        // Starts in read-only mode. Only the click handler and the save success callback change
        // this tag afterwards.
        myprofile_edit_save_ll.setTag(R.string.edit_cap);

        // A tap in read-only mode switches to edit mode, and a tap in edit mode validates and
        // sends. The fragment returns to read-only mode only in the success callback of the update
        // request, so a failed validation or a failed request leaves it in edit mode.
        myprofile_edit_save_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                /*Switch to edit mode on "Edit" btn click*/
                if ((int) myprofile_edit_save_ll.getTag() == R.string.edit_cap) {

                    // Edit mode is entered only when NetworkUtil reports a connection. Otherwise
                    // the tap changes nothing in this fragment.
                    if (NetworkUtil.isConnected(context, true)) {

                        ViewUtil.setDrawableBackground(context, myprofile_edit_save_iv, R.drawable.icon_save);

                        myprofile_edit_save_tv.setText(StringUtil.getStringFromResource(context, R.string.save_cap));

                        myprofile_edit_save_ll.setBackgroundColor(ViewUtil.getColor(context, R.color.app_color_9));

                        myprofile_edit_save_ll.setTag(R.string.save_cap);

                        tap_edit_to_make_changes_tv.setText(StringUtil.getStringFromResource(context, R.string.tap_save_to_update_and_save));

                        // setViewEnabled does not touch the herd spinners.
                        // enableFarmSpinners(true) then enables only the spinners whose checkbox
                        // is already checked.
                        setViewEnabled(true);

                        enableFarmSpinners(true);
                    }

                    /*To Save ProfileData on "Save" btn click*/
                } else if ((int) myprofile_edit_save_ll.getTag() == R.string.save_cap) {

                    ValidateAndUpdateUserProfile();
                }
            }
        });

        check_box_beef = v.findViewById(R.id.check_box_beef);
        // Each farming checkbox carries its farm type id, "1" to "9", as its tag. The id is sent
        // as "id" in user_farm_type. setCheckBoxes maps an id back to farmingCBList index id - 1,
        // so these tags and the list order below must stay in step.
        check_box_beef.setTag("1");

        check_box_goat = v.findViewById(R.id.check_box_goat);
        check_box_goat.setTag("2");

        check_box_sheep = v.findViewById(R.id.check_box_sheep);
        check_box_sheep.setTag("3");

        check_box_dairy = v.findViewById(R.id.check_box_dairy);
        check_box_dairy.setTag("4");

        check_box_pig = v.findViewById(R.id.check_box_pig);
        check_box_pig.setTag("5");

        check_box_ostrich = v.findViewById(R.id.check_box_ostrich);
        check_box_ostrich.setTag("6");

        check_box_game = v.findViewById(R.id.check_box_game);
        check_box_game.setTag("7");

        check_box_poultry = v.findViewById(R.id.check_box_poultry);
        check_box_poultry.setTag("8");

        check_box_other = v.findViewById(R.id.check_box_other);
        check_box_other.setTag("9");

        farmingCBList.add(check_box_beef);
        farmingCBList.add(check_box_goat);
        farmingCBList.add(check_box_sheep);
        farmingCBList.add(check_box_dairy);
        farmingCBList.add(check_box_pig);
        farmingCBList.add(check_box_ostrich);
        farmingCBList.add(check_box_game);
        farmingCBList.add(check_box_poultry);
        farmingCBList.add(check_box_other);

        spBeef = v.findViewById(R.id.sp_beef);

        spGoat = v.findViewById(R.id.sp_goat);

        spSheep = v.findViewById(R.id.sp_sheep);

        spDairy = v.findViewById(R.id.sp_dairy);

        spPig = v.findViewById(R.id.sp_pig);

        spOstrich = v.findViewById(R.id.sp_ostrich);

        spGame = v.findViewById(R.id.sp_game);

        spPoultry = v.findViewById(R.id.sp_poultry);

        spOther = v.findViewById(R.id.sp_other);

        // All nine herd spinners share R.array.herd_sizes. Position 0 counts as "no size chosen",
        // and the selected position itself is what gets saved. For example, picking the third item
        // sends "value": "2".
        SpinnerSet.setSpinnerData(context, spBeef, R.layout.item_simple_spinner_item2, R.array.herd_sizes, null, false);

        SpinnerSet.setSpinnerData(context, spGoat, R.layout.item_simple_spinner_item2, R.array.herd_sizes, null, false);

        SpinnerSet.setSpinnerData(context, spSheep, R.layout.item_simple_spinner_item2, R.array.herd_sizes, null, false);

        SpinnerSet.setSpinnerData(context, spDairy, R.layout.item_simple_spinner_item2, R.array.herd_sizes, null, false);

        SpinnerSet.setSpinnerData(context, spPig, R.layout.item_simple_spinner_item2, R.array.herd_sizes, null, false);

        SpinnerSet.setSpinnerData(context, spOstrich, R.layout.item_simple_spinner_item2, R.array.herd_sizes, null, false);

        SpinnerSet.setSpinnerData(context, spGame, R.layout.item_simple_spinner_item2, R.array.herd_sizes, null, false);

        SpinnerSet.setSpinnerData(context, spPoultry, R.layout.item_simple_spinner_item2, R.array.herd_sizes, null, false);

        SpinnerSet.setSpinnerData(context, spOther, R.layout.item_simple_spinner_item2, R.array.herd_sizes, null, false);

        // Locks all nine herd spinners until edit mode is entered.
        enableFarmSpinners(false);

        farmingMap.put(check_box_beef, spBeef);

        farmingMap.put(check_box_goat, spGoat);

        farmingMap.put(check_box_sheep, spSheep);

        farmingMap.put(check_box_dairy, spDairy);

        farmingMap.put(check_box_pig, spPig);

        farmingMap.put(check_box_ostrich, spOstrich);

        farmingMap.put(check_box_game, spGame);

        farmingMap.put(check_box_poultry, spPoultry);

        farmingMap.put(check_box_other, spOther);

        // farmingMap is a HashMap, so this loop, and the save loop, run in no fixed checkbox
        // order. The listener only acts in edit mode, so setChecked calls made while loading the
        // profile leave the herd spinners alone.
        for (Map.Entry<CheckBox, Spinner> entry : farmingMap.entrySet()) {

            entry.getKey().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    if (((int) myprofile_edit_save_ll.getTag()) == R.string.save_cap) {

                        if (isChecked) {

                            // In edit mode, checking a box enables its spinner and preselects
                            // position 1, so a new farm type passes the herd-size check without
                            // further input.
                            farmingMap.get(compoundButton).setEnabled(true);

                            farmingMap.get(compoundButton).setSelection(1);

                        } else {

                            // Unchecking disables the spinner and resets it to position 0. The
                            // save loop skips unchecked boxes in any case.
                            farmingMap.get(compoundButton).setEnabled(false);

                            farmingMap.get(compoundButton).setSelection(0);
                        }
                    }
                }
            });
        }

        /*Disable on start*/
        spinner_country.setEnabled(false);
        spinner_province.setEnabled(false);
        spinner_tsa.setEnabled(false);
        myprofile_town_et.setFocusable(false);
        myprofile_town_et.setFocusableInTouchMode(false);
        myprofile_spinner_language.setEnabled(false);
        /*Disable on start*/

        isd_text_view.setText("(" + CountryCodeHelper.getCountryCode(context) + ")");

        ViewUtil.setEditTextPrefix(v.getContext(), my_profile_cellphone_et);

        setUpToolTips(v);

        // Asynchronous: setSpinners runs later from the success callback, after onViewCreated has
        // already run setData and setProfileData.
        getCountryDataList();
    }

    /**
     * With true, this only enables the spinners of checked boxes and never disables any. With
     * false, it disables all nine regardless of their checkboxes.
     */
    private void enableFarmSpinners(boolean isEnableFarm) {

        if (isEnableFarm) {

            if (check_box_beef.isChecked()) {

                spBeef.setEnabled(true);
            }

            if (check_box_goat.isChecked()) {

                spGoat.setEnabled(true);
            }

            if (check_box_sheep.isChecked()) {

                spSheep.setEnabled(true);
            }

            if (check_box_dairy.isChecked()) {

                spDairy.setEnabled(true);
            }

            if (check_box_pig.isChecked()) {

                spPig.setEnabled(true);
            }

            if (check_box_ostrich.isChecked()) {

                spOstrich.setEnabled(true);
            }

            if (check_box_game.isChecked()) {

                spGame.setEnabled(true);
            }

            if (check_box_poultry.isChecked()) {

                spPoultry.setEnabled(true);
            }

            if (check_box_other.isChecked()) {

                spOther.setEnabled(true);
            }

        } else {

            spBeef.setEnabled(isEnableFarm);

            spGoat.setEnabled(isEnableFarm);

            spSheep.setEnabled(isEnableFarm);

            spDairy.setEnabled(isEnableFarm);

            spPig.setEnabled(isEnableFarm);

            spOstrich.setEnabled(isEnableFarm);

            spGame.setEnabled(isEnableFarm);

            spPoultry.setEnabled(isEnableFarm);

            spOther.setEnabled(isEnableFarm);
        }
    }

    /**
     * Binds the eleven help views, rebuilds toolTipViewList and attaches a tooltip message to each
     * help view.
     */
    private void setUpToolTips(View view) {

        myprofile_firstname_help_rl = view.findViewById(R.id.myprofile_firstname_help_rl);
        myprofile_lastname_help_rl = view.findViewById(R.id.myprofile_lastname_help_rl);
        myprofile_email_help_rl = view.findViewById(R.id.myprofile_email_help_rl);
        myprofile_cellphone_help_rl = view.findViewById(R.id.myprofile_cellphone_help_rl);
        myprofile_farmname_help_rl = view.findViewById(R.id.myprofile_farmname_help_rl);
        myprofile_type_of_farming_help_rl = view.findViewById(R.id.myprofile_type_of_farming_help_rl);
        myprofile_country_help_rl = view.findViewById(R.id.myprofile_country_help_rl);
        myprofile_province_help_rl = view.findViewById(R.id.myprofile_province_help_rl);
        myprofile_town_help_rl = view.findViewById(R.id.myprofile_town_help_rl);
        myprofile_language_help_rl = view.findViewById(R.id.myprofile_language_help_rl);
        myprofile_is_tsa_cb_help_rl = view.findViewById(R.id.myprofile_is_tsa_cb_help_rl);

        try {

            // The fragment instance keeps its fields when the view is rebuilt, so the list is
            // emptied before it is filled again.
            toolTipViewList.clear();
        } catch (Exception e) {

            e.printStackTrace();
        }

        toolTipViewList.add(myprofile_firstname_help_rl);

        toolTipViewList.add(myprofile_firstname_help_rl);

        toolTipViewList.add(myprofile_lastname_help_rl);

        toolTipViewList.add(myprofile_email_help_rl);

        toolTipViewList.add(myprofile_cellphone_help_rl);

        toolTipViewList.add(myprofile_farmname_help_rl);

        toolTipViewList.add(myprofile_type_of_farming_help_rl);

        toolTipViewList.add(myprofile_country_help_rl);

        toolTipViewList.add(myprofile_province_help_rl);

        toolTipViewList.add(myprofile_town_help_rl);

        toolTipViewList.add(myprofile_language_help_rl);

        toolTipViewList.add(myprofile_is_tsa_cb_help_rl);

        TooltipHelper.setTooltip(myprofile_firstname_help_rl, R.string.tooltip_msg_myprofile_firstname);
        TooltipHelper.setTooltip(myprofile_lastname_help_rl, R.string.tooltip_msg_myprofile_lastname);
        TooltipHelper.setTooltip(myprofile_email_help_rl, R.string.tooltip_msg_myprofile_email);
        TooltipHelper.setTooltip(myprofile_cellphone_help_rl, R.string.tooltip_msg_myprofile_cellphone);
        TooltipHelper.setTooltip(myprofile_farmname_help_rl, R.string.tooltip_msg_myprofile_farmname);
        // The farming help here uses the "select farm type and herd size" message, while
        // enableTooltips(true) attaches the tooltip_msg_myprofile_type_of_firm message to the same
        // view.
        TooltipHelper.setTooltip(myprofile_type_of_farming_help_rl, R.string.tooltip_msg_myprofile_select_farm_type_and_herd_size);
        TooltipHelper.setTooltip(myprofile_country_help_rl, R.string.tooltip_msg_myprofile_country);
        TooltipHelper.setTooltip(myprofile_province_help_rl, R.string.tooltip_msg_myprofile_province);
        TooltipHelper.setTooltip(myprofile_town_help_rl, R.string.tooltip_msg_myprofile_town);
        TooltipHelper.setTooltip(myprofile_language_help_rl, R.string.tooltip_msg_myprofile_language);
        TooltipHelper.setTooltip(myprofile_is_tsa_cb_help_rl, R.string.tooltip_msg_tsa_);
    }

    /**
     * With true, this re-attaches the tooltip messages through TooltipHelper. With false, it
     * clears the click listener of every help view through disableView.
     */
    private void enableTooltips(boolean isEnable) {

        if (isEnable) {

            TooltipHelper.setTooltip(myprofile_firstname_help_rl, R.string.tooltip_msg_myprofile_firstname);
            TooltipHelper.setTooltip(myprofile_lastname_help_rl, R.string.tooltip_msg_myprofile_lastname);
            TooltipHelper.setTooltip(myprofile_email_help_rl, R.string.tooltip_msg_myprofile_email);
            TooltipHelper.setTooltip(myprofile_cellphone_help_rl, R.string.tooltip_msg_myprofile_cellphone);
            TooltipHelper.setTooltip(myprofile_farmname_help_rl, R.string.tooltip_msg_myprofile_farmname);
            TooltipHelper.setTooltip(myprofile_type_of_farming_help_rl,
                                     R.string.tooltip_msg_myprofile_type_of_firm);
            TooltipHelper.setTooltip(myprofile_country_help_rl, R.string.tooltip_msg_myprofile_country);
            TooltipHelper.setTooltip(myprofile_province_help_rl, R.string.tooltip_msg_myprofile_province);
            TooltipHelper.setTooltip(myprofile_town_help_rl, R.string.tooltip_msg_myprofile_town);
            TooltipHelper.setTooltip(myprofile_language_help_rl, R.string.tooltip_msg_myprofile_language);
            TooltipHelper.setTooltip(myprofile_is_tsa_cb_help_rl, R.string.tooltip_msg_tsa_);
        } else {

            disableView(myprofile_firstname_help_rl);

            disableView(myprofile_lastname_help_rl);

            disableView(myprofile_email_help_rl);

            disableView(myprofile_cellphone_help_rl);

            disableView(myprofile_farmname_help_rl);

            disableView(myprofile_type_of_farming_help_rl);

            disableView(myprofile_country_help_rl);

            disableView(myprofile_province_help_rl);

            disableView(myprofile_town_help_rl);

            disableView(myprofile_language_help_rl);

            disableView(myprofile_is_tsa_cb_help_rl);
        }
    }

    /**
     * Ignores null views and clears the view's click listener. Any exception from doing so is only
     * printed.
     */
    private void disableView(View view) {

        if (view != null) {

            try {

                view.setOnClickListener(null);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Reads and trims every field, resolves the TSA, and builds the farm-type JSON. It then runs
     * its checks in a fixed order, where the first failing check shows its message and stops. Only
     * when every check passes does it call updateUserProfile. The herd-size check runs before the
     * check that at least one farm type is ticked.
     */
    private void ValidateAndUpdateUserProfile() {

        final String lname = my_profile_lastname_et.getText()
                .toString().trim();
        final String fname = my_profile_firstname_et.getText()
                .toString().trim();
        final String email = my_profile_email_et.getText()
                .toString().trim();
        final String cellphone = my_profile_cellphone_et.getText()
                .toString().trim();
        final String farmName = my_profile_farmname_et.getText().toString().trim();
        // Never null at this point, because setData fills both spinners with placeholder arrays
        // before any tap can reach here.
        final String selectedCountry = spinner_country.getSelectedItem().toString().trim();
        final String selectedProvince = spinner_province.getSelectedItem().toString().trim();
        // Defaults to the dont_know text. That default is kept for non-"user" types, and for a
        // "user" whose TSA list has not loaded, in which case this text is what updateUserProfile
        // sends as user_tsa_id.
        String tsaName = getString(R.string.dont_know);
        if (UserDetailsBean.user_type.equalsIgnoreCase("user")) {
            if (spinner_tsa != null && spinner_tsa.getSelectedItem() != null && tsaNameList != null && !tsaNameList.isEmpty()) {
                tsaName = spinner_tsa.getSelectedItem().toString().trim();
                // "Don't know" becomes "-1", which setTSA maps back to the last list entry. The
                // select_tsa_ prompt is left as its own text so that the check further down flags
                // it. Any other name is turned into an id through FindTSAListData.getTSAID.
                if (spinner_tsa.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.dont_know))) {
                    tsaName = "-1";
                } else if (!tsaName.equalsIgnoreCase(getString(R.string.select_tsa_))) {
                    tsaName = FindTSAListData.getTSAID(tsaName);
                }
            }
        }

        final String town = myprofile_town_et.getText().toString().trim();
        final String selectedLanguage = myprofile_spinner_language.getSelectedItem().toString().trim();

        /*Validate farm*/
        JSONArray farmTypeJsonArray = new JSONArray();

        List<String> farmTypeAlertList = new ArrayList<>();

        // Checked boxes with herd position 0 go into farmTypeAlertList by their label. Other
        // checked boxes become {"id": tag, "value": position}. For example, beef at position 2
        // plus goat at position 0 gives [{"id":"1","value":"2"}] and one alert for goat. Iteration
        // follows HashMap order, not screen order.
        for (Map.Entry<CheckBox, Spinner> entry : farmingMap.entrySet()) {

            CheckBox farmCheckBox = entry.getKey();

            Spinner herdSpinner = entry.getValue();

            String ID = farmCheckBox.getTag().toString();

            int herdNumberSelectedItemPos = herdSpinner.getSelectedItemPosition();

            if (farmCheckBox.isChecked()) {

                if (herdNumberSelectedItemPos == 0) {

                    farmTypeAlertList.add(farmCheckBox.getText().toString());

                } else {

                    JSONObject farmObj = new JSONObject();

                    try {

                        farmObj.put("id", ID);
                        farmObj.put("value", herdNumberSelectedItemPos + "");

                        farmTypeJsonArray.put(farmObj);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        }

        boolean isValid = true;

        String errorMsg = "";

        if (farmTypeAlertList.size() > 0) {

            isValid = false;

            // The names are joined with ", " and a final "." is added, so two missing sizes
            // produce "A, B." inside the please_select_value_for___ message.
            String value = TextUtils.join(", ", farmTypeAlertList);

            errorMsg = StringUtil.getFormattedStringFromResource(getContext(), R.string.please_select_value_for___, value + ".");
        }
        /*Validate farm*/

        String arb = "0";
        // The TSA checkbox state is sent as user_is_tsa-style flag arb: "1" when checked,
        // otherwise "0".
        if (is_tsa_cb.isChecked()) {
            arb = "1";
        }
        /*Validation*/
        if (fname.isEmpty()) {

            ShowDialog.showErrorMsg(context, R.string.please_enter_first_name);

        } else if (lname.isEmpty()) {

            ShowDialog.showErrorMsg(context, R.string.please_enter_last_name);

        } else if (email.isEmpty()) {

            ShowDialog.showErrorMsg(context, R.string.please_enter_an_email_address);

        } else if (!ValidatorUtil.isValidEmailAddress(email)) {

            ShowDialog.showErrorMsg(context, R.string.please_enter_a_valid_email_address);

        } else if (cellphone.isEmpty()) {

            ShowDialog.showErrorMsg(context, R.string.please_enter_phone_no);

        } else if (!ValidatorUtil.isValidPhone2(cellphone)) {

            ShowDialog.showErrorMsg(context, R.string.your_mobile_number_should_be_9_digits);

        } else if (farmName.isEmpty()) {

            ShowDialog.showErrorMsg(context, R.string.please_enter_farm_name);

        } else if (!isValid) {

            ShowDialog.showErrorMsg(context, errorMsg);

        } else if (!validateTypeOfFarming()) {

            // Reached only when no checked box lacked a herd size, so this catches the case where
            // no farm type is ticked at all.
            ShowDialog.showErrorMsg(context, R.string.please_select_type_of_farming);

        } else if (selectedCountry.equals(StringUtil.getStringFromResource(context, R.string.select_))) {

            // The country and province prompts are recognised by comparing the selected text with
            // the select_ and select_province_ strings.
            ShowDialog.showErrorMsg(context, R.string.please_select_a_country);

        } else if (selectedProvince.equals(StringUtil.getStringFromResource(context, R.string.select_province_))) {

            ShowDialog.showErrorMsg(context, R.string.please_select_a_province);

        } else if (tsaName.equals(StringUtil.getStringFromResource(context, R.string.select_tsa_)) && UserDetailsBean.user_type.equalsIgnoreCase("user")) {

            // Applies only to the "user" type. tsaName equals the prompt text only when the user
            // left the select_tsa_ entry selected in a loaded list.
            ShowDialog.showErrorMsg(context, R.string.select_tsa_);

        } else if (selectedProvince.equals(StringUtil.getStringFromResource(context, R.string.select_))) {

            // This compares against the generic select_ text, which is a different string from the
            // select_province_ prompt checked above.
            ShowDialog.showErrorMsg(context, R.string.please_refresh_page);

        } else if (town.equals(StringUtil.getStringFromResource(context, R.string.select_town)) || town.equalsIgnoreCase("")) {

            // A blank town is rejected, as is the select_town prompt text.
            ShowDialog.showErrorMsg(context, R.string.enter_town);

        } else if (selectedLanguage.equals(StringUtil.getStringFromResource(context, R.string.select_))) {

            ShowDialog.showErrorMsg(context, R.string.please_refresh_page);

        } else {

            // The hint is reset before the request is sent, so it already reads "tap edit" even if
            // the request then fails and the button stays in save mode.
            tap_edit_to_make_changes_tv.setText(StringUtil.getStringFromResource(context, R.string.tap_edit_to_make_changes));

            // The phone is the dial code with its parentheses removed, followed by the trimmed
            // cellphone text. For example, "(27)" and "123456789" give "27123456789".
            updateUserProfile(lname, fname, email, isd_text_view.getText()
                    .toString().replace("(", "")
                    .replace(")", "") + my_profile_cellphone_et.getText().toString().trim(),
                              farmName, selectedCountry, selectedProvince, town,
                              selectedLanguage, arb, farmTypeJsonArray, tsaName);

        }
        /*Validation*/
    }

    /**
     * Returns true as soon as any checkbox in farmingCBList is checked. It returns false when none
     * is checked or the list is empty.
     */
    private boolean validateTypeOfFarming() {

        boolean isValid = false;

        for (CheckBox checkBox : farmingCBList) {

            if (checkBox.isChecked()) {

                isValid = true;

                break;
            }
        }

        return isValid;
    }

    /**
     * Converts the form values into update-profile request parameters. The country, province and
     * town names are turned into codes through LocationData, and the language text is turned into
     * an id. The request is then posted, and the mode is reset only when the response contains a
     * "profile" object.
     */
    private void updateUserProfile(String lname, String fname, String email_address, String phone, String farmName, String country,
                                   String province, String city, String selectedLanguage, String arb, JSONArray farmTypeJsonArray, final String tsaName) {

        final RequestParams params = new RequestParams();

        params.put("action", "update-profile");

        params.put("user_email", email_address);

        params.put("user_mobile", phone);

        params.put("user_first_name", fname);

        params.put("user_last_name", lname);

        params.put("user_farm_name", farmName);

        if (farmTypeJsonArray != null) {
            params.put("user_farm_type", farmTypeJsonArray.toString());
        }

        // These lookups use the display names picked in the spinners, so the names must match the
        // entries parsed from the location response.
        params.put("user_country_id", LocationData.getCountryCode(country));

        params.put("user_province", LocationData.getProvinceCode(country, province));

        String cityCode = LocationData.getCityCode(country, province, city);

        // getCityCode must return non-null here because of the trim call. When the code is blank,
        // the typed town name is sent instead, which lets a town outside the autocomplete list
        // still be saved.
        params.put("user_city", cityCode.trim().length() > 0 ? cityCode : city);

        String langid = selectedLanguage;

        // Only the first two entries of spinner_languge_item are mapped, to "1" and "2". Any other
        // text, for example an entry of the second language array that matches neither, is sent as
        // the displayed text itself.
        if (langid.trim().equalsIgnoreCase(Objects.requireNonNull(getActivity()).getResources().getStringArray(R.array.spinner_languge_item)[0])) {

            langid = "1";

        } else if (langid.trim().equalsIgnoreCase(Objects.requireNonNull(getActivity()).getResources().getStringArray(R.array.spinner_languge_item)[1])) {

            langid = "2";
        }

        // Worked out before the request, because the success callback rewrites the session. After
        // that rewrite the stored language already equals the new one.
        final boolean isLanguageChanged = !langid.equalsIgnoreCase(SessionManager.getInstance(context).getUserLanguage());
        params.put("user_language_id", langid);

        // Only the "user" type sends a TSA id. For other types the TSA field is left out of the
        // request.
        if (UserDetailsBean.user_type.equalsIgnoreCase("user")) {
            params.put("user_tsa_id", tsaName);
        }

        // Sent as a POST. If the response lacks a "profile" object, nothing changes and the screen
        // stays in edit mode. The failure and no-network callbacks are empty, so they also leave
        // edit mode on.
        AsyncWebClient.getInstance().updateUserProfileData(getActivity(), params, new AsyncWebClient.WebServiceCallback() {

            public void OnSuccess(JSONObject result) {

                try {

                    if (result != null) {

                        JSONObject userObj = result.optJSONObject("profile");

                        if (userObj != null) {

                            // Puts the button, its tag and every input back into read-only mode,
                            // the reverse of the edit branch in the click handler.
                            KeyboardUtil.hideSoftKeyboard(getActivity());

                            ViewUtil.setDrawableBackground(context, myprofile_edit_save_iv, R.drawable.icon_edit);

                            myprofile_edit_save_tv.setText(StringUtil.getStringFromResource(context, R.string.edit_cap));

                            myprofile_edit_save_ll.setBackgroundColor(ViewUtil.getColor(context, R.color.bright_blue));

                            myprofile_edit_save_ll.setTag(R.string.edit_cap);

                            setViewEnabled(false);

                            enableFarmSpinners(false);

                            try {

                                // Caches the returned profile to user_details.txt, reloads
                                // UserDetailsBean from it and replaces the login session, in that
                                // order. The app language is then reapplied from the updated data.
                                AndroidFileFunctions.writeToFile(context, "user_details.txt", userObj.toString());

                                UserDetailsJSONDataParser.parse(context, userObj);

                                /*Append session*/
                                SessionManager.getInstance(context).createLoginSession(userObj.toString().trim());
                                /*Append session*/

                                LanguageUtil.changeAppLanguage(getActivity());

                                // A missing "response_message" throws here. The outer catch only
                                // prints it, after the screen has already returned to read-only
                                // mode.
                                changeConfiguration(result.getString("response_message").trim(), isLanguageChanged);

                            } catch (IOException e) {

                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            public void OnFailure(int statusCode, String errorResponse) {
            }

            public void OnNetworkNotConnected() {
            }
        }, "POST", true);
    }

    /**
     * Does nothing when the language id is unchanged. Otherwise it shows the server's message, and
     * on OK starts a new HomeActivity and finishes the current one, so the whole screen is rebuilt
     * in the new language.
     */
    private void changeConfiguration(String successText, boolean isLanguageChanged) {

        if (isLanguageChanged) {

            ShowDialog.showInfoMsg(context, successText, new CustomDialog.OnOkListener() {

                public void onOk() {

                    startActivity(new Intent(context, HomeActivity.class));

                    getActivity().finish();

                    TransitionAnimationUtil.animateNewActivity(getActivity());
                }
            });
        }
    }

    /**
     * Fills only the name, email and farm name fields and the farm types. The phone, town, country
     * and province are filled by setSpinners once the location data has loaded.
     */
    private void setProfileData() {

        my_profile_lastname_et.setText(UserDetailsBean.appuser_lname);
        my_profile_firstname_et.setText(UserDetailsBean.appuser_fname);
        my_profile_email_et.setText(UserDetailsBean.appuser_email);
        my_profile_farmname_et.setText(UserDetailsBean.appuser_farm_name);

        setCheckBoxes();
    }

    /**
     * Each map entry holds a farm type id and a herd position. For example, {"3": "2"} checks
     * farmingCBList.get(2), the sheep box, and selects position 2 on its spinner. A non-numeric
     * key, or an id outside 1 to 9, throws inside the per-entry try, so only that entry is
     * skipped.
     */
    private void setCheckBoxes() {

        try {

            HashMap<String, String> userFarmType = UserDetailsBean.getAppuser_farm_typeList();

            List<String> keyList = new ArrayList<>();

            keyList.addAll(userFarmType.keySet());

            if (userFarmType != null) {

                for (Map.Entry<String, String> stringStringEntry : userFarmType.entrySet()) {

                    String key = stringStringEntry.getKey().trim();

                    String value = stringStringEntry.getValue().trim();

                    try {

                        CheckBox farmCheckBox = farmingCBList.get(Integer.parseInt(key.trim()) - 1);

                        // The checked-change listener runs here too, but it acts only in edit
                        // mode. When loading in read-only mode, the herd spinners keep the
                        // position set below.
                        farmCheckBox.setChecked(true);

                        Integer position = Integer.parseInt(value);

                        Spinner spinner = farmingMap.get(farmCheckBox);

                        if (spinner != null) {

                            // The spinner gets a fresh herd_sizes adapter, and the stored position
                            // is then selected on that adapter.
                            SpinnerSet.setSpinnerData(context, spinner, R.layout.item_simple_spinner_item2, R.array.herd_sizes, null, false);

                            spinner.setSelection(position);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Runs once the country list has been parsed. It locks the town field and the TSA picker,
     * fills the country spinner with a listener that drives the province, TSA, town and language
     * pickers, and then selects the user's saved country and language.
     */
    private void setSpinners() {

        myprofile_town_et.setFocusable(false);
        myprofile_town_et.setFocusableInTouchMode(false);

        spinner_tsa.setEnabled(false);

        final String selectStr = StringUtil.getStringFromResource(context, R.string.select_).trim();

        final List<String> countryNameList = LocationData.getCountryNameList(context);

        setSpinnerData(spinner_country, countryNameList, new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Moves the province back to its first entry before the new country's provinces
                // are loaded.
                spinner_province.setSelection(0);

                final String selectedCountryStr = countryNameList.get(i).trim();

                // Choosing a country other than the saved one sets its dial code and clears the
                // town and phone. Choosing the saved country restores the saved town and phone.
                // setCountryISDCode runs first, so isd_text_view already holds the right code when
                // phoneISDTrimmer receives it without parentheses.
                if (!selectedCountryStr.equalsIgnoreCase(UserDetailsBean.country_name)) {

                    setCountryISDCode(selectedCountryStr);

                    myprofile_town_et.setText("");
                    my_profile_cellphone_et.setText("");

                } else {

                    setCountryISDCode(UserDetailsBean.country_name);

                    myprofile_town_et.setText(UserDetailsBean.city_name);

                    my_profile_cellphone_et.setText(CountryCodeHelper.phoneISDTrimmer(isd_text_view.getText().toString().replace("(", "").replace(")", ""), UserDetailsBean.appuser_phone));
                }

                // The province picker is enabled only when this selection happens in edit mode.
                boolean isEnable = (int) myprofile_edit_save_ll.getTag() == R.string.save_cap;

                if (!selectedCountryStr.equals(selectStr)) {

                    final List<String> provinceNameList = LocationData.getProvinceNameList(context, selectedCountryStr);

                    setSpinnerData(spinner_province, provinceNameList, new AdapterView.OnItemSelectedListener() {

                        // Any province other than the select_province_ prompt starts a TSA search
                        // with that country's and province's codes. The town autocomplete is
                        // attached only when the city list is non-empty and the user has a saved
                        // city name.
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            String selectedProvinceStr = "";

                            if (provinceNameList != null) {

                                selectedProvinceStr = provinceNameList.get(i).trim();
                            }

                            if (!selectedProvinceStr.equals(StringUtil.getStringFromResource(context, R.string.select_province_).trim())) {

                                setTSA(LocationData.getCountryCode(selectedCountryStr), LocationData.getProvinceCode(selectedCountryStr, selectedProvinceStr));

                                List<String> cityNameList = LocationData.getCityNameList(context, selectedCountryStr, selectedProvinceStr);

                                if (cityNameList != null && !cityNameList.isEmpty() && UserDetailsBean.city_name != null && !TextUtils.isEmpty(UserDetailsBean.city_name)) {

                                    setAutoCompleteAdapter(myprofile_town_et, cityNameList);
                                }
                            }
                        }

                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }

                    }, isEnable);

                    // Selects the saved province by name within the list of the country just
                    // chosen.
                    if (provinceNameList != null && !provinceNameList.isEmpty() && UserDetailsBean.province_name != null && !TextUtils.isEmpty(UserDetailsBean.province_name)) {

                        int indx = provinceNameList.indexOf(UserDetailsBean.province_name);

                        spinner_province.setSelection(indx);
                    }

                    // Zambia gets spinner_languge_item2 with the first entry selected. Every other
                    // country gets spinner_languge_item and keeps the position held before the
                    // swap; for example, position 1 stays at 1.
                    int pos = myprofile_spinner_language.getSelectedItemPosition();

                    if (selectedCountryStr.equalsIgnoreCase(StringUtil.getStringFromResource(getContext(), R.string.zambia))) {

                        SpinnerSet.setSpinnerData(context, myprofile_spinner_language, R.array.spinner_languge_item2, null, true);

                        myprofile_spinner_language.setSelection(0);

                    } else {

                        SpinnerSet.setSpinnerData(context, myprofile_spinner_language, R.array.spinner_languge_item, null, true);

                        myprofile_spinner_language.setSelection(pos);
                    }

                } else {

                    spinner_province.setEnabled(false);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        }, false);

        try {

            // Selecting the saved country fires the country listener above, which loads the
            // provinces and, through the province listener, the TSA list.
            if (UserDetailsBean.country_name != null && !TextUtils.isEmpty(UserDetailsBean.country_name)) {

                spinner_country.setSelection(countryNameList.indexOf(UserDetailsBean.country_name));

                try {

                    String language = SessionManager.getInstance(context).getUserLanguage();

                    // Position 0 is the default. Position 1 is chosen only when the session
                    // language equals LANGUAGE.AFRIKAANS.name.
                    myprofile_spinner_language.setSelection(0);

                    if (language.equalsIgnoreCase(LANGUAGE.AFRIKAANS.name)) {

                        myprofile_spinner_language.setSelection(1);
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /*Find TSA*/
    private void setTSA(String countryCode, String provinceCode) {

        // Sends a GET "search-tsa" request with the country code, adding the province only when it
        // is non-empty. On success it rebuilds tsaNameList and the TSA spinner.
        RequestParams params = new RequestParams();

        params.put("action", "search-tsa");

        params.put("country", countryCode);

        if (provinceCode != null && !TextUtils.isEmpty(provinceCode)) {

            params.put("province", provinceCode);
        }

        AsyncWebClient.getInstance()
                .getData(getActivity(), params, new AsyncWebClient.WebServiceCallback() {

                    public void OnSuccess(JSONObject result) {

                        // The callback can arrive after the fragment has left its activity, and
                        // getString throws IllegalStateException when the fragment is not
                        // attached.
                        if (!isAdded()) return;

                        if (result != null) {
                            // The list layout is the prompt, then the server names (null entries
                            // skipped), then dont_know. For example, two TSAs give four entries,
                            // with "Don't know" at index 3.
                            tsaNameList = new ArrayList<>();
                            tsaNameList.add(getString(R.string.select_tsa_));
                            TSAListJSONDataParser.parseFINDTSAList(result);

                            if (FindTSAListData.tsaList != null && !FindTSAListData.tsaList.isEmpty()) {

                                for (AgriBusinessBean.TSA tsaData : FindTSAListData.tsaList) {

                                    if (tsaData != null) {

                                        tsaNameList.add(tsaData.getTsa_name());
                                    }
                                }
                            }
                            tsaNameList.add(getString(R.string.dont_know));
                            boolean isEnable = (int) myprofile_edit_save_ll.getTag() == R.string.save_cap;
                            // The TSA picker is enabled only if the list arrives while the screen
                            // is in edit mode.
                            SpinnerSet.setSpinnerData(context, spinner_tsa, tsaNameList, null, isEnable);
                            // A saved id of "-1" selects the last entry, dont_know. Any other id
                            // selects the saved TSA by name. UserDetailsBean.user_tsa_id must be
                            // non-null here.
                            if (UserDetailsBean.user_tsa_id.equalsIgnoreCase("-1")) {

                                spinner_tsa.setSelection(tsaNameList.size() - 1);
                            } else {

                                int indx = tsaNameList.indexOf(UserDetailsBean.user_tsa_name);
                                spinner_tsa.setSelection(indx);
                            }
                        }
                    }

                    public void OnFailure(int statusCode, String errorResponse) {

                    }

                    public void OnNetworkNotConnected() {

                    }

                }, "GET", true);
    }

    /*Find TSA*/

    private void setSpinnerData(Spinner spinner, List<String> data, AdapterView.OnItemSelectedListener listener, boolean isEnable) {

        // Forwards to SpinnerSet with this fragment's context.
        SpinnerSet.setSpinnerData(context, spinner, data, listener, isEnable);
    }

    /**
     * Looks up the dial code for the country name and shows it in parentheses, which the phone
     * builder strips later.
     */
    private void setCountryISDCode(String selectedCountryStr) {

        String code = CountryCodeHelper.getCountryCodeFromName(selectedCountryStr);

        isd_text_view.setText("(" + code + ")");
    }

    /**
     * Switches the text fields, checkboxes, location pickers, language picker and TSA box between
     * editable and locked. The herd spinners are left to enableFarmSpinners. The first step always
     * resets the dial code to CountryCodeHelper.getCountryCode(context), replacing any code the
     * country listener had written.
     */
    protected void setViewEnabled(boolean isEnabled) {

        isd_text_view.setText("(" + CountryCodeHelper.getCountryCode(context) + ")");

        if (isEnabled) {

            FocusOnTouchUtil.setFocusable(my_profile_lastname_et);

            FocusOnTouchUtil.setFocusable(my_profile_firstname_et);

            FocusOnTouchUtil.setFocusable(my_profile_email_et);

            FocusOnTouchUtil.setFocusable(my_profile_cellphone_et);

            FocusOnTouchUtil.setFocusable(my_profile_farmname_et);

        } else {

            FocusOnTouchUtil.unSetFocusable(my_profile_lastname_et);

            FocusOnTouchUtil.unSetFocusable(my_profile_firstname_et);

            FocusOnTouchUtil.unSetFocusable(my_profile_email_et);

            FocusOnTouchUtil.unSetFocusable(my_profile_cellphone_et);

            FocusOnTouchUtil.unSetFocusable(my_profile_farmname_et);
        }

        // The checkboxes use setClickable rather than setEnabled, so in read-only mode they keep
        // their normal look while ignoring taps.
        check_box_beef.setClickable(isEnabled);

        check_box_goat.setClickable(isEnabled);

        check_box_sheep.setClickable(isEnabled);

        check_box_dairy.setClickable(isEnabled);

        check_box_pig.setClickable(isEnabled);

        check_box_ostrich.setClickable(isEnabled);

        check_box_game.setClickable(isEnabled);

        check_box_poultry.setClickable(isEnabled);

        check_box_other.setClickable(isEnabled);

        spinner_country.setEnabled(isEnabled);

        spinner_province.setEnabled(isEnabled);

        spinner_tsa.setEnabled(isEnabled);

        myprofile_town_et.setFocusable(isEnabled);

        myprofile_town_et.setFocusableInTouchMode(isEnabled);

        myprofile_spinner_language.setEnabled(isEnabled);

        is_tsa_cb.setEnabled(isEnabled);

        is_tsa_cb.setClickable(isEnabled);

        /*Lock the field the user signed up with*/
        if (UserDetailsBean.user_register_type.equalsIgnoreCase(RegisterType.EMAIL.value) || UserDetailsBean.user_register_type.equalsIgnoreCase(RegisterType.FACEBOOK.value)) {

            FocusOnTouchUtil.unSetFocusable(my_profile_email_et);

        } else if (UserDetailsBean.user_register_type.equalsIgnoreCase(RegisterType.MOBILE.value)) {

            FocusOnTouchUtil.unSetFocusable(my_profile_cellphone_et);
        }
        /*Lock the field the user signed up with*/
    }

    /**
     * Sends a GET "location" request. On success it caches the response in country_list.txt,
     * parses it, and fills the pickers when the country list is non-empty. With no network it
     * parses the cached file and refills the text fields, but setSpinners is not called on that
     * path.
     */
    private void getCountryDataList() {

        RequestParams requestParams = new RequestParams();

        requestParams.put("action", "location");

        AsyncWebClient.getInstance()
                .getData(getActivity(), requestParams, new AsyncWebClient.WebServiceCallback() {

                    public void OnSuccess(JSONObject result) {

                        if (result != null) {

                            try {

                                AndroidFileFunctions.writeToFile(context, "country_list.txt", result.toString());

                            } catch (IOException e) {

                                e.printStackTrace();
                            }

                            CountryListJSONDataParser.parse(result);

                            if (LocationData.getCountryNameList(context) != null && !LocationData.getCountryNameList(context).isEmpty()) {

                                setSpinners();
                            }
                        }
                    }

                    public void OnFailure(int statusCode, String errorResponse) {
                    }

                    public void OnNetworkNotConnected() {

                        try {

                            CountryListJSONDataParser.parse(AndroidFileFunctions.readFromFile(context, "country_list.txt"));

                            setProfileData();

                        } catch (IOException e) {

                            e.printStackTrace();
                        }
                    }
                }, "GET", false);
    }

    /**
     * Resets every drawer button to its default background, undoing the highlight set in
     * onViewCreated.
     */
    public void onStop() {

        super.onStop();

        DrawerBtnUtil.setAllButtonToDefultBackG(context, -1);
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {

        super.onSaveInstanceState(outState);

        // Keeps the typed town in TempData, which is the value onCreate seeds from the session
        // city.
        TempData.myProfileTempTown = myprofile_town_et.getText().toString().trim();
    }


    /**
     * Does nothing while the fragment is detached. A threshold of 1 shows suggestions after the
     * first typed character, and the dropdown is anchored to the town field itself.
     */
    private void setAutoCompleteAdapter(AutoCompleteTextView autoCompleteTextView, List<String> list) {

        if (getActivity() != null) {

            final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_autocomplete, list);

            autoCompleteTextView.setThreshold(1);
            autoCompleteTextView.setDropDownAnchor(R.id.myprofile_town_et);
            autoCompleteTextView.setAdapter(adapter);
        }
    }
}
