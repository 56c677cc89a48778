/*
 * Builds the navigation drawer's content. It inflates the drawer layout, sets the header in
 * Georgia regular, registers the eight drawer buttons with DrawerBtnUtil, and then shows at most
 * one of the three role-specific buttons according to UserDetailsBean.user_type. Both the button
 * list and the role check run only in onCreateView, so a change of user type shows only when the
 * view is created again. The host must implement FragCallback.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.helper.DrawerBtnUtil;
import com.at.virbac.model.UserDetailsBean;
import com.at.virbac.util.LanguageUtil;

public class DrawerFragment extends Fragment {

	private static final String TAG = "V_" + DrawerFragment.class.getSimpleName();
	private ListView listView;
	private Context context = null;
	private View rootView;
	private FragCallback callbackObj = null;

	@Override
	public void onResume() {
		LanguageUtil.changeAppLanguage(getActivity());
		super.onResume();
	}

	public static Fragment newInstance() {
		return new DrawerFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// Throws ClassCastException unless the host implements FragCallback.
		callbackObj = (FragCallback) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_drawer, container, false);

		TextView drawer_header_tv = rootView.findViewById(R.id.drawer_header_tv);
		drawer_header_tv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "georgia_regular.ttf"));


		// This must follow the inflate above, because addBtnToList looks the buttons up in
		// rootView.
		addBtnsToList();

		// show only the drawer buttons that belong to the user's type
		if (UserDetailsBean.user_type.trim().equalsIgnoreCase("tsa")) {
			rootView.findViewById(R.id.drawer_btn_my_clients).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.drawer_btn_my_tsa).setVisibility(View.GONE);
			rootView.findViewById(R.id.drawer_btn_my_marketing_list).setVisibility(View.GONE);

		} else if (UserDetailsBean.user_type.trim().equalsIgnoreCase("asm")) {
			rootView.findViewById(R.id.drawer_btn_my_clients).setVisibility(View.GONE);
			rootView.findViewById(R.id.drawer_btn_my_tsa).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.drawer_btn_my_marketing_list).setVisibility(View.GONE);

		} else if (UserDetailsBean.user_type.trim().equalsIgnoreCase("manager")) {
			rootView.findViewById(R.id.drawer_btn_my_clients).setVisibility(View.GONE);
			rootView.findViewById(R.id.drawer_btn_my_tsa).setVisibility(View.GONE);
			rootView.findViewById(R.id.drawer_btn_my_marketing_list).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.drawer_btn_my_clients).setVisibility(View.GONE);
			rootView.findViewById(R.id.drawer_btn_my_tsa).setVisibility(View.GONE);
			rootView.findViewById(R.id.drawer_btn_my_marketing_list).setVisibility(View.GONE);
		}

		return rootView;
	}

	/**
	 * DrawerBtnUtil's list is cleared before any add. The calls below fix the list order: profile
	 * first, settings last, eight buttons in all.
	 */
	private void addBtnsToList() {
		DrawerBtnUtil.clearList();
		addBtnToList(R.id.drawer_btn_profile);
		addBtnToList(R.id.drawer_btn_my_clients);
		addBtnToList(R.id.drawer_btn_my_tsa);
		addBtnToList(R.id.drawer_btn_my_marketing_list);
		addBtnToList(R.id.drawer_btn_my_agri_business);
		addBtnToList(R.id.drawer_btn_my_tech_sales_advisor);
		addBtnToList(R.id.drawer_btn_my_products);
		addBtnToList(R.id.drawer_btn_my_settings);
	}

	private void addBtnToList(int id) {
		Button btn = (Button) rootView.findViewById(id);
		// The tag holds the button's own resource id, so code that has only the Button can tell
		// which drawer entry it is.
		btn.setTag(id);
		DrawerBtnUtil.drawerBtnList.add(btn);
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


	}


}
