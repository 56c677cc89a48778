/*
 * Main screen: fragments are swapped in a central container under a header bar, and a right-hand
 * sliding menu holds DrawerFragment. onCreate builds the header and the menu, picks the first
 * fragment from the "frag" extra, creates a rating dialog only when the home fragment is showing,
 * and sends the Firebase token when one is stored. All navigation goes through showFragment, which
 * records the shown fragment's simple class name in currentFragmentTag to skip re-showing the same
 * class and to choose animations. onBackPressed keeps that tag in step with the back stack, and
 * the onback field holds an optional handler that takes over back presses until the next
 * showFragment clears it.
 */
package com.at.virbac.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.at.virbac.R;
import com.at.virbac.constants.FragmentUtil;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.helper.CompetitionEntry;
import com.at.virbac.helper.DrawerBtnUtil;
import com.at.virbac.helper.SharedPrefer;
import com.at.virbac.helper.TooltipHelper;
import com.at.virbac.helper.slidingmenu.SlidingMenu;
import com.at.virbac.helper.slidingmenu.app.SlidingFragmentActivity;
import com.at.virbac.model.RequestParams;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.fragment.AboutPrivacyPolicyFrag;
import com.at.virbac.ui.fragment.AboutTCFrag;
import com.at.virbac.ui.fragment.AboutVirbacFrag;
import com.at.virbac.ui.fragment.CompetitionFrag;
import com.at.virbac.ui.fragment.CompetitionWinnersFrag;
import com.at.virbac.ui.fragment.ContactUsFrag;
import com.at.virbac.ui.fragment.DrawerFragment;
import com.at.virbac.ui.fragment.FindAgriBizTechSalesAdvisorFrag;
import com.at.virbac.ui.fragment.FragCallback;
import com.at.virbac.ui.fragment.HelpFrag;
import com.at.virbac.ui.fragment.HomeFrag;
import com.at.virbac.ui.fragment.MyAgriBizListFrag;
import com.at.virbac.ui.fragment.MyClientsFrag;
import com.at.virbac.ui.fragment.MyMarketingListFrag;
import com.at.virbac.ui.fragment.MyPointsFrag;
import com.at.virbac.ui.fragment.MyProductListFrag;
import com.at.virbac.ui.fragment.MyProfileFrag;
import com.at.virbac.ui.fragment.MyTSAListFrag;
import com.at.virbac.ui.fragment.MyTSAsFrag;
import com.at.virbac.ui.fragment.ONBACKPRESSED;
import com.at.virbac.ui.fragment.SettingsChangePasswordFrag;
import com.at.virbac.ui.fragment.SettingsFrag;
import com.at.virbac.ui.fragment.SettingsNotificationsFrag;
import com.at.virbac.util.KeyboardUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.NetworkUtil;
import com.at.virbac.util.RatingDialogBuilder;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.Toast;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.TypeFaceUtil;
import com.at.virbac.util.web.AsyncWebClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Date;

import org.json.JSONObject;

public class HomeActivity extends SlidingFragmentActivity implements FragCallback{

	private Activity activity = this;
	/**
	 * Simple class name of the last fragment put in a container. It starts empty, and
	 * setBehindView sets it to DrawerFragment's name before any content fragment is shown.
	 */
	private int drawerGravity = 0;
	private static final String TAG = "V_"
			+ HomeActivity.class.getSimpleName();
	private DrawerLayout mDrawerLayout;
	private TextView app_header_text = null;

	private RatingDialogBuilder ratingDialogBuilder = null;
	private String currentFragmentTag = "";
	/**
	 * Optional back handler that replaces the default back behaviour; showFragment resets it to
	 * null on every call.
	 */
	private ONBACKPRESSED onback = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LanguageUtil.changeAppLanguage(this);
		
		setContentView(R.layout.activity_home);

		app_header_text = (TextView) findViewById(R.id.app_header_text);

		setUI();
		// setBehindView goes through showFragment, so the drawer fragment becomes the first back
		// stack entry before any content fragment.
		setBehindView();
		
		customizeSlidingMenu();


        String frag = null;
        try {
            // getExtras() is null when the activity was started without extras; the resulting
            // exception is caught and frag stays null, which falls through to HomeFrag below.
            frag = getIntent().getExtras().getString("frag", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isFirstLogin = false;
        try {
            isFirstLogin = getIntent().getExtras().getBoolean("is_first_login", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        

		if (frag == null) {
            showFragment(new HomeFrag(), false, false);
        } else if (frag.equalsIgnoreCase("")) {
			showFragment(new HomeFrag(), false, false);
		} else {
            // On a first login HomeFrag is pushed under the requested fragment, so back leads to
            // home instead of closing the activity. Example: the stack becomes drawer, HomeFrag,
            // requested fragment = 3 entries.
            if (isFirstLogin) {
                showFragment(new HomeFrag(), false, false);
            }
            showFragment(FragmentUtil.getFragmentObj(activity, frag), false, false);
        }

        try {
			// The builder is created only when HomeFrag ended up current; onStart and onResume
			// check the same tag before using it.
			if (currentFragmentTag.trim().equals(HomeFrag.class.getSimpleName()))
				ratingDialogBuilder = new RatingDialogBuilder(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        checkForUpdate();


        // send the stored token to the server
        String appFirebaseToken = SharedPrefer.getString(SharedPrefer.TOKEN);
        // A token is sent only when one is already stored; sendToken itself fetches a fresh token
        // from Firebase rather than sending this stored value.
        if (appFirebaseToken != null && !TextUtils.isEmpty(appFirebaseToken)) {
            sendToken();
        }
	}

    private void checkForUpdate() {
		long lastUpdatedDate = SessionManager.getInstance(activity).getLastUpdateCheckDate();
		// Milliseconds since the last recorded check divided by 86,400,000 (one day), truncated.
		// Example: 36 hours ago gives 1, 20 hours ago gives 0 and returns at once.
		int diffInDays = (int) ((new Date().getTime() - lastUpdatedDate) / (1000 * 60 * 60 * 24));

		if(diffInDays < 1)
			return;

		if(!NetworkUtil.isConnected(activity, false))
			return;
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Wrapped in try so any exception from the rating builder is printed instead of
			// stopping onStart.
			if (currentFragmentTag.trim().equals(HomeFrag.class.getSimpleName()))
				ratingDialogBuilder.onStart();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		try {
			if (currentFragmentTag.trim().equals(HomeFrag.class.getSimpleName()))
				ratingDialogBuilder.showIfNeeded();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setUI() {
		setHeader();
	}
	
	private void setHeader() {
		setHeaderText(R.string.app_name_);
		setHeaderDrawerButton();
	}
	
	public void setHeaderText(int resid) {
		app_header_text.setText(StringUtil.getStringFromResource(activity,
				resid));
		Typeface typeface = Typeface.createFromAsset(getAssets(), "georgia_regular.ttf");
		TypeFaceUtil.setTypeFace(typeface, app_header_text);
	}

	/**
	 * Shows the header back button with the default back behaviour and clears any stored handler.
	 */
	public void setHeaderBackButtonVisible(boolean visible) {
		setHeaderBackButtonVisible(visible, null);
	}

	/**
	 * A non-null backHandler handles both the header back button and system back, since it is kept in
	 * onback. Passing null restores the default back behaviour. The back button and the logo
	 * always take turns being visible.
	 */
	public void setHeaderBackButtonVisible(boolean visible, final ONBACKPRESSED backHandler) {
		this.onback = backHandler;
		RelativeLayout back_button_rl = (RelativeLayout) findViewById(R.id.back_button_rl);
		// When hiding the button, backHandler is still stored in onback, so system back keeps
		// using it.
		if (visible) {
			ImageView logo_iv = (ImageView) findViewById(R.id.logo_iv);
			logo_iv.setVisibility(View.GONE);
			back_button_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (backHandler == null)
						onBackPressed();
					else
						backHandler.onbackPressed();
				}
			});
			back_button_rl.setVisibility(View.VISIBLE);
		} else {
			ImageView logo_iv = (ImageView) findViewById(R.id.logo_iv);
			logo_iv.setVisibility(View.VISIBLE);
			back_button_rl.setVisibility(View.GONE);
		}
	}

	private void setHeaderDrawerButton() {
		LinearLayoutCompat menu_iv = (LinearLayoutCompat) findViewById(R.id.menu_iv);
		menu_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				KeyboardUtil.hideSoftKeyboard(activity);
				// Opens or closes the sliding menu; the keyboard is hidden first so it does not
				// stay over the menu.
				toggle();
			}
		});
	}
	
	public void setBehindView() {
		setBehindContentView(R.layout.menu_slide);
		// Put in the menu_slide container and, like every showFragment call, added to the back
		// stack; onBackPressed relies on this extra entry.
		showFragment(DrawerFragment.newInstance(), R.id.menu_slide, false, false);
	}
	
	private void customizeSlidingMenu() {
		SlidingMenu slidingMenu = getSlidingMenu();
        
		// customize the SlidingMenu
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// RIGHT makes the menu slide in from the right edge; full-screen touch mode lets a swipe
		// anywhere above open it.
		slidingMenu.setMode(SlidingMenu.RIGHT);
	}

	/**
	 * Shortcut that targets the main fragment_container.
	 */
	public void showFragment(Fragment fragment, boolean animate, boolean fromDrawer) {
		showFragment(fragment, R.id.fragment_container, animate, fromDrawer);
	}

	/**
	 * Removes the fragment in its own transaction and then pops the top back stack entry;
	 * popBackStack runs asynchronously. currentFragmentTag is not changed here.
	 */
	public void popFromBackstack(Fragment frag){
		if(frag != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(frag);
			transaction.commit();
			fragmentManager.popBackStack();
		}
	}

	/**
	 * Emptying the tag lets the next showFragment show any class, even the one already on screen,
	 * and without the change animation.
	 */
	public void resetCurrentFragmentTag(){
		currentFragmentTag = "";
	}

	public void removeMainHeader() {
		findViewById(R.id.header_bar).setVisibility(View.GONE);
	}

	public void showMainHeader() {
		findViewById(R.id.header_bar).setVisibility(View.VISIBLE);
	}

	public void showFragment(Fragment fragment, int fragmentContainerId,
			boolean animate, boolean fromDrawer) {
		// Cleared on every call, even when the fragment is not replaced, so a screen's custom back
		// handler never outlives navigation.
		onback = null;
		if (fromDrawer) {
			KeyboardUtil.hideSoftKeyboard(this);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isfromDrawer", fromDrawer);
			// Drawer-opened fragments get an "isfromDrawer" argument; this replaces any arguments
			// already set on the fragment.
			fragment.setArguments(bundle);
		}
		// The same class as the current tag is not shown again. Example: tapping Profile in the
		// drawer while Profile is showing skips the transaction but still closes the menu below.
		if (!currentFragmentTag.trim().equals(fragment.getClass().getSimpleName())) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// check if previous fragment has replaced
			// it needs to show the animation on change

			if (!currentFragmentTag.equals(""))
				TransitionAnimationUtil.setFragmentTransitionCustomAnimations(transaction);

			currentFragmentTag = fragment.getClass().getSimpleName();
			transaction.replace(fragmentContainerId, fragment);

			// The back stack entry is named after the class; onBackPressed counts these entries.
			transaction.addToBackStack(currentFragmentTag);
			transaction.commit();
			if (!fromDrawer) {
				setDrawerBtnUnpressed();
			}
		}
		if (fromDrawer) {
			// The 50 ms delay lets the transaction start before the menu toggles closed.
			delayedToggle();
		}
	}

	private void delayedToggle() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				toggle();
			}
		}, 50);
	}

	public void OnDrawerBtnClick(View view) {

		switch (view.getId()) {
			case R.id.drawer_btn_profile:
				showFragment(MyProfileFrag.newInstance(false, view.getId()), true, true);
				break;
			case R.id.drawer_btn_my_marketing_list:		//marketing list
				showFragment(MyMarketingListFrag.newInstance(false, view.getId()), true, true);
				break;
			case R.id.drawer_btn_my_tech_sales_advisor://My Technical Sales Advisor List
				showFragment(MyTSAListFrag.newInstance(false, view.getId()), true, true);
				break;
			case R.id.drawer_btn_my_agri_business: //Agri business
				showFragment(MyAgriBizListFrag.newInstance(false, view.getId()), true, true);
				break;
			case R.id.drawer_btn_my_products:	//Products To Order
				showFragment(MyProductListFrag.newInstance(false, view.getId()), true, true);
				break;
			case R.id.drawer_btn_my_tsa: //My technical sales advisor list
                showFragment(MyTSAsFrag.newInstance(false, view.getId()), true, true);
                break;
			case R.id.drawer_btn_my_clients: //my clients
                // MyClientsFrag takes two extra values here, an empty string and -1.
                showFragment(MyClientsFrag.newInstance(false, view.getId(), "", -1), true, true);
				break;
			case R.id.drawer_btn_my_settings: // settings
				showFragment(SettingsFrag.newInstance(false, view.getId()), true, true);
				break;
		}
    }

	public void OnFooterBtnClick(View view) {
		switch (view.getId()) {
			case R.id.footer_btn_home:
				showFragment(new HomeFrag(), true, false);
				break;
			case R.id.footer_btn_find:
				showFragment(FindAgriBizTechSalesAdvisorFrag.newInstance(false), true, false);
				break;
			case R.id.footer_btn_competition:
				showFragment(CompetitionFrag.newInstance(true), true, false);
				break;
			case R.id.footer_btn_help:

				// Help gets true when the current screen is CompetitionFrag, CompetitionSummary or
				// MyPointsFrag, and false otherwise.
				if (currentFragmentTag.equals(CompetitionFrag.class.getSimpleName()) ||
						currentFragmentTag.equals(CompetitionSummary.class.getSimpleName()) ||
						currentFragmentTag.equals(MyPointsFrag.class.getSimpleName())) {
					showFragment(HelpFrag.newInstance(true), true, false);
				} else
					showFragment(HelpFrag.newInstance(false), true, false);
				break;
			case R.id.footer_btn_contact:
				showFragment(ContactUsFrag.newInstance(false), true, false);
				break;
		}
	}

	public void On3FooterBtnClick(View view) {
		switch (view.getId()) {
			case R.id.footer_btn_find_nearest_supplier:
				showFragment(FindAgriBizTechSalesAdvisorFrag.newInstance(true), true, false);
				break;
			case R.id.footer_btn_help:
				showFragment(HelpFrag.newInstance(true), true, false);
				break;
		}
	}

	public void OnAboutBtnClick(View view) {
		switch (view.getId()) {
			case R.id.cardview1: //about virbac
				showFragment(new AboutVirbacFrag(), true, false);
				break;
			case R.id.cardview2: //help
				showFragment(HelpFrag.newInstance(true), true, false);
				break;
			case R.id.cardview3: //privacy policy
				showFragment(new AboutPrivacyPolicyFrag(), true, false);
				break;
			case R.id.cardview4: // t&c
				showFragment(new AboutTCFrag(), true, false);
				break;
		}
	}

	public void OnCompetitionBtnClick(View view) {
		switch (view.getId()) {
			case R.id.competition_cardview1: //enter competition
				startEnterCompetitionOneActivity();
				break;
			case R.id.competition_cardview2: //view orders
				// These cards start separate activities instead of fragments, each followed by an
				// entry animation.
				Intent iSummary = new Intent(activity, CompetitionSummary.class);
				startActivity(iSummary);
				TransitionAnimationUtil.animateNewActivity(this);
				break;
			case R.id.competition_cardview3: //about competition
				startActivity(new Intent(activity, CompetitionAboutActivity.class));
				TransitionAnimationUtil.animateNewActivity(this);
				break;
			case R.id.competition_cardview4: //terms & conditions
				startActivity(new Intent(activity,
                        CompetitionTermsAndConditionsActivity.class));
				TransitionAnimationUtil.animateNewActivity(activity);
				break;
			case R.id.competition_cardview5: //winners
				showFragment(new CompetitionWinnersFrag(), true, false);
				break;
			case R.id.cv_redeem_points:
				startActivity(new Intent(activity, CompetitionRedeemPrizeActivity.class));
				TransitionAnimationUtil.animateNewActivity(this);
				break;
			case R.id.competition_mypoints_rl:
			case R.id.cardview_redeem_points_to_enter: // redeem points from competition fragment
				// Both the points header and the redeem card open the redeem screen only when
				// CompetitionEntry allows it; otherwise an error dialog is shown.
				if(CompetitionEntry.isEligibleRedeem()) {
					startActivity(new Intent(activity, CompetitionRedeemPrizeActivity.class));
					TransitionAnimationUtil.animateNewActivity(this);
				} else {
					ShowDialog.showErrorMsg(activity, R.string.you_dont_have_sufficient_points_to_enter_competition);
				}
				break;
		}
	}

	private void startEnterCompetitionOneActivity() {
		// Checked before starting, so without a connection only an info dialog appears.
		if(NetworkUtil.isConnected(activity, false)) {
			Intent iEnterCompetition = new Intent(activity, CompetitionEnterInvoiceDetailsActivity.class);

			startActivity(iEnterCompetition);
			TransitionAnimationUtil.animateNewActivity(activity);
		} else {
			ShowDialog.showInfoMsg(activity, R.string.to_enter_competition_you_must_be_connected_to_the_internet___);
		}
	}

	public void OnSettingsBtnClick(View view) {
		// Every settings card first resets all drawer buttons to their default background.
		setDefaultDrawer();
		switch (view.getId()) {
			case R.id.gps_location_cardview:

				Toast.showImplementationPending(activity);
				break;
			case R.id.notifications_cardview:
				showFragment(new SettingsNotificationsFrag(), true, false);
				break;
			case R.id.change_password_cardview:
				showFragment(new SettingsChangePasswordFrag(), true, false);
				break;
		}
	}

	private void sleep() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void FragOnClick() {
		
	}
	
	// reset all drawer buttons to their default background
		private void setDefaultDrawer() {
			try {
				// -1 is passed as the button argument when resetting all buttons; any exception is
				// printed and ignored.
				DrawerBtnUtil.setAllButtonToDefultBackG(activity, -1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	@Override
	public void onBackPressed() {
		// Open tooltips are dismissed and drawer buttons reset before any back handling, including
		// a custom handler.
		TooltipHelper.dismissToolTip();
		setDefaultDrawer();

		if (onback != null) {
			onback.onbackPressed();
		} else {
			// Two entries means only the drawer fragment and one content fragment are left.
			// Popping would leave the container empty, so the activity finishes instead.
			if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
				finish();
			} else {
				super.onBackPressed();
				Fragment currFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
				// After the pop, the tag is updated from the fragment now in the container so the
				// duplicate check in showFragment stays correct. A null fragment fails instanceof
				// and leaves the tag as it was.
				if (currFragment instanceof Fragment) {
					currentFragmentTag = currFragment.getClass().getSimpleName();
				}
			}
		}
	}

	private void setDrawerBtnUnpressed() {
	}

	private void sendToken() {
        // The listener is tied to this activity, so it is dropped when the activity stops.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
              String  mToken = instanceIdResult.getToken();
				try{
					boolean isLoggedIn = SessionManager.getInstance(activity).isLoggedIn();
					// The token goes to the server only for a logged-in session; the result
					// callbacks ignore the response and any failure.
					if (isLoggedIn) {
						RequestParams requestParams = new RequestParams();
						requestParams.put("action", "send-fcm-token");
						requestParams.put("device_token", mToken);
						AsyncWebClient.getInstance().getData(activity, requestParams, new AsyncWebClient.WebServiceCallback() {
							@Override
							public void OnSuccess(JSONObject response) {
							}

							@Override
							public void OnFailure(int responseCode, String error) {
							}

							@Override
							public void OnNetworkNotConnected() {
							}
						},"GET",true);
					}
				}catch (Exception e){
					// Errors reading the session or building the request are printed and the token
					// is not sent.
					e.printStackTrace();
				}
            }
        });
    }


}
