/*
 * Hosts a welcome screen that shows one fragment at a time in a container, under a header that
 * reads the welcome string and has its menu icon hidden. On creation it applies the stored app
 * language before inflating the layout, then shows any registration message passed in the intent
 * extras. Fragments go through showFragment, which replaces the container content and pushes a
 * back-stack entry named after the fragment class. Layout clicks route through OnHDAWClick: one
 * button opens HomeActivity on the profile fragment in a fresh task, and the other sends the
 * spinner choice with action "here_about" and moves on only when that request succeeds.
 */
package com.at.virbac.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.at.virbac.R;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.helper.SpinnerC;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.fragment.HDAPScreenTwoFrag;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.web.AsyncWebClient;

import org.json.JSONObject;

public class HowDoesAppWorkScreenActivity extends AppCompatActivity {

	private static final String TAG = "V_" + HowDoesAppWorkScreenActivity.class
			.getSimpleName();
	private Context context = null;
	/**
	 * Read by showFragment: while it is empty, no custom transition is applied. Other code changes
	 * it through setCurrentFragmentTag, and onDestroy sets it back to empty.
	 */
	private String currentFragmentTag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before setContentView, so any locale it sets is already in place when the layout
		// and header strings are resolved.
		LanguageUtil.changeAppLanguage(this);

		setContentView(R.layout.activity_how_does_app_work_screen);
		context = this;

		// Must come after context is assigned, because setHeaderText passes context to StringUtil.
		setUI();

		// The first fragment is shown while the tag is still empty, so it gets no custom
		// animation. A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null)
			showFragment(new HDAPScreenTwoFrag());
	}

	private void extractBundle() {
		// Any extras at all open the dialog. When the registration key is absent, the message
		// falls back to the empty string.
		if (getIntent().getExtras() != null) {
			ShowDialog.showInfoMsg(HowDoesAppWorkScreenActivity.this, getIntent
					().getExtras().getString("_registration_successful_msg_"
					,""));
		}
	}

	private void setUI() {
		setHeader();
		extractBundle();
	}

	private void setHeader() {
		setHeaderText(R.string.welcome);
		LinearLayoutCompat menu_iv = (LinearLayoutCompat) HowDoesAppWorkScreenActivity.this.findViewById
				(R.id
						.menu_iv);
		menu_iv.setVisibility(View.INVISIBLE);
	}

	public void setHeaderText(int resID) {
		((TextView) findViewById(R.id.app_header_text)).setText(StringUtil
				.getStringFromResource(context
						, resID));
	}

	public String getCurrentFragmentTag() {
		return currentFragmentTag;
	}

	public void setCurrentFragmentTag(String currentFragmentTag) {

		Log.d(TAG, "currentFragmentTag: " + currentFragmentTag);

		this.currentFragmentTag = currentFragmentTag;
	}

	public void showFragment(Fragment input) {
		FragmentTransaction aFragmentTransaction = getSupportFragmentManager
				().beginTransaction();

		if (!getCurrentFragmentTag().equals("")) {

			/*Add Custom Animations if Its not First Fragment*/
			TransitionAnimationUtil.setFragmentTransitionCustomAnimations(aFragmentTransaction);
		}
		// The fragment's simple class name serves as both the container tag and the back-stack
		// name, so showing the same class twice adds two entries with the same name.
		aFragmentTransaction.replace(R.id.hdaw_fragment_container, input,
				input.getClass()
						.getSimpleName());
		aFragmentTransaction.addToBackStack(input.getClass().getSimpleName());
		aFragmentTransaction.commit();
	}

	public void OnHDAWClick(View view) {

		int viewID = view.getId();

		switch (viewID){

			case R.id.go_to_profile_btn:

				gotoMyProfile();
			break;

			case R.id.hdaw_next_btn:

				processNxtBtn(HomeActivity.class);

			break;

		}
	}

		private void gotoMyProfile() {

		Intent intent = new Intent(HowDoesAppWorkScreenActivity.this,
				HomeActivity.class);
		intent.putExtra("frag", "MyProfileFragment");
		// NEW_TASK together with CLEAR_TASK empties the current task, so pressing back from
		// HomeActivity cannot return to this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
				.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("IsF", true);
		intent.putExtra("is_first_login", true);
		startActivity(intent);
		TransitionAnimationUtil.animateNewActivity(HowDoesAppWorkScreenActivity.this);
	}

	private void processNxtBtn(final Class nextActivity) {
		// A spinner that still shows the "please select one" prompt, compared ignoring case,
		// counts as no choice and only raises a dialog.
		if(SpinnerC.getSelectedString().equalsIgnoreCase(StringUtil.getStringFromResource(this,R.string
				.please_select_one))) {
			ShowDialog.showInfoMsg(HowDoesAppWorkScreenActivity.this, R.string.select_value );
		}else {
			RequestParams params = new RequestParams();
			params.put("action","here_about");
			params.put("value",SpinnerC.getSelectedString());
			// Navigation happens only in OnSuccess. On failure or with no network the callbacks do
			// nothing, so the user stays on this screen.
			AsyncWebClient.getInstance().getData(this, params, new AsyncWebClient
					.WebServiceCallback() {
				@Override
				public void OnSuccess(JSONObject result) {
							Intent intent = new Intent(HowDoesAppWorkScreenActivity.this,
									nextActivity);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
									.FLAG_ACTIVITY_CLEAR_TASK);
							intent.putExtra("IsF", true);
							startActivity(intent);
							TransitionAnimationUtil.animateNewActivity(HowDoesAppWorkScreenActivity.this);
				}

				@Override
				public void OnFailure(int responseCode, String errorMsg) {
				}

				@Override
				public void OnNetworkNotConnected() {
				}
			},"GET",true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setCurrentFragmentTag("");
	}

	@Override
	public void onBackPressed() {
		// A count of 1 means only the first fragment is on the stack; popping it would leave the
		// container empty, so the activity finishes with the back transition instead.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			finish();
			TransitionAnimationUtil.animateOnBackButtonPressed(this);
		} else {
			super.onBackPressed();
		}
	}

}
