/*
 * Shows the user's competition points and decides which of three cards is visible: the points
 * still needed to qualify, or the points-sufficient card together with the number of entries
 * earned. Point values come from static fields on CompetitionDataNew and are read again on every
 * resume, so the screen follows changes made while it was in the background. Arguments from
 * newInstance are read in onViewCreated before the views are bound. onResume then highlights a
 * drawer button, sets the HomeActivity header and fills the data, and onStop clears the highlight.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.data.CompetitionDataNew;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.helper.DrawerBtnUtil;
import com.at.virbac.ui.activity.CompetitionAboutActivity;
import com.at.virbac.ui.activity.CompetitionRedeemPrizeActivity;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.NetworkUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.font.Button;
import com.at.virbac.util.font.TextView;

public class MyPointsFrag extends Fragment {

    private static final String TAG ="V_"+MyPointsFrag.class.getSimpleName();
    /**
     * Set in onAttach by casting the host, so every host activity must implement FragCallback.
     */
    public FragCallback 				callbackobj			=	null;
    private Context context = null;
    private CardView cardview_points_needed = null;
    private CardView cardview_nos_entry_qualified = null;
    private CardView cardview_points_sufficient = null;
    private TextView secondary_header_text = null;
    private TextView competition_points_tv = null;
    private TextView qualified_entry_nos_tv = null;
    private TextView competition_points_needed_tv = null;
    private TextView find_out_about_competition_tv = null;
    private Button redeem_points_btn = null;
    private boolean showBackBtn = false;
    /**
     * Drawer button to highlight; -1 skips highlighting, and it stays -1 when no arguments were
     * given.
     */
    private int btnId = -1;
    @Override
    public void onStop() {
        super.onStop();
        DrawerBtnUtil.setAllButtonToDefultBackG(context, -1);
    }
    /**
     * btnId is the drawer button to highlight; -1 means no button is highlighted.
     */
    public static MyPointsFrag newInstance(boolean showBackBtn, int btnId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fragment_data", showBackBtn);
        bundle.putInt("data_id", btnId);
        MyPointsFrag fragment = new MyPointsFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException at attach time if the host does not implement FragCallback.
        callbackobj	=	(FragCallback)context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_points,null);
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getArguments() != null){
            Bundle bundle = getArguments();
            showBackBtn = bundle.getBoolean("fragment_data",false);
            // newInstance always stores this key; if it were missing, Bundle.getInt would return
            // 0, not -1.
            btnId = bundle.getInt("data_id");
        }
        setUI(view);
    }

    @Override
    public void onResume() {
        // Applies the app language before the header and texts below are resolved, so they come
        // out in the chosen language.
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        if(btnId!=-1)
            DrawerBtnUtil.setButtonBackGToSelected(context,btnId);
        setHeader();
        setSecondaryHeaderText();
        setPoints();
        setData();
    }

    /**
     * Compares the redeemable points with the qualifying minimum to choose the cards, wires the
     * about and redeem actions, and fills the entry count.
     */
    private void setData(){
        double points_to_redeem = 0,minPoint = 0;
        try{
            points_to_redeem = CompetitionDataNew.points_to_redeem;
        }catch (Exception ex){ }

        try{
            minPoint = CompetitionDataNew.minPoint;
        }catch (Exception ex){ }

        // Needed case: with 60 points and a minimum of 100, the text shows "40.0", because a
        // double is appended to an empty string.
        if(points_to_redeem<minPoint){
            competition_points_needed_tv.setText(""+(minPoint-points_to_redeem));
            find_out_about_competition_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), CompetitionAboutActivity.class));
                    TransitionAnimationUtil.animateNewActivity(getActivity());
                }
            });
            find_out_about_competition_tv.setTextCOLOR(R.color.forgot_password_text_color);
            cardview_points_needed.setVisibility(View.VISIBLE);
            cardview_points_sufficient.setVisibility(View.GONE);
            cardview_nos_entry_qualified.setVisibility(View.GONE);
        }else {
            cardview_points_needed.setVisibility(View.GONE);
            cardview_points_sufficient.setVisibility(View.VISIBLE);
            cardview_nos_entry_qualified.setVisibility(View.VISIBLE);
        }

        // The redeem button is wired in both cases and opens the prize screen only when
        // NetworkUtil reports a connection.
        redeem_points_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isConnected(context, false)) {
                    Intent intent = new Intent(getContext(), CompetitionRedeemPrizeActivity.class);
                    getActivity().startActivity(intent);
                    TransitionAnimationUtil.animateNewActivity(getActivity());
                } else {
                    ShowDialog.showInfoMsg(context, R.string.to_enter_competition_you_must_be_connected_to_the_internet___);
                }
            }
        });
        try{
            // Floors the ratio to whole entries, for example 250 / 100 = 2.5, shown as 2.
            qualified_entry_nos_tv.setText(""+((int) Math.floor(points_to_redeem / minPoint)));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setPoints(){
        // Shown as a double's string form, for example "250.0".
        competition_points_tv.setText(String.valueOf(CompetitionDataNew.points_to_redeem));
    }

    private void setSecondaryHeaderText(){
        secondary_header_text.setText(StringUtil.getStringFromResource(getActivity(), R.string.my_points));
    }

    /**
     * Casts the host to HomeActivity, so this fragment must be hosted there.
     */
    private void setHeader() {

        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.my_virbac);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(showBackBtn);
    }

    /**
     * All three cards start hidden so that none shows until setData picks the right ones in
     * onResume.
     */
    private void setUI(View view) {
        secondary_header_text = view.findViewById(R.id.secondary_header_text);
        competition_points_tv = view.findViewById(R.id.competition_points_tv);
        qualified_entry_nos_tv = view.findViewById(R.id.qualified_entry_nos_tv);
        cardview_points_needed = view.findViewById(R.id.cardview_points_needed);
        cardview_points_needed.setVisibility(View.GONE);
        cardview_nos_entry_qualified = view.findViewById(R.id.cardview_nos_entry_qualified);
        cardview_nos_entry_qualified.setVisibility(View.GONE);
        cardview_points_sufficient = view.findViewById(R.id.cardview_points_sufficient);
        cardview_points_sufficient.setVisibility(View.GONE);
        competition_points_needed_tv = view.findViewById(R.id.competition_points_needed_tv);
        find_out_about_competition_tv = view.findViewById(R.id.find_out_about_competition_tv);
        redeem_points_btn = view.findViewById(R.id.redeem_points_btn);
    }

}
