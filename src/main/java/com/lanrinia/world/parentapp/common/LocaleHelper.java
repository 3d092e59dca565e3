/*
 * Switches the app's resource language by setting both the JVM default locale and the resources'
 * configuration, so later string lookups and locale-sensitive formatting follow it.
 */
package com.lanrinia.world.parentapp.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** Applies a language code to the app's resources; "" leaves the default language. */
public class LocaleHelper {

    public static void setLocale(Context context, String language) {
        // With "", the current default is re-applied, so after setLocale(context, "fr") a later ""
        // keeps French.
        Locale locale = language.isEmpty() ? Locale.getDefault() : new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
