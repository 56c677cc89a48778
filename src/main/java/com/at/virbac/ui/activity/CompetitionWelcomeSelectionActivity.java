package com.at.virbac.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.at.virbac.R;
import com.at.virbac.constants.LANGUAGE;
import com.at.virbac.data.CompetitionDataNew;
import com.at.virbac.model.Campaign;
import com.at.virbac.model.RequestParams;
import com.at.virbac.session.SessionManager;
import com.at.virbac.util.HTMLUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.web.AsyncWebClient;

import org.json.JSONObject;

/**
 * First-login welcome (LoginActivity / OTPVerificationActivity open it as a new task when
 * UserDetailsBean.is_frist is "1"). It shows the current competition and lets the user choose:
 * read about the competition, enter an invoice, or continue to the "how did you hear about us"
 * question (HowDoesAppWorkScreenActivity), which leads on to HomeActivity.
 */
public class CompetitionWelcomeSelectionActivity extends AppCompatActivity {

    private static final String TAG = "V_" + CompetitionWelcomeSelectionActivity.class.getSimpleName();

    private Activity activity = this;
    private TextView tv_campaign_description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_competition_welcome_selection);

        setUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LanguageUtil.changeAppLanguage(this);
    }

    private void setUI() {

        setHeaderBar();

        tv_campaign_description = findViewById(R.id.tv_campaign_description);

        // Afrikaans gets its own banner; every other language gets the default one.
        String userLanguage = SessionManager.getInstance(activity).getUserLanguage();
        AppCompatImageView iv_banner = findViewById(R.id.iv_banner);
        if (userLanguage.equalsIgnoreCase(LANGUAGE.AFRIKAANS.name)) {
            iv_banner.setImageResource(R.drawable.splash_slider_image_t2_afr);
        } else {
            iv_banner.setImageResource(R.drawable.splash_slider_image_t2);
        }

        // The other two buttons open their screens without extras.
        findViewById(R.id.btn_about_competition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IsF: back from the about screen starts Home as a fresh task instead of coming
                // back to this welcome.
                startActivity(new Intent(activity, CompetitionAboutActivity.class).putExtra("IsF", true));
                TransitionAnimationUtil.animateNewActivity(activity);
            }
        });

        findViewById(R.id.btn_enter_competition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, CompetitionEnterInvoiceDetailsActivity.class));
                TransitionAnimationUtil.animateNewActivity(activity);
            }
        });

        findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without extras: any extra makes that screen show an info dialog.
                startActivity(new Intent(activity, HowDoesAppWorkScreenActivity.class));
                TransitionAnimationUtil.animateNewActivity(activity);
            }
        });

        // Draws from whatever campaign is already cached, then again when campaign_details
        // returns.
        setCampaignDescription();
        getCampaignDetails();
    }

    private void setHeaderBar() {
        ((TextView) findViewById(R.id.app_header_text)).setText(StringUtil.getStringFromResource(activity, R.string.welcome));
        findViewById(R.id.menu_iv).setVisibility(View.INVISIBLE);
        // First screen of its task: there is nothing to go back to.
        findViewById(R.id.back_button).setVisibility(View.INVISIBLE);
    }

    private void setCampaignDescription() {
        if (CompetitionDataNew.campaign != null) {
            // The description is HTML and is rendered as styled text, not shown as raw markup.
            tv_campaign_description.setText(HTMLUtil.fromHtml(CompetitionDataNew.campaign.getCampaign_description()));
        }
    }

    /**
     * GET campaign_details, as CompetitionFrag does: Campaign fills CompetitionDataNew, which the
     * about and entry screens read.
     */
    private void getCampaignDetails() {
        RequestParams params = new RequestParams();
        params.put("action", "campaign_details");

        AsyncWebClient.getInstance().getData(this, params, new AsyncWebClient.WebServiceCallback() {

            @Override
            public void OnSuccess(JSONObject responseObject) {
                if (null != responseObject) {
                    // The result is not kept because the constructor fills CompetitionDataNew,
                    // which setCampaignDescription reads next.
                    new Campaign(responseObject);
                    setCampaignDescription();
                }
            }

            // On failure or no network, the cached description, if any, stays on screen.
            @Override
            public void OnFailure(int statusCode, String message) {

            }

            @Override
            public void OnNetworkNotConnected() {

            }
        }, "GET", true);
    }
}
