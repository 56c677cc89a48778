package com.at.virbac.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.at.virbac.R;
import com.at.virbac.ui.activity.HowDoesAppWorkScreenActivity;
import com.at.virbac.util.font.Button;

/**
 * The "how did you hear about us" screen inside HowDoesAppWorkScreenActivity. Same screen as
 * HDAPScreenTwoFragNew (hosted by HomeActivity); only what depends on the host differs: the header,
 * and the next and go-to-profile buttons, which the host's OnHDAWClick handles (here_about, then
 * HomeActivity as a fresh task).
 */
public class HDAPScreenTwoFrag extends HDAPScreenTwoFragNew {

	private static final String TAG = "V_" + HDAPScreenTwoFrag.class.getSimpleName();

	public HDAPScreenTwoFrag() {
	}

	/**
	 * Assumes the host is HowDoesAppWorkScreenActivity; any other host throws ClassCastException.
	 */
	@Override
	protected void setHeader() {
		((HowDoesAppWorkScreenActivity) getActivity()).setHeaderText(R.string.welcome);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class builds the shared layout. setOnClickListener below replaces whatever
		// listener it put on these two buttons.
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// One listener for both buttons: the host tells them apart by the view it is given.
		View.OnClickListener hostClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HowDoesAppWorkScreenActivity) getActivity()).OnHDAWClick(v);
			}
		};
		view.findViewById(R.id.hdaw_next_btn).setOnClickListener(hostClick);
		view.findViewById(R.id.go_to_profile_btn).setOnClickListener(hostClick);
		// Here the button opens My Profile (the host's go-to-profile), not the competition's about.
		((Button) view.findViewById(R.id.go_to_profile_btn)).setText(R.string.my_profile);

		return view;
	}
}
