/*
 * Shows the home menu: each card on the screen opens another fragment through the hosting
 * HomeActivity, and a log-out card asks for confirmation before clearing the stored login. The
 * competition card is shown only while the session reports an active campaign. The fragment relies
 * on its host being both a FragCallback and a HomeActivity, so each cast fails if it is hosted
 * elsewhere.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.dialog.CustomDialog;
import com.at.virbac.dialog.DialogInfo2Btns;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.LogoutUtil;
import com.at.virbac.util.StringUtil;

public class HomeFrag extends Fragment {

    private static final String TAG = "V_"+HomeFrag.class.getSimpleName();
    public FragCallback callbackobj = null;
    private Context context = null;
    private AppCompatActivity activity = null;

    private CardView cardview_home_competition;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException unless the host implements FragCallback.
        callbackobj = (FragCallback)context;
    }

    @Override
    public void onResume(){
        // The language is applied before the header is changed, keeping the host's UI in the
        // current app language.
        LanguageUtil.changeAppLanguage(getActivity()); //change app language
        super.onResume();
        setHeader();
    }

    /**
     * The main header is removed on the home screen, whose own layout provides the menu button
     * wired up in onCreateView.
     */
    private void setHeader() {
        ((HomeActivity)getActivity()).removeMainHeader();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup vg, Bundle b){
        // With a null root, the layout parameters of the XML root element are not applied.
        View v = inflater.inflate(R.layout.fragment_home, null);

        //  -------------------------------------     HEADER    ---------------------------------------------------------
        View headerView = v.findViewById(R.id.menu_iv_2);

        // The menu icon calls toggle() on the host, which must be a HomeActivity.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).toggle();
            }
        });

        setUpList(v);

        return v;
    }

    private void setUpList(View v) {
        cardview_home_competition = v.findViewById(R.id.cardview_home_competition);
        // Visibility is decided once, when the view is created; onResume does not re-check the
        // campaign flag.
        if(SessionManager.getInstance(getActivity()).getCampaignActive()) {
            cardview_home_competition.setVisibility(View.VISIBLE);
        } else {
            cardview_home_competition.setVisibility(View.GONE);
        }

        cardview_home_competition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(CompetitionFrag.newInstance(true));
            }
        });

        v.findViewById(R.id.cardview_notifications).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(MyNotificationsFrag.newInstance(false, -1));
            }
        });

        v.findViewById(R.id.cardview_donate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new DonateFrag());
            }
        });

        v.findViewById(R.id.cardview_home_find_agri_business___).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(FindAgriBizTechSalesAdvisorFrag.newInstance(false));
            }
        });

        v.findViewById(R.id.cardview_home_products).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new ProductMainFrag());
            }
        });

        v.findViewById(R.id.cardview_home_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(MyProfileFrag.newInstance(true,R.id.drawer_btn_profile));
            }
        });

        v.findViewById(R.id.cardview_home_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(ContactUsFrag.newInstance(false));
            }
        });

        v.findViewById(R.id.cardview_home_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new AboutFrag());
            }
        });

        v.findViewById(R.id.cardview_log_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out happens only when the user confirms in the dialog; cancelling leaves
                // the session untouched.
                DialogInfo2Btns dialog = new DialogInfo2Btns(getActivity(), StringUtil.getStringFromResource(context,R.string.are_you_sure_you_want_to_log_out_),
                        new CustomDialog.OnOkListener() {
                            @Override
                            public void onOk() {
                                processLogout();
                            }
                        });
                dialog.show();
            }
        });

        v.findViewById(R.id.cardview_home_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(HelpFrag.newInstance(true));
            }
        });
    }

    /**
     * Clears the token and the login session, then closes the app's screens.
     */
    private void processLogout() {
        LogoutUtil.clearToken(getActivity());
        SessionManager.getInstance(context).clearLoginSession();
        // finishAffinity() finishes this activity and the activities below it in the task that
        // share its affinity. It must run while the fragment is attached, since getActivity() is
        // used.
        getActivity().finishAffinity();
    }

    /**
     * Every home card navigates through this single method, so the host's showFragment arguments
     * are the same for all destinations.
     */
    protected void showFragment(Fragment fragment) {
        ((HomeActivity)getActivity()).showFragment(fragment, true, false);
    }
}
