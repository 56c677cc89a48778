/*
 * Shows a one-button message dialog. The constructor stores an optional header, the message and an
 * optional listener, and onCreate sets the layout, fills the texts and wires the OK button.
 * Pressing OK dismisses the dialog, then runs every registered OK listener in the order added. The
 * view setters find their views only after onCreate has set the content view.
 */
package com.at.virbac.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.at.virbac.R;
import com.at.virbac.util.font.Button;
import com.at.virbac.util.font.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * to display info
 */
public class DialogInfo extends CustomDialog {
    private static final String TAG = "V_" + DialogInfo.class.getSimpleName();

    /**
     * Starts empty so the two-argument constructor leaves the layout's own header text in place.
     */
    private String headerTxt = "";
    private String message;
    /**
     * Can hold several listeners; null ones are dropped on add.
     */
    private List<CustomDialog.OnOkListener> onOkList = new ArrayList<>();

    public DialogInfo(Context context, String headerTxt, String message, CustomDialog.OnOkListener listener) {
        super(context);
        this.headerTxt = headerTxt;
        this.message = message;
        setOnOkListener(listener);
    }

    public DialogInfo(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_info);
        // Clears the window background so only the layout's own drawing shows around the content.
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        if (!headerTxt.trim().isEmpty()) setDialogHeaderText(headerTxt);
        setDialogMessage(message);
        /*listener*/
        ((Button) findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so listeners run while the dialog is already closing.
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
        TextView msgView = (TextView) findViewById(R.id.message_tv);
        msgView.setText(msg);
        try {
            // Lets long messages scroll inside the text view; any exception here is swallowed and
            // the text stays set.
            msgView.setMovementMethod(new ScrollingMovementMethod());
        } catch (Exception e) {
        }
    }

    /*on listener*/
    public void setOnOkListener(CustomDialog.OnOkListener listener) {
        if (listener != null) onOkList.add(listener);
    }

    protected void runOnOk() {
        // Runs listeners in the order they were added.
        for (CustomDialog.OnOkListener listener : onOkList) listener.onOk();
    }
}
