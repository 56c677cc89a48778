/*
 * Congratulates the user after a competition entry by showing the points passed in the intent
 * under key_earned_points, then offers three next steps. Check points opens CompetitionSummary,
 * and redeem opens CompetitionRedeemPrizeActivity only when CompetitionEntry.isEligibleRedeem
 * allows it; both finish this screen. Back to campaign opens HomeActivity with frag set to
 * CompetitionFragment and does not finish this screen.
 */
package com.at.virbac.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.at.virbac.R;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.helper.CompetitionEntry;
import com.at.virbac.util.KeyboardUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.font.Button;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.font.TextViewAppHeader;

public class CompetitionCongratulationAccumulationActivity extends AppCompatActivity
{
	private Activity activity = this;
	private TextViewAppHeader app_name_tv;
	private TextView tv_earned_points;
	private Button btn_check_points,btn_redeem_points, btn_back_campaign;
	private RelativeLayout rl_points_display;
	/**
	 * Stays 0.0 when the intent carries no key_earned_points extra.
	 */
	private double earnedPoints = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LanguageUtil.changeAppLanguage(this);

		setContentView(R.layout.activity_competition_congratulation);

		if(getIntent() !=null)
		{
			earnedPoints = getIntent().getDoubleExtra("key_earned_points",0.0);
		}

		setUI();
	}

	private void setUI()
	{
		setHeaderBar();

		app_name_tv = findViewById(R.id.app_name_tv);
		tv_earned_points = findViewById(R.id.tv_earned_points);
		btn_check_points = findViewById(R.id.btn_check_points);
		btn_redeem_points = findViewById(R.id.btn_redeem_points);
		btn_back_campaign = findViewById(R.id.btn_back_campaign);
		rl_points_display = findViewById(R.id.rl_earned_points_display);

		btn_check_points.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				KeyboardUtil.hideSoftKeyboard(activity);
				startActivity(new Intent(activity, CompetitionSummary.class));
				TransitionAnimationUtil.animateNewActivity(activity);
				finish();
			}
		});

		btn_redeem_points.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// When the user is not eligible, this screen stays open and an error dialog is
				// shown instead.
				if(CompetitionEntry.isEligibleRedeem())
				{
					startActivity(new Intent(activity, CompetitionRedeemPrizeActivity.class));
					TransitionAnimationUtil.animateNewActivity(activity);
					finish();
				}
				else
				{
					ShowDialog.showErrorMsg(activity, R.string.you_dont_have_sufficient_points_to_enter_competition);
				}

			}
		});

		btn_back_campaign.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Unlike the other two buttons, this one does not call finish, so this screen
				// stays behind HomeActivity in the back stack.
				startActivity(new Intent(activity, HomeActivity.class).putExtra("frag", "CompetitionFragment"));
				TransitionAnimationUtil.animateNewActivity(activity);
			}
		});

		displayEarnedpoints();
	}

	private void displayEarnedpoints()
	{
		app_name_tv.setText(getString(R.string.congratulations));
		KeyboardUtil.hideSoftKeyboard(activity);
		// String.valueOf on a double always shows a decimal part, for example 15 points displays
		// as "15.0".
		tv_earned_points.setText(String.valueOf(earnedPoints));
		rl_points_display.setVisibility(View.VISIBLE);
	}

	private void setHeaderBar()
	{
		((TextView) findViewById(R.id.app_header_text)).setText(StringUtil.getStringFromResource(activity, R.string.competition));
		findViewById(R.id.menu_iv).setVisibility(View.INVISIBLE);
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		TransitionAnimationUtil.animateOnBackButtonPressed(this);
	}
}
