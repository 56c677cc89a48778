/*
 * Shows the thank-you screen that follows a contact request inside HomeActivity. On each resume it
 * reapplies the app language and sets the header to the contact-us title with the back button
 * hidden. Its single tap target leads on to the tech sales advisor finder. The host must be a
 * HomeActivity that implements FragCallback, because both casts are made without checks.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.LanguageUtil;

public class ContactUsThankYouFrag extends Fragment {

	private static final String TAG = "V_" + ContactUsThankYouFrag.class.getSimpleName();
	private Context context = null;
	public FragCallback callbackobj = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// A host that does not implement FragCallback makes this cast throw ClassCastException
		// during attach.
		callbackobj = (FragCallback) context;
	}

	@Override
	public void onResume() {
		LanguageUtil.changeAppLanguage(getActivity());
		super.onResume();
		setHeader();
	}

	private void setHeader() {
		((HomeActivity)getActivity()).setHeaderText(R.string.contact_us);
		((HomeActivity)getActivity()).setHeaderBackButtonVisible(false);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contactus_thankyou, null);
		setUI(view);
		return view;
	}

	private void setUI(View view) {
		// The click calls popFromBackstack first and then showFragment with the advisor screen
		// built by newInstance(true), in that order.
		view.findViewById(R.id.tap_here_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				((HomeActivity)getActivity()).popFromBackstack(new ContactUsThankYouFrag());
				((HomeActivity)getActivity()).showFragment(FindAgriBizTechSalesAdvisorFrag.newInstance(true),true,false);
			}
		});
	}
}
