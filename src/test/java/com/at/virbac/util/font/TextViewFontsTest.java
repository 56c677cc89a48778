/*
 * Builds each of the four font TextViews with a null AttributeSet and checks its typeface against
 * the one loaded from the asset it is named after.
 */
package com.at.virbac.util.font;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The text views named after a font show that font from the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class TextViewFontsTest {

    @Test
    public void eachTextViewShowsTheFontItIsNamedAfter() {
        // The application context supplies the assets the views load their fonts from.
        Context context = RuntimeEnvironment.getApplication();
        assertFont("verdana_regular.ttf", new TextViewVerdanaRegular(context, null));
        assertFont("verdana_bold.ttf", new TextViewVerdanaBold(context, null));
        assertFont("georgia_regular.ttf", new TextViewGeorgiaRegular(context, null));
        assertFont("georgia_bold.ttf", new TextViewGeorgiaBold(context, null));
    }

    private static void assertFont(String asset, android.widget.TextView view) {
        // The asset name is the failure message, and the expected typeface is loaded from the same
        // assets the view uses.
        assertEquals(asset, Typeface.createFromAsset(view.getContext().getAssets(), asset), view.getTypeface());
    }
}
