package com.at.virbac.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.at.virbac.constants.LANGUAGE;
import com.at.virbac.session.SessionManager;

import java.util.Locale;

public class LanguageUtil {

    private static final String LOCALE_AFRIKAANS = "af";
    private static final String LOCALE_ENGLISH = "en";

    /**
     * Applies the language stored in the session to the context's resources: Afrikaans gives the
     * "af" locale, anything else (English or none chosen yet) "en". Strings read through this
     * context afterwards come in that language.
     */
    public static void changeAppLanguage(Context context) {
        String language = SessionManager.getInstance(context).getUserLanguage();
        Locale locale = new Locale(LANGUAGE.AFRIKAANS.name.equals(language) ? LOCALE_AFRIKAANS : LOCALE_ENGLISH);
        // This also changes the JVM default locale, which formatters created without an explicit
        // locale use.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // The change is made on a copy, and only the locale differs from the current
        // configuration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
