/*
 * First screen of the welcome-and-donate walkthrough. It picks the country logo and the pledge
 * description from the user's country held by SessionManager, sets two headings in Georgia bold,
 * and moves on to HDAPScreenTwoFragNew when next is tapped. The logo is chosen once in
 * onCreateView, while the description is reloaded on every resume after the app language is
 * reapplied, so it follows a language change. Only Namibia and South Africa are handled; for any
 * other country, the logo and the description keep what the layout supplies.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.constants.COUNTRY;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TypeFaceUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.font.TextView;

public class HDAPScreenOneFragNew extends Fragment {

	private static final String TAG = "V_" + HDAPScreenOneFragNew.class.getSimpleName();
	private Context context = null;
	private ImageView country_iv = null;
	private TextView desc_tv = null;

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

		// desc_tv is assigned in onCreateView, which runs before onResume, so it is set by the
		// time this branch writes to it. The country is compared to the COUNTRY names ignoring
		// case.
		if (SessionManager.getInstance(context).getUserCountry().equalsIgnoreCase(COUNTRY.NAMIBIA.name)) {
			desc_tv.setText(StringUtil.getHtmlStringFromResource(context, R.string.virbac_has_pledged_to_make___namibia));

		} else if (SessionManager.getInstance(context).getUserCountry().equalsIgnoreCase(COUNTRY.SOUTH_AFRICA.name)) {
			desc_tv.setText(StringUtil.getHtmlStringFromResource(context, R.string.virbac_has_pledged_to_make___sa));
		}
	}

	/**
	 * This is called from setUI during onCreateView and not on resume, so the header is set once,
	 * when the view is built.
	 */
	private void setHeader() {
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
		View view = inflater.inflate(R.layout.fragment_how_does_app_work_screen_one_new, null);
		country_iv = (ImageView) view.findViewById(R.id.country_iv);
		desc_tv = (TextView) view.findViewById(R.id.desc_tv);

		// The logo is set as the image view's background drawable, and the Namibia check comes
		// before the South Africa one.
		if (SessionManager.getInstance(context).getUserCountry().equalsIgnoreCase(COUNTRY.NAMIBIA.name)) {
			ViewUtil.setDrawableBackground(context, country_iv, R.drawable.logo_profile_namibia);
		} else if (SessionManager.getInstance(context).getUserCountry().equalsIgnoreCase(COUNTRY.SOUTH_AFRICA.name)) {
			ViewUtil.setDrawableBackground(context, country_iv, R.drawable.logo_profile_);
		}
		TypeFaceUtil.setTypeFace(TypeFaceUtil.getTypeface(context, "georgia_bold.ttf")
				, (TextView) view.findViewById(R.id.thank_you_for_your_donation_tv)
				, (TextView) view.findViewById(R.id.enter_competition_tv));


		setUI(view);
		return view;
	}

	private void setUI(View view) {
		setHeader();
		view.findViewById(R.id.hdaw_next_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((HomeActivity)getActivity()).showFragment(new HDAPScreenTwoFragNew(), true, false);
			}
		});
	}


}
