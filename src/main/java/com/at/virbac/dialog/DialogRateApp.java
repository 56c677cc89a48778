/*
 * Asks the user to rate the app and reports the choice through the RatingDialogCallbacks object
 * given at construction. Each of the four clickable views closes the dialog first and then calls
 * one callback. The callback object may be null, in which case every tap just closes the dialog.
 */
package com.at.virbac.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.at.virbac.R;
import com.at.virbac.util.TypeFaceUtil;
import com.at.virbac.util.font.TextView;

public class DialogRateApp extends CustomDialog {

    private static final String TAG = "V_" + DialogRateApp.class.getSimpleName();
    private Context context = null;
    private RatingDialogCallbacks ratingDialogCallbacksObj = null;

    /**
     * The "no thanks" view maps to onNeverReminder, and both the "remind me later" view and the
     * close icon map to onRemindMeLater; one call is made per tap.
     */
    public interface RatingDialogCallbacks {
        void onRateNow();
        void onRemindMeLater();
        void onNeverReminder();
    }

    public DialogRateApp(Context context, RatingDialogCallbacks ratingDialogCallbacksObj) {
        super(context);
        this.context = context;
        this.ratingDialogCallbacksObj = ratingDialogCallbacksObj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_rate);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        // Applies the Georgia face to two text views looked up by id; this has to follow
        // setContentView, because the lookups search the layout set just above.
        TypeFaceUtil.setTypeFace(TypeFaceUtil.getTypeface(context, "georgia_regular.ttf"),
                (TextView) findViewById(R.id.invoice_date_tv),
                (TextView) findViewById(R.id.agri_business_name_tv));

        findViewById(R.id.rate_app_btn_rate_now_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the callback, so anything the callback opens appears after
                // this dialog has begun closing.
                dismiss();
                if (ratingDialogCallbacksObj != null) {
                    ratingDialogCallbacksObj.onRateNow();
                }

            }
        });

        findViewById(R.id.rate_app_btn_no_thanks_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (ratingDialogCallbacksObj != null) {
                    ratingDialogCallbacksObj.onNeverReminder();
                }
            }
        });


        findViewById(R.id.rate_app_btn_remind_me_later_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (ratingDialogCallbacksObj != null) {
                    ratingDialogCallbacksObj.onRemindMeLater();
                }
            }
        });


        // The close icon is treated exactly like "remind me later", not as a refusal.
        findViewById(R.id.cross_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (ratingDialogCallbacksObj != null) {
                    ratingDialogCallbacksObj.onRemindMeLater();
                }
            }
        });
    }
}
