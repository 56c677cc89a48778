/*
 * Shows a confirm dialog with Cancel and OK buttons. Cancel only dismisses. OK dismisses and then
 * runs each registered OK listener in the order added. The header is optional: the three-argument
 * constructor passes an empty header, and onCreate keeps the layout's own header when the trimmed
 * text is empty. Unlike DialogInfo, the message view gets no scrolling movement method.
 */
package com.at.virbac.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.at.virbac.R;
import com.at.virbac.util.font.Button;
import com.at.virbac.util.font.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * to display info
 */
public class DialogInfo2Btns extends CustomDialog {

    private Context context = null;
    private Activity activity = null;
    private String headerTxt = "";
    private String message;
    private List<CustomDialog.OnOkListener> onOkList = new ArrayList<>();

    public DialogInfo2Btns(Activity activity, String headerTxt, String message, CustomDialog.OnOkListener listener) {
        super(activity);
        this.context = activity;
        this.activity = activity;
        this.headerTxt = headerTxt;
        this.message = message;
        setOnOkListener(listener);
    }

    /**
     * Delegates with an empty header, so the layout's header text is kept.
     */
    public DialogInfo2Btns(Activity context, String msg, OnOkListener listener) {
        this(context, "", msg, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_info_two_btns);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        // A header that trims to empty leaves the layout's header unchanged.
        if (!headerTxt.trim().isEmpty()) setDialogHeaderText(headerTxt);
        setDialogMessage(message);
        /*listener*/
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without running any OK listener.
                dismiss();// Close dialog
            }
        });
        ((Button) findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the listeners, as in DialogInfo.
                dismiss();// Close dialog
                runOnOk();
            }
        });
    }

    //set header text
    public void setDialogHeaderText(String headerText) {
        ((TextView) findViewById(R.id.msg_header_txt)).setText(headerText);
    }

    //set message
    public void setDialogMessage(String msg) {
        ((TextView) findViewById(R.id.message_tv)).setText(msg);
    }

    /*on listener*/
    public void setOnOkListener(CustomDialog.OnOkListener listener) {
        // A null listener is skipped, so a caller may pass null when OK should only close the
        // dialog.
        if (listener != null) onOkList.add(listener);
    }

    protected void runOnOk() {
        for (CustomDialog.OnOkListener listener : onOkList) listener.onOk();
    }
}
