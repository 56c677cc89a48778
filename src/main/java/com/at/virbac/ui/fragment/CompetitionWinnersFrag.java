/*
 * Shows the competition prize: onViewCreated binds the web view and loads the prize HTML of the
 * shared CompetitionDataNew.campaign, and each resume applies the language and sets the header
 * title and back button. If no campaign is stored yet, the web view stays blank.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.data.CompetitionDataNew;
import com.at.virbac.model.Campaign;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.helper.WebViewPro;
import com.at.virbac.util.LanguageUtil;

public class CompetitionWinnersFrag extends Fragment{

	public FragCallback callbackobj = null;


    /*** UI's */
    private WebViewPro mWebView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    	callbackobj = (FragCallback) context;
    }

    
    @Override
    public void onResume() {
    	LanguageUtil.changeAppLanguage(getActivity());
    	super.onResume();
        // Unlike the other screens this header setup does not call showMainHeader, so header
        // visibility stays as the previous screen left it.
        setHeader();
    }

    /** Header */
    private void setHeader() {
        ((HomeActivity)getActivity()).setHeaderText(R.string.competition);
        ((HomeActivity)getActivity()).setHeaderBackButtonVisible(true);
    }

    /** Views*/
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.fragment_competition_winners, null);
	}

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        setUI(rootView);
        // setUI must run first so mWebView is bound before content is loaded into it.
        setWinnerHTML();
    }

    /**
     * Set winner HTML into webView
     */
    private void setWinnerHTML() {
        Campaign campaign = CompetitionDataNew.campaign;
        if (campaign != null) {
            // With a null base URL, relative links and images in the prize HTML have no origin to
            // resolve against; the string is read as UTF-8 HTML.
            mWebView.loadDataWithBaseURL(null, campaign.getCampaign_prize(), "text/html", "UTF-8", null);
        }
    }

    private void setUI(View rootView) {
        mWebView = (WebViewPro) rootView.findViewById(R.id.mWebView);
    }
}
