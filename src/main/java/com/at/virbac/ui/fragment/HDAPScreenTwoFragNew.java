/*
 * Second walkthrough screen: the user picks how they heard about the app, sees the eligible
 * product list, and can jump to the competition screens. Each spinner selection is saved to
 * SessionManager at once. The next button checks the selection against the placeholder text; if a
 * real choice was made, it sends that choice to the server and, on success, starts HomeActivity
 * and finishes the current activity.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.helper.SpinnerC;
import com.at.virbac.helper.SpinnerSet;
import com.at.virbac.model.RequestParams;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.activity.CompetitionAboutActivity;
import com.at.virbac.ui.activity.CompetitionEnterInvoiceDetailsActivity;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.TypeFaceUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.web.AsyncWebClient;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class HDAPScreenTwoFragNew extends Fragment {


	private static final String TAG = "V_" + HDAPScreenTwoFragNew.class.getSimpleName();
	private Context context = null;
	private Spinner spinner_how_did_you_hear_about_the_app = null;
	private TextView eligible_product_list_tv = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume()");
		LanguageUtil.changeAppLanguage(getActivity());
		super.onResume();
		setHeader();
	}

	protected void setHeader() {
		((HomeActivity)getActivity()).setHeaderText(R.string.welcome_and_donate);
		((HomeActivity)getActivity()).setHeaderBackButtonVisible(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView()");
		View view = inflater.inflate(R.layout.fragment_how_does_app_work_screen_two_new, null);

		// set spinner value
		spinner_how_did_you_hear_about_the_app = (Spinner) view.findViewById(R.id.spinner_how_did_you_hear_about_the_app);
		SpinnerSet.setSpinnerData(getActivity(), spinner_how_did_you_hear_about_the_app, R.array.spinner_how_did_you_hear_about_item, new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

				try {
					// The position indexes the array resource the spinner was filled from, so
					// the two must stay in step. The item text is trimmed before it is saved.
					List<String> selectItemList = Arrays.asList(context.getResources().getStringArray(R.array.spinner_how_did_you_hear_about_item));
					SessionManager.getInstance(context).setHDUHAA(selectItemList.get(position).trim());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		},true);
		// The spinner is stored in SpinnerC's static field. The next button takes the request
		// value from SpinnerC.getSelectedString(), not from this spinner.
		SpinnerC.spinner_how_did_you_hear_about_the_app = spinner_how_did_you_hear_about_the_app;


		eligible_product_list_tv = (TextView) view.findViewById(R.id.eligible_product_list);

		setUI(view);
		return view;
	}





	/**
	 * This runs inside onCreateView, so eligible_product_list_tv must already be found before the
	 * call. setHeader here sets the header at creation, and onResume sets it again.
	 */
	private void setUI(View view) {

		TypeFaceUtil.setTypeFace(TypeFaceUtil.getTypeface(context, "georgia_bold.ttf")
				, (TextView)view.findViewById(R.id.enter_competition_tv));
		setHeader();

		List<String> selectedProductTypeList = Arrays.asList(context.getResources().getStringArray(R.array.eligible_product_list));
		StringBuilder selectedProductBuilder = new StringBuilder();
		// Each entry is trimmed and followed by a newline, so " Alpha" and "Beta " become Alpha,
		// newline, Beta, newline, with a trailing newline after the last item.
		for (String product : selectedProductTypeList) {
			selectedProductBuilder.append(product.trim());
			selectedProductBuilder.append("\n");
		}
		eligible_product_list_tv.setText(selectedProductBuilder.toString());

		view.findViewById(R.id.hdaw_next_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The placeholder row is detected by text, trimmed and ignoring case, against the
				// please_select_one string. If it is still chosen, only an info dialog appears and
				// no request is sent.
				if (spinner_how_did_you_hear_about_the_app.getSelectedItem().toString().trim().equalsIgnoreCase(StringUtil.getStringFromResource(context,R.string.please_select_one))) {
					ShowDialog.showInfoMsg(context, R.string.select_value);
				} else {

					RequestParams requestParams = new RequestParams();
					// The request is sent by GET with action here_about and the chosen text as its
					// value.
					requestParams.put("action", "here_about");
					requestParams.put("value", SpinnerC.getSelectedString());
					AsyncWebClient.getInstance().getData(getActivity(), requestParams, new AsyncWebClient.WebServiceCallback() {
						@Override
						public void OnSuccess(JSONObject results) {
							// The reply may arrive after the fragment is detached. isAdded()
							// guards the startActivity and getActivity calls below, which need an
							// attached fragment.
							if (!isAdded()) return;
							startActivity(new Intent(context, HomeActivity.class));
							// The current activity is finished after HomeActivity starts, and the
							// transition animation is applied afterwards.
							getActivity().finish();
							TransitionAnimationUtil.animateNewActivity(getActivity());

						}

						@Override
						public void OnFailure(int statusCode, String statusMessege) {

						}

						@Override
						public void OnNetworkNotConnected() {

						}
					}, "GET", true);

				}

			}
		});

		view.findViewById(R.id.go_to_profile_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				context.startActivity(new Intent(context, CompetitionAboutActivity.class));
				TransitionAnimationUtil.animateNewActivity(getActivity());

			}
		});
		view.findViewById(R.id.enter_competition_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				startActivity(new Intent(context, CompetitionEnterInvoiceDetailsActivity.class));
				TransitionAnimationUtil.animateNewActivity(getActivity());
			}
		});
	}
}
