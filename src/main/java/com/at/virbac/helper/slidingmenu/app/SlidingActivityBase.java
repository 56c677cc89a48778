/*
 * Declares what an activity offers for a menu that slides in behind its content: setting that
 * behind view, reaching the SlidingMenu, and toggling or showing content, menu or secondary menu.
 */
package com.at.virbac.helper.slidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.at.virbac.helper.slidingmenu.SlidingMenu;

public interface SlidingActivityBase {
	public void setBehindContentView(int id);
	public void setBehindContentView(View v);
	public void setBehindContentView(View v, ViewGroup.LayoutParams params);
	public SlidingMenu getSlidingMenu();
	public void toggle();
	public void showContent();
	public void showMenu();
	public void showSecondaryMenu();
	public void setSlidingActionBarEnabled(boolean enabled);
}
