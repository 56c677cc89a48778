/*
 * Walks a new user through the first screens using Screen. Launching without a session opens the
 * language and country screen; the language buttons store a language id in SessionManager and
 * redraw the screen in that locale; touches on the map, given as fractions of its size, pick a
 * country. Next checks both choices before starting the slider, whose image URLs come from the
 * server. Session values are read straight from SessionManager, and the selected button is
 * recognised by its background matching app_color_2.
 */
package com.at.virbac.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.at.virbac.R;
import com.at.virbac.Screen;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.activity.LanguageSelectionActivity;
import com.at.virbac.ui.activity.LoginActivity;
import com.at.virbac.ui.activity.RegisterActivity;
import com.at.virbac.ui.activity.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The first screens of a new user: language and country (LanguageSelectionActivity), then the
 * welcome slider (SplashScreenActivity) with its Login and Register buttons. The map is read by
 * the colour of the touched pixel, so the views are drawn natively.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguageSelectionTest {

    @Before
    public void setUp() {
        Screen.backend();
    }

    private static SessionManager session() {
        // The session is fetched from the app context on every call, so the values read are the
        // ones the screens stored.
        return SessionManager.getInstance(Screen.context());
    }

    @Test
    public void storedSessionGoesStraightToHome() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        // With a stored session, launch skips the language screen.
        assertEquals(HomeActivity.class, Screen.launch().activity.getClass());
    }

    @Test
    public void languageChoiceIsStoredAndTheScreenRedrawnInIt() {
        Screen screen = Screen.launch();
        // There is no session here, so launch opens the language screen.
        assertEquals(LanguageSelectionActivity.class, screen.activity.getClass());

        screen.tap("btn_language_afrikaans_rl");
        // Afrikaans is stored as "2" and English as "1".
        assertEquals("2", session().getUserLanguage());
        assertEquals("af", locale(screen));
        // The selected button's background turns to app_color_2.
        assertEquals(selected(screen), colour(screen, "btn_language_afrikaans_rl"));

        screen.tap("btn_language_english_rl");
        assertEquals("1", session().getUserLanguage());
        assertEquals("en", locale(screen));
        assertEquals(selected(screen), colour(screen, "btn_language_english_rl"));
    }

    @Test
    public void tappingTheMapChoosesTheCountryAndZambiaForcesEnglish() {
        Screen screen = Screen.launch().tap("btn_language_afrikaans_rl");

        // x and y are fractions of the map's width and height: lower left gives Namibia, lower
        // right South Africa, and top centre Zambia.
        screen.touch("map_image", 0.25f, 0.8f);
        assertEquals("NA", session().getUserCountry());
        screen.touch("map_image", 0.75f, 0.8f);
        assertEquals("ZA", session().getUserCountry());
        // Choosing South Africa keeps the Afrikaans already picked.
        assertEquals("2", session().getUserLanguage());

        screen.touch("map_image", 0.5f, 0.2f);
        assertEquals("ZM", session().getUserCountry());
        // Zambia switches the language to English ("1").
        assertEquals("1", session().getUserLanguage());
        screen.tap("btn_language_afrikaans_rl");
        // While Zambia is chosen, tapping Afrikaans leaves the language at "1".
        assertEquals("1", session().getUserLanguage());
    }

    @Test
    public void nextWithoutLanguageOrCountryShowsWhatIsMissing() {
        // Next with nothing chosen asks for the language first.
        Screen screen = Screen.launch().tap("hdaw_next_btn");
        assertTrue(screen.text(), screen.text().contains(screen.activity.getString(R.string.please_select_your_language)));

        screen.tap("btn_language_english_rl").tap("hdaw_next_btn");
        // With a language but no country, Next asks for the country and stays on this screen.
        assertTrue(screen.text(), screen.text().contains(screen.activity.getString(R.string.please_select_a_country)));
        assertEquals(LanguageSelectionActivity.class, screen.activity.getClass());
    }

    @Test
    public void nextWithBothOpensTheSliderWithTheServersImages() {
        Screen screen = Screen.launch().tap("btn_language_english_rl");
        screen.touch("map_image", 0.75f, 0.8f).tap("hdaw_next_btn");

        assertEquals(SplashScreenActivity.class, screen.activity.getClass());
        String base = Screen.server().getUrl() + "/images/";
        // The slider's image URLs travel in the intent extra "selected_product_list", in the
        // server's order.
        assertEquals(Arrays.asList(base + "slider_1.png", base + "slider_2.png", base + "slider_3.png"),
                screen.activity.getIntent().getStringArrayListExtra("selected_product_list"));
        // The ViewPager is the first child of the slider view.
        ViewPager pager = (ViewPager) ((ViewGroup) screen.view("slider")).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // loadImages lets the image loading run, so the first page's ImageView gets a drawable.
        Screen.loadImages();
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
    }

    @Test
    public void sliderLoginAndRegisterOpenTheirScreens() {
        Screen screen = Screen.launch().tap("btn_language_english_rl");
        screen.touch("map_image", 0.75f, 0.8f).tap("hdaw_next_btn");

        Activity splash = screen.activity;
        // Screen follows the started LoginActivity.
        assertEquals(LoginActivity.class, screen.tap("btn_splash_login").activity.getClass());
        // Back from Login shows the slider again (Screen follows only the activities started).
        screen.activity = splash;
        // With the splash screen put back, Register opens RegisterActivity.
        assertEquals(RegisterActivity.class, screen.tap("btn_splash_register").activity.getClass());
    }

    private static String locale(Screen screen) {
        return screen.activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    private static int colour(Screen screen, String idName) {
        // The cast requires the background to be a plain ColorDrawable.
        return ((ColorDrawable) screen.view(idName).getBackground()).getColor();
    }

    private static int selected(Screen screen) {
        // getColor resolves app_color_2 against the activity's current theme.
        return screen.activity.getColor(R.color.app_color_2);
    }
}
