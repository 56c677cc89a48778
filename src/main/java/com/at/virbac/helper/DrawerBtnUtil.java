/*
 * Keeps a shared static list of drawer buttons identified by integer tags; callers fill the list,
 * getButton finds a button by its tag, and clearList empties it.
 */
package com.at.virbac.helper;

import android.content.Context;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class DrawerBtnUtil {
    private static final String TAG = "V_" + DrawerBtnUtil.class.getSimpleName();

    /**
     * Public and mutable, so every caller shares the same list; nothing in this class adds to it.
     */
    public static List<Button> drawerBtnList = new ArrayList<>();

    public static void clearList() {
        try {
            drawerBtnList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAllButtonToDefultBackG(Context context, int selectedButtonTag) {
    }

    public static void setButtonBackGToSelected(Context context, int selectedButtonTag) {
        try {
            // Selection is delegated to setAllButtonToDefultBackG, and any exception is printed
            // and swallowed.
            DrawerBtnUtil.setAllButtonToDefultBackG(context,selectedButtonTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Button getButton(int tag) {
        for (int i = 0, len = drawerBtnList.size(); i < len; i++) {
            // Each button's tag must be an Integer: a null tag or a tag of another type throws
            // here. The first match wins, and null is returned when none matches.
            if (((Integer) drawerBtnList.get(i).getTag()).intValue() == tag) {
                return drawerBtnList.get(i);
            }
        }
        return null;
    }
}
