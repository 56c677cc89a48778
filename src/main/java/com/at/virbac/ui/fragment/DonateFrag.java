/*
 * Displays the donation information page. After onAttach stores the context, the view is inflated
 * and styled with Georgia fonts loaded from the app's assets, and one description is filled from
 * an HTML string resource. On every resume the app language is reapplied, and HomeActivity's main
 * header is shown with the donate title and no back button.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TypeFaceUtil;
import com.at.virbac.util.font.TextView;

public class DonateFrag extends Fragment {
	
	private static final String TAG = "V_" + DonateFrag.class.getSimpleName();
	private Context context = null;
	public FragCallback callbackobj = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// This cast throws ClassCastException if the host does not implement FragCallback.
		callbackobj = (FragCallback) context;
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume()");
		LanguageUtil.changeAppLanguage(getActivity());
		super.onResume();
		setHeader();
	}

	private void setHeader() {
		((HomeActivity)getActivity()).showMainHeader();
		((HomeActivity)getActivity()).setHeaderText(R.string.donate);
		((HomeActivity)getActivity()).setHeaderBackButtonVisible(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_donate, null);
		setUI(view);
		return view;
	}

	/**
	 * This relies on the context set in onAttach, which the fragment lifecycle runs before
	 * onCreateView. A new Typeface is built from the asset file on each call.
	 */
	private void setUI(View view) {

		// The bold face goes only on the pledge heading, and the regular face goes on the two
		// charity names.
		TypeFaceUtil.setTypeFace(
				Typeface.createFromAsset(context.getAssets(), "georgia_bold.ttf")
				, (TextView)view.findViewById(R.id.about_the_pledge_tv)
		);
		TypeFaceUtil.setTypeFace(
				Typeface.createFromAsset(context.getAssets(), "georgia_regular.ttf")
				, (TextView)view.findViewById(R.id.boere_in_nood_south_africa_tv)
				, (TextView)view.findViewById(R.id.selected_charity_in_namibia_tv)
		);

		((TextView)view.findViewById(R.id.boere_in_nood_is_a___tv)).setText(StringUtil.getHtmlStringFromResource(context,R.string.boere_in_nood_is_a___));
	}

}
