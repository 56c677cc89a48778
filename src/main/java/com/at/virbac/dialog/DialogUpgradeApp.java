/*
 * Tells the user a new app version is available and reports the outcome through a
 * DialogUpgradeAppCallback. OK reports onDownloadAppNow; the cancel button, a cancel by back press
 * or outside touch, and any other dismissal report onRemindMeLater. The button handlers and the
 * two listeners set in the constructor share the isReported flag. Whichever path reports first
 * sets it, so the dismiss listener, which runs on every close, adds no second call.
 */
package com.at.virbac.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.at.virbac.R;
import com.at.virbac.util.TypeFaceUtil;
import com.at.virbac.util.font.Button;

public class DialogUpgradeApp extends CustomDialog {

    private static final String TAG = "V_" + DialogUpgradeApp.class.getSimpleName();
    private Context context = null;
    private DialogUpgradeAppCallback dialogUpgradeAppCallbackObj = null;
    /**
     * Set to true by each path that has already called the callback. It is never cleared, so it
     * stays true for the life of this object once the first report is made.
     */
    private boolean isReported = false;

    public interface DialogUpgradeAppCallback {
        void onRemindMeLater();
        void onDownloadAppNow();
    }

    public DialogUpgradeApp(Context context, DialogUpgradeAppCallback dialogUpgradeAppCallbackObj) {
        super(context);
        this.context = context;
        this.dialogUpgradeAppCallbackObj = dialogUpgradeAppCallbackObj;
        // Back press or outside touch cancels. Android's cancel also dismisses, so this listener
        // and the dismiss listener below both run; only the first report counts.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d(TAG, "OnCancel");
                isReported = true;
                if (DialogUpgradeApp.this.dialogUpgradeAppCallbackObj != null) {
                    Log.d(TAG, "(dialogUpgradeAppCallbackObj != null)");
                    DialogUpgradeApp.this.dialogUpgradeAppCallbackObj.onRemindMeLater();
                }
            }
        });
        // Runs on every close, including the button presses below; it reports onRemindMeLater
        // only when the close reported nothing else.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d(TAG, "OnDismiss");
                if (!isReported && DialogUpgradeApp.this.dialogUpgradeAppCallbackObj != null) {
                    Log.d(TAG, "(dialogUpgradeAppCallbackObj != null)");
                    DialogUpgradeApp.this.dialogUpgradeAppCallbackObj.onRemindMeLater();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_app_version_available);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        // Sets the Georgia face on the header and message views, which exist only after
        // setContentView above.
        TypeFaceUtil.setTypeFace(TypeFaceUtil.getTypeface(context, "georgia_regular.ttf"),
                (TextView) findViewById(R.id.msg_header_txt),
                (TextView) findViewById(R.id.message_tv));

        Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) findViewById(R.id.btn_ok);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss so that the dismiss listener, triggered by this
                // close, sees it and stays silent; the callback then reports the user's choice
                // itself.
                isReported = true;
                dismiss();
                if (dialogUpgradeAppCallbackObj != null) {
                    Log.d(TAG, "(dialogUpgradeAppCallbackObj != null)");
                    dialogUpgradeAppCallbackObj.onRemindMeLater();
                }
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isReported = true;
                // Same order as the cancel button (flag, dismiss, then callback), but this path
                // reports the download choice.
                dismiss();
                if (dialogUpgradeAppCallbackObj != null) {
                    Log.d(TAG, "(dialogUpgradeAppCallbackObj != null)");
                    dialogUpgradeAppCallbackObj.onDownloadAppNow();
                }
            }
        });
    }
}
