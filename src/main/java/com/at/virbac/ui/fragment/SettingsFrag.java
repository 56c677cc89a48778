/*
 * Shows the settings menu inside HomeActivity and keeps the shared header and navigation drawer in
 * step with it. newInstance stores two arguments, onViewCreated copies them into showBackBtn and
 * btnId, and onResume uses those fields on every return to the screen: it sets the header's back
 * button and highlights that drawer button. onStop clears the drawer highlight again, so the
 * selection only lasts while this screen is showing.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.helper.DrawerBtnUtil;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.font.TextView;

/**
 * Settings menu: GPS location, notifications and change password cards. The cards call
 * HomeActivity.OnSettingsBtnClick from the layout (android:onClick).
 */
public class SettingsFrag extends Fragment {

    private static final String TAG = "V_" + SettingsFrag.class.getSimpleName();
    public FragCallback callbackobj = null;
    private Context context = null;
    /**
     * Copied from the arguments in onViewCreated, which runs before onResume reads it.
     */
    private boolean showBackBtn = false;
    /**
     * Drawer button id to highlight; -1 (the default, also when no argument was given) highlights
     * none.
     */
    private int btnId = -1;

    public SettingsFrag() {
    }

    /**
     * showBackBtn shows the header back button; viewId is the drawer button to highlight (-1 for
     * none).
     */
    public static SettingsFrag newInstance(boolean showBackBtn, int viewId) {
        Bundle args = new Bundle();
        args.putBoolean("fragment_data", showBackBtn);
        args.putInt("data_id", viewId);
        SettingsFrag fragment = new SettingsFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the drawer highlight made in onResume once the screen is no longer visible.
        DrawerBtnUtil.setAllButtonToDefultBackG(context, -1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must implement FragCallback.
        callbackobj = (FragCallback) context;
    }

    @Override
    public void onResume() {
        // Applied before the header is set, so header strings read afterwards come in the session
        // language.
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        if (btnId != -1)
            DrawerBtnUtil.setButtonBackGToSelected(context, btnId);
        setHeader();
    }

    /**
     * The casts only hold while the fragment is hosted by HomeActivity.
     */
    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.my_virbac);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(showBackBtn);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            showBackBtn = getArguments().getBoolean("fragment_data", false);
            btnId = getArguments().getInt("data_id", -1);
        }
        TextView secondary_header_text = view.findViewById(R.id.secondary_header_text);
        // Read through context, so the sub-header follows the language set on its resources.
        secondary_header_text.setText(StringUtil.getStringFromResource(context, R.string.settings_header));
    }
}
