/*
 * Shows the competition's about page. The campaign's HTML from CompetitionDataNew.campaign goes
 * into a WebViewPro, and a banner is picked by the stored user language. A terms line, styled with
 * spans, opens the terms screen when tapped. The app language is applied in onCreate before the
 * layout is set, and again on every resume. An "IsF" intent extra decides whether Back returns
 * normally or restarts HomeActivity as a fresh task.
 */
package com.at.virbac.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.at.virbac.R;
import com.at.virbac.constants.LANGUAGE;
import com.at.virbac.data.CompetitionDataNew;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.helper.WebViewPro;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.font.TextView;

public class CompetitionAboutActivity extends AppCompatActivity {

    //Debug TAG
    private static final String TAG = "V_" + CompetitionAboutActivity.class.getSimpleName();
    private Context context = null;
    private AppCompatActivity activity = null;
    private WebViewPro webViewPro;
    private TextView tv_terms;
    private AppCompatImageView iv_banner;
    /**
     * Set from the "IsF" extra in onCreate; false when the extra is absent.
     */
    Boolean isFirstLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_competition_about_competition);

        // Set the context for this activity
        context = this;
        activity = this;

        isFirstLogin = getIntent().getBooleanExtra("IsF", false);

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
        tv_terms = (TextView) findViewById(R.id.tv_terms);
        iv_banner = (AppCompatImageView) findViewById(R.id.iv_banner);

        setHeader();

        // campaign is a static field. When it is null or its about text is empty, nothing is
        // loaded, and the terms line keeps its layout text with no spans and no click handler.
        if (CompetitionDataNew.campaign != null) {
            final String content = CompetitionDataNew.campaign.getCampaign_about();
            if (content != null && !content.isEmpty()) {
                // A null base URL and a null history URL load the string as inline HTML decoded as
                // UTF-8.
                webViewPro.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

                spanTerms();
            }
        }

        String userLanguage = SessionManager.getInstance(context).getUserLanguage();

        // Only Afrikaans and English have banners here; any other stored value, including the
        // empty default, leaves the image set in the layout.
        if (userLanguage.equalsIgnoreCase(LANGUAGE.AFRIKAANS.name)) {
            iv_banner.setImageResource(R.drawable.splash_slider_image_t2_afr);
        } else if (userLanguage.equalsIgnoreCase(LANGUAGE.ENGLISH.name)) {
            iv_banner.setImageResource(R.drawable.splash_slider_image_t2);
        }
    }

    private void spanTerms() {

        final SpannableString spannableString = new SpannableString(
                getString(R.string.terms_conditions_terms_conditions_apply_please_read_the_details_here));

        final String language = SessionManager.getInstance(activity).getUserLanguage();

        // Offsets are fixed character counts per language. Both bold the first 20 characters; the
        // trailing underline covers the last 36 in Afrikaans and the last 29 otherwise, so an
        // 80-character English text is underlined from 51 to 80. The resource text must be at
        // least that long, or setSpan throws.
        if (language != null && language.equalsIgnoreCase(LANGUAGE.AFRIKAANS.name)) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), 0, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), spannableString.length() - 36, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), spannableString.length() - 29, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_terms.setText(spannableString);
        tv_terms.setMovementMethod(LinkMovementMethod.getInstance());

        // The whole text view is the click target, not only the underlined ranges.
        tv_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open Terms and Condition Activity
                startActivity(new Intent(activity, CompetitionTermsAndConditionsActivity.class));

                // Animate Screen
                TransitionAnimationUtil.animateNewActivity(activity);
            }
        });
    }

    private void setHeader() {

        // Header Name
        setHeaderText(R.string.competition);

        // Hide Menu Icon for this activity
        LinearLayoutCompat menuIv = (LinearLayoutCompat) findViewById(R.id.menu_iv);
        // INVISIBLE hides the menu but keeps its space in the header layout.
        menuIv.setVisibility(View.INVISIBLE);

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                CompetitionAboutActivity.this.onBackPressed();
            }
        });

    }

    public void setHeaderText(final int strId) {

        ((TextView) findViewById(R.id.app_header_text)).setText(StringUtil.getStringFromResource(context, strId));
    }

    @Override
    public void onBackPressed() {
        // NEW_TASK with CLEAR_TASK removes the activities already in the task, so after a first
        // login Back leads to a new HomeActivity rather than to the screen that opened this one.
        if (isFirstLogin) {
            // Start Home as a fresh task instead of going back
            startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            TransitionAnimationUtil.animateNewActivity(this);
        } else {
            super.onBackPressed();
            // Transition
            TransitionAnimationUtil.animateOnBackButtonPressed(this);
        }
    }
}
