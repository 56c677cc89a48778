/*
 * Shows a points message in a dialog with a single OK button; pressing OK closes the dialog and
 * then calls every registered OK listener in the order it was added. The text is kept from the
 * constructor and written into the layout only in onCreate, after the content view is set.
 */
package com.at.virbac.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.at.virbac.R;
import com.at.virbac.util.font.Button;
import com.at.virbac.util.font.TextView;

import java.util.ArrayList;
import java.util.List;

public class DialogPointsInfo extends CustomDialog {

    private List<OnOkListener> onOkList = new ArrayList<>();
    private String points;

    public DialogPointsInfo(Context context, String points, OnOkListener okListener) {
        super(context);
        this.points = points;
        setOnOkListener(okListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_points_info);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        setDialogMessage(points);

        Button btn_ok = (Button) findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                runOnOk();
            }
        });
    }

    /**
     * Looks the text view up in the content view, so it depends on onCreate having set the layout
     * first.
     */
    public void setDialogMessage(String message) {
        TextView tv = (TextView) findViewById(R.id.competition_points_tv);
        tv.setText(message);
    }

    public void setOnOkListener(OnOkListener listener) {
        // Null listeners are skipped, so runOnOk never meets a null; adding the same listener
        // twice makes it run twice per OK press.
        if (listener != null) {
            this.onOkList.add(listener);
        }
    }

    protected void runOnOk() {
        for (OnOkListener l : this.onOkList) {
            l.onOk();
        }
    }

}
