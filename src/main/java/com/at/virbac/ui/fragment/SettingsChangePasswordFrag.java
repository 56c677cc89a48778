/*
 * Lets the user change their password from within HomeActivity. validateAndSubmit reads the
 * current, new and confirm fields, checks them in a fixed order and shows only the first failing
 * message. Once all checks pass, changePassword posts the change. On success it updates a
 * remembered login password, empties the fields and shows a confirmation whose OK goes back. A
 * failure shows the server's message text. The host activity must be a HomeActivity that
 * implements FragCallback, or the casts in onAttach and setHeader fail.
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
import com.at.virbac.dialog.CustomDialog;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.model.RequestParams;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.KeyboardUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.font.Button;
import com.at.virbac.util.font.EditText;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.web.AsyncWebClient;

import org.json.JSONObject;

/**
 * Change password: current, new and confirm. The new password must be entered twice alike; then
 * POST change-password. A refusal shows the server's message.
 */
public class SettingsChangePasswordFrag extends Fragment {

    private static final String TAG = "V_" + SettingsChangePasswordFrag.class.getSimpleName();
    /**
     * Set in onAttach by casting the host, so attaching to an activity that does not implement
     * FragCallback throws ClassCastException.
     */
    public FragCallback callbackobj = null;
    /**
     * The host context from onAttach, used for strings, dialogs and the session.
     */
    private Context context = null;

    private EditText et_current_password = null;
    private EditText et_new_password = null;
    private EditText et_confirm_password = null;

    public SettingsChangePasswordFrag() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        callbackobj = (FragCallback) context;
    }

    @Override
    public void onResume() {
        // Applied before super.onResume, so the language is set before the rest of the resume
        // runs.
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        // Re-run on every resume, because the header belongs to HomeActivity and another screen
        // may have changed it.
        setHeader();
    }

    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.my_virbac);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_change_password, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView secondary_header_text = view.findViewById(R.id.secondary_header_text);
        secondary_header_text.setText(StringUtil.getStringFromResource(context, R.string.settings_change_password));

        et_current_password = view.findViewById(R.id.et_current_password);
        et_new_password = view.findViewById(R.id.et_new_password);
        et_confirm_password = view.findViewById(R.id.et_confirm_password);

        ((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before leaving, so it does not stay open over the
                // previous screen.
                KeyboardUtil.hideSoftKeyboard(getActivity());
                ((HomeActivity) getActivity()).onBackPressed();
            }
        });

        ((Button) view.findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
    }

    private void validateAndSubmit() {
        // All three values are trimmed, so leading and trailing spaces never reach the server; "
        // abc " is checked and sent as "abc".
        String currentPassword = et_current_password.getText().toString().trim();
        String newPassword = et_new_password.getText().toString().trim();
        String confirmPassword = et_confirm_password.getText().toString().trim();

        // Only the first failing check is reported. For example, current "x", new "abc" and
        // confirm "abd" pass the empty checks and stop at the mismatch.
        if (currentPassword.isEmpty()) {
            ShowDialog.showErrorMsg(context, R.string.please_enter_your_current_password);
        } else if (newPassword.isEmpty()) {
            ShowDialog.showErrorMsg(context, R.string.please_enter_a_new_password);
        } else if (confirmPassword.isEmpty()) {
            ShowDialog.showErrorMsg(context, R.string.please_confirm_your_password);
        } else if (!newPassword.equals(confirmPassword)) {
            // equals is case-sensitive: "Abc" and "abc" count as different.
            ShowDialog.showErrorMsg(context, R.string.the_new_passwords_do_not_match);
        } else {
            changePassword(currentPassword, newPassword);
        }
    }

    private void changePassword(String currentPassword, final String newPassword) {
        // The keyboard is hidden before the request, so the result dialog is not covered.
        KeyboardUtil.hideSoftKeyboard(getActivity());

        RequestParams params = new RequestParams();
        params.put("action", "change-password");
        params.put("old_password", currentPassword);
        params.put("new_password", newPassword);

        AsyncWebClient.getInstance().getData(getActivity(), params, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject response) {
                // A null response shows nothing and leaves the entered text in place.
                if (response != null) {
                    // A remembered login password (LoginActivity's remember me) is replaced.
                    SessionManager sessionManager = SessionManager.getInstance(context);
                    // Only updated when a password is already remembered; an empty stored value
                    // means none was saved, and it stays empty.
                    if (!sessionManager.getUserLoginPassword().isEmpty()) {
                        sessionManager.setUserLoginPassword(newPassword);
                    }
                    // Cleared only on success, so after a refusal the user can correct the fields
                    // without retyping them.
                    et_current_password.setText("");
                    et_new_password.setText("");
                    et_confirm_password.setText("");
                    ShowDialog.showInfoMsg(context, R.string.your_password_has_been_changed, new CustomDialog.OnOkListener() {
                        @Override
                        public void onOk() {
                            // Back to the settings menu, unless the screen has gone meanwhile.
                            if (getActivity() != null && isResumed()) {
                                ((HomeActivity) getActivity()).onBackPressed();
                            }
                        }
                    });
                }
            }

            @Override
            public void OnFailure(int statusCode, String message) {
                // The server's message is shown as received, with no local string in its place.
                ShowDialog.showErrorMsg(context, message);
            }

            @Override
            public void OnNetworkNotConnected() {
            }
        }, "POST", true);
    }
}
