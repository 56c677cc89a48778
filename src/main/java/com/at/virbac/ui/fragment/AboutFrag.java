/*
 * Shows the about layout with nothing bound to it. The host context from onAttach is used to
 * reapply the app language in onCreateView and again before the base onResume. After that, the
 * header is set through HomeActivity with its back button hidden.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.LanguageUtil;

public class AboutFrag extends Fragment {

	private static final String TAG = "V_" + AboutFrag.class.getSimpleName();

	public FragCallback callbackobj = null;
    private Context context = null;


	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

        this.context = activity;
		// The host must implement FragCallback or this cast throws ClassCastException.
		callbackobj = (FragCallback) activity;

	}
	
	@Override
	public void onResume() {
		Log.d(TAG, "onResume()");
		
		LanguageUtil.changeAppLanguage(context);
		
		super.onResume();

		setHeader();

	}

    /**
     * The host must be a HomeActivity for these casts to succeed.
     */
    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.about);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(false);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		LanguageUtil.changeAppLanguage(context);

		View vw = inflater.inflate(R.layout.fragment_about, null);

		setUI(vw);

		return vw;
	}

	private void setUI(View vw) {

	}



}
