// Stand-in for MultiLanguages (com.hjq.language): in-app language kept in SharedPreferences and applied to the
// configuration of the application, of each new activity and of contexts given to attach().
package com.hjq.language;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

public final class MultiLanguages {
    private static final String PREFS = "language_setting", KEY = "language";
    private static Application application;

    private MultiLanguages() {}

    /** Applies the app language now and to every activity created later. */
    public static void init(Application app) {
        application = app;
        apply(app.getResources(), getAppLanguage(app));
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { apply(a.getResources(), getAppLanguage(a)); }
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
    }

    /** A context whose resources follow the app language (the context itself when none is chosen). */
    public static Context attach(Context base) {
        if (base == null || !prefs(base).contains(KEY)) return base;
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(getAppLanguage(base));
        return base.createConfigurationContext(config);
    }

    /** The chosen language, or the system's when none is chosen. */
    public static Locale getAppLanguage(Context context) {
        String tag = context == null ? null : prefs(context).getString(KEY, null);
        return tag != null ? Locale.forLanguageTag(tag) : getSystemLanguage();
    }

    public static void setAppLanguage(Context context, Locale locale) {
        prefs(context).edit().putString(KEY, locale.toLanguageTag()).apply();
        applyEverywhere(context, locale);
    }

    /** Forgets the choice, so the app follows the system language again. */
    public static void clearAppLanguage(Context context) {
        prefs(context).edit().remove(KEY).apply();
        applyEverywhere(context, getSystemLanguage());
    }

    private static Locale getSystemLanguage() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    private static void applyEverywhere(Context context, Locale locale) {
        apply(context.getResources(), locale);
        Context app = application != null ? application : context.getApplicationContext();
        if (app != null) apply(app.getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    private static void apply(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
