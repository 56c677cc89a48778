package com.at.virbac.helper.slidingmenu.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.at.virbac.helper.slidingmenu.SlidingMenu;

/**
 * Activity whose content view sits above a menu panel in a SlidingMenu. setContentView places the
 * content, setBehindContentView the panel; toggle() shows and hides the menu.
 */
public class SlidingFragmentActivity extends AppCompatActivity implements SlidingActivityBase {

    private SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any setContentView or setBehindContentView, since both place views
        // into it; subclasses call those after super.onCreate.
        mSlidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with the sliding menu as parent but not attached, so the layout root's own
        // width and height are kept.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, mSlidingMenu, false));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The view goes into the sliding menu's content frame, and the sliding menu becomes the
     * activity's content.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The FrameLayout params take over the width and height from params.
        mSlidingMenu.setContent(view, new FrameLayout.LayoutParams(params));
        // A later call replaces the content view; the sliding menu is set as the activity content
        // again each time.
        super.setContentView(mSlidingMenu, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setBehindContentView(int id) {
        setBehindContentView(LayoutInflater.from(this).inflate(id, mSlidingMenu, false));
    }

    @Override
    public void setBehindContentView(View v) {
        setBehindContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        // Replaces any earlier panel view.
        mSlidingMenu.setMenu(v, new FrameLayout.LayoutParams(params));
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    @Override
    public void toggle() {
        mSlidingMenu.toggle();
    }

    @Override
    public void showContent() {
        mSlidingMenu.showContent();
    }

    @Override
    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    /**
     * There is only one menu, so this shows it.
     */
    @Override
    public void showSecondaryMenu() {
        mSlidingMenu.showMenu();
    }

    /**
     * Only the content view slides; the action bar, if any, stays in place whatever the value.
     */
    @Override
    public void setSlidingActionBarEnabled(boolean enabled) {
    }

    /**
     * Back while the menu is showing closes the menu instead of going back.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only Back with the menu showing is handled here; every other key event goes to the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu.isMenuShowing()) {
            showContent();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
