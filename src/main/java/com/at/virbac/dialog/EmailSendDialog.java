/*
 * Shows a message, with an optional header, in a dialog whose single OK button closes it and then
 * calls each registered OK listener in order. The two-argument constructor leaves the header null,
 * and onCreate then leaves the layout's own header text untouched.
 */
package com.at.virbac.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.at.virbac.R;
import com.at.virbac.util.font.Button;
import com.at.virbac.util.font.TextView;

import java.util.ArrayList;
import java.util.List;

public class EmailSendDialog extends CustomDialog {
	private static final String TAG = "V_"
			+ EmailSendDialog.class.getSimpleName();
	private List<OnOkListener> onOkList = new ArrayList<OnOkListener>();
	private String headerText;
	private String message;

	public EmailSendDialog(Context context, @NonNull String headerText,
                           String message) {
		super(context);
		this.headerText = headerText;
		this.message = message;
	}

	public EmailSendDialog(Context context, String message) {
		super(context);
		this.headerText = null;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_email_send);
		getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

		if (headerText != null) {
			setText(R.id.message_header, headerText);

		}
		setText(R.id.message_tv, message);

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
	 * Writes text into any view with the given id after casting it to the font TextView; it relies
	 * on onCreate having set the layout first.
	 */
	public void setText(@IdRes int viewId, String message) {
		TextView tv = (TextView) findViewById(viewId);
		tv.setText(message);
	}

	/**
	 * Null is ignored; listeners accumulate in onOkList, and nothing in this class removes them.
	 */
	public void setOnOkListener(OnOkListener listener) {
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
