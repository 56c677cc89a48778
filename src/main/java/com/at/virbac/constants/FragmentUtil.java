package com.at.virbac.constants;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.ui.fragment.CompetitionFrag;
import com.at.virbac.ui.fragment.HomeFrag;
import com.at.virbac.ui.fragment.MyProfileFrag;
import com.at.virbac.ui.fragment.ProductMainFrag;

/**
 * Maps the "frag" extra of an Intent to HomeActivity onto the screen to open.
 */
public class FragmentUtil {

    /**
     * These are the texts senders put in the frag extra; renaming one sends Intents that still
     * carry the old text to HomeFrag.
     */
    private static final String MY_PROFILE_FRAGMENT = "MyProfileFragment";
    private static final String COMPETITION_FRAGMENT = "CompetitionFragment";
    private static final String PRODUCT_MAIN_FRAGMENT = "ProductMainFragment";

    /**
     * Builds the fragment the key names, created as the home screen cards create it. An unknown
     * key gives HomeFrag, the screen HomeActivity opens without a key.
     */
    public static Fragment getFragmentObj(Activity activity, String fragName) {
        // Keys match ignoring case; a null key matches none and also yields HomeFrag.
        if (MY_PROFILE_FRAGMENT.equalsIgnoreCase(fragName)) {
            return MyProfileFrag.newInstance(true, R.id.drawer_btn_profile);
        } else if (COMPETITION_FRAGMENT.equalsIgnoreCase(fragName)) {
            return CompetitionFrag.newInstance(true);
        } else if (PRODUCT_MAIN_FRAGMENT.equalsIgnoreCase(fragName)) {
            return new ProductMainFrag();
        }
        return new HomeFrag();
    }
}
