/*
 * Subclasses android.app.Dialog, forwards its three constructors unchanged and declares three
 * callback interfaces for subclasses and callers: a no-argument cancel, a no-argument OK, and an
 * OK that receives a string.
 */
package com.at.virbac.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomDialog extends Dialog {
    /**
     * Protected, so only subclasses or classes in this package can pass a cancelable flag and a
     * framework cancel listener.
     */
    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    /*listener interfaces*/
    public interface OnCancelListener {
        /**
         * Takes no arguments, unlike DialogInterface.OnCancelListener used by the protected
         * constructor.
         */
        public void onCancel();
    }

    public interface OnOkListener {
        public void onOk();
    }

    public interface OnOkListenerWithString {
        public void onOk(String selected);
    }
}
