/*
 * Edits the user's notification preferences, using the profile held in the static UserDetailsBean
 * as both source and result. onViewCreated fills both spinners with their display lists, shows the
 * stored values, and links the switch to whether the spinners can be used. Save turns the spinner
 * positions into server values from parallel value arrays and posts them. On success it stores the
 * returned profile in the session and parses it back into UserDetailsBean, so the next
 * showSettings sees the saved values.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.helper.SpinnerSet;
import com.at.virbac.model.RequestParams;
import com.at.virbac.model.UserDetailsBean;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.font.Button;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.UserDetailsJSONDataParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Notification settings of the user's profile: on/off (notification_on "1"/"0"), how often
 * (notification_type) and on which day (notification_day). Shown from UserDetailsBean; Save posts
 * notification-settings and stores the returned profile like the other profile screens.
 */
public class SettingsNotificationsFrag extends Fragment {

    private static final String TAG = "V_" + SettingsNotificationsFrag.class.getSimpleName();
    public FragCallback callbackobj = null;
    private Context context = null;

    /**
     * Bound in onViewCreated; read by the switch listener, showSettings and saveSettings, so none
     * of these may run before the view exists.
     */
    private SwitchCompat switch_notification_on = null;
    private Spinner spinner_notification_type = null;
    private Spinner spinner_notification_day = null;

    public SettingsNotificationsFrag() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        callbackobj = (FragCallback) context;
    }

    @Override
    public void onResume() {
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        setHeader();
    }

    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.my_virbac);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_notifications, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView secondary_header_text = view.findViewById(R.id.secondary_header_text);
        secondary_header_text.setText(StringUtil.getStringFromResource(context, R.string.settings_notifications));

        switch_notification_on = view.findViewById(R.id.switch_notification_on);
        spinner_notification_type = view.findViewById(R.id.spinner_notification_type);
        spinner_notification_day = view.findViewById(R.id.spinner_notification_day);

        // The display lists must be loaded before showSettings, because setSelection picks a
        // position in these adapters.
        SpinnerSet.setSpinnerData(context, spinner_notification_type, R.array.notification_type_list, null, true);
        SpinnerSet.setSpinnerData(context, spinner_notification_day, R.array.notification_day_list, null, true);

        // The choices only matter while notifications are on.
        switch_notification_on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                spinner_notification_type.setEnabled(isChecked);
                spinner_notification_day.setEnabled(isChecked);
            }
        });

        // Runs after the listener is set; it also sets the spinners' enabled state itself, so the
        // result does not depend on whether setChecked fires the listener.
        showSettings();

        ((Button) view.findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });
    }

    /**
     * The stored values are matched against the value arrays ignoring case; an unknown or empty
     * value shows the first choice.
     */
    private void showSettings() {
        // Only "1" counts as on; "0", "" (missing key after parsing) or any other text shows
        // notifications off.
        boolean isOn = UserDetailsBean.notification_on.equals("1");
        switch_notification_on.setChecked(isOn);
        spinner_notification_type.setEnabled(isOn);
        spinner_notification_day.setEnabled(isOn);
        spinner_notification_type.setSelection(getValueIndex(R.array.notification_type_values, UserDetailsBean.notification_type));
        spinner_notification_day.setSelection(getValueIndex(R.array.notification_day_values, UserDetailsBean.notification_day));
    }

    /**
     * Position of value in the value array, compared after trimming and ignoring case. Example:
     * for a value array {"a", "b"}, a stored " B " gives 1, and "c" gives 0.
     */
    private int getValueIndex(int valuesResId, String value) {
        List<String> values = Arrays.asList(context.getResources().getStringArray(valuesResId));
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).equalsIgnoreCase(value.trim())) {
                return i;
            }
        }
        return 0;
    }

    private void saveSettings() {
        // Spinner positions map to the value arrays, which must stay in step with the lists shown.
        String[] typeValues = context.getResources().getStringArray(R.array.notification_type_values);
        String[] dayValues = context.getResources().getStringArray(R.array.notification_day_values);

        RequestParams params = new RequestParams();
        params.put("action", "notification-settings");
        params.put("notification_on", switch_notification_on.isChecked() ? "1" : "0");
        // The selected position indexes the value array, so position 2 in the shown list sends
        // typeValues[2].
        params.put("notification_type", typeValues[spinner_notification_type.getSelectedItemPosition()]);
        params.put("notification_day", dayValues[spinner_notification_day.getSelectedItemPosition()]);

        AsyncWebClient.getInstance().getData(getActivity(), params, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject response) {
                // A null response shows no message at all.
                if (response != null) {
                    JSONObject profile = response.optJSONObject("profile");
                    if (profile != null) {
                        // The session copy is written first, so a later start restores this new
                        // profile. The parse then replaces every UserDetailsBean field, and may
                        // also set the session language and store a token.
                        SessionManager.getInstance(context).createLoginSession(profile.toString().trim());
                        UserDetailsJSONDataParser.parse(context, profile);
                    }
                    // Shown whenever the response is not null, even if it has no profile and the
                    // local values stay as they were.
                    ShowDialog.showInfoMsg(context, R.string.your_notification_settings_have_been_saved);
                }
            }

            @Override
            public void OnFailure(int statusCode, String message) {
                // The message from the failed request is shown as it is.
                ShowDialog.showErrorMsg(context, message);
            }

            @Override
            public void OnNetworkNotConnected() {
            }
        }, "POST", true);
    }
}
