package com.at.virbac.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.at.virbac.R;
import com.at.virbac.data.CompetitionDataNew;
import com.at.virbac.ui.helper.WebViewPro;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.font.TextView;

/**
 * Shows the terms and conditions of the current campaign (campaign_tnc, HTML) in a web view.
 * Nothing is shown until a campaign has been loaded into CompetitionDataNew.
 */
public class CompetitionTermsAndConditionsActivity extends AppCompatActivity {

    //Debug TAG
    private static final String TAG = "V_" + CompetitionTermsAndConditionsActivity.class.getSimpleName();
    private Context context = null;
    private WebViewPro webViewPro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_competition_terms_conditions);

        // Set the context for this activity
        context = this;

        // Set the UI/Views for this activity
        setUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LanguageUtil.changeAppLanguage(this);
    }

    private void setUI() {

        webViewPro = (WebViewPro) findViewById(R.id.webview);

        setHeader();

        // No request is made here. The terms show only if another screen already loaded the
        // campaign; otherwise the web view stays blank.
        if (CompetitionDataNew.campaign != null) {
            final String content = CompetitionDataNew.campaign.getCampaign_tnc();
            if (content != null && !content.isEmpty()) {
                // loadDataWithBaseURL takes the HTML as it is, with no percent-encoding. With a
                // null base URL, relative links in the terms have nothing to resolve against.
                webViewPro.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            }
        }
    }

    private void setHeader() {

        // Header Name
        ((TextView) findViewById(R.id.app_header_text)).setText(StringUtil.getStringFromResource(context, R.string.terms_and_conditions));

        // Hide Menu Icon for this activity
        LinearLayoutCompat menuIv = (LinearLayoutCompat) findViewById(R.id.menu_iv);
        menuIv.setVisibility(View.INVISIBLE);

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Goes through this class's override so the back transition also runs.
                CompetitionTermsAndConditionsActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Transition
        TransitionAnimationUtil.animateOnBackButtonPressed(this);
    }
}
