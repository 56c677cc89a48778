/*
 * Static shortcuts that open a DialogInfo titled with the localized info or error caption. Each
 * overload either resolves a string resource or takes the text directly, and all of them funnel
 * into show, which builds a new dialog on every call. Overloads without a listener pass null.
 */
package com.at.virbac.dialog;

import android.content.Context;

import com.at.virbac.R;
import com.at.virbac.util.StringUtil;

public class ShowDialog {

    public static void show(Context context, String title,
                            String message, CustomDialog.OnOkListener listener) {
        // A null message is shown as the literal text "null" rather than passed on as null.
        if (message == null) {
            message = "null";
        }
        DialogInfo dialog = new DialogInfo(context, title, message, listener);
        if (!dialog.isShowing())
            dialog.show();
    }

    public static void showInfoMsg(Context context, String message, CustomDialog.OnOkListener listener) {
        show(context, StringUtil.getStringFromResource(context, R.string.info_cap), message, listener);
    }

    public static void showInfoMsg(Context context, String message) {
        ShowDialog.showInfoMsg(context, message, null);
    }
    
    /**
     * The resource id is resolved to text with StringUtil and then routed through the String
     * overloads, so this form ends in show with a null listener.
     */
    public static void showInfoMsg(Context context, int resourceId) {
        ShowDialog.showInfoMsg(context, StringUtil.getStringFromResource(context, resourceId));
    }

    public static void showInfoMsg(Context context, int resourceId, CustomDialog.OnOkListener listener) {
        ShowDialog.showInfoMsg(context, StringUtil.getStringFromResource(context, resourceId), listener);
    }

    public static void showErrorMsg(Context context, String message, CustomDialog.OnOkListener listener) {
        show(context, StringUtil.getStringFromResource(context, R.string.error_cap_), message,
                listener);
    }

    public static void showErrorMsg(Context context, int resourceId) {
        ShowDialog.showErrorMsg(context, StringUtil.getStringFromResource(context, resourceId));
    }

    public static void showErrorMsg(Context context, int resourceId, CustomDialog.OnOkListener listener) {
        ShowDialog.showErrorMsg(context, StringUtil.getStringFromResource(context, resourceId), listener);
    }

    public static void showErrorMsg(Context context, String message) {
        showErrorMsg(context, message, null);
    }

}
