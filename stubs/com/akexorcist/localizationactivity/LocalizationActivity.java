// Stand-in for LocalizationActivity (com.akexorcist.localizationactivity), which is not served
// here: an AppCompatActivity that keeps a chosen language, applies it to its resources when it is
// created, and recreates itself when setLanguage changes it.
package com.akexorcist.localizationactivity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {
    private static final String PREFS = "localization_activity";
    private static final String KEY_LANGUAGE = "language";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyLanguage(getStoredLanguage(this));
        super.onCreate(savedInstanceState);
    }

    /** Stores the language (a code such as "th") and recreates the activity in it. */
    public void setLanguage(String language) {
        if (language == null || language.isEmpty() || language.equals(getStoredLanguage(this))) {
            return;
        }
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
        applyLanguage(language);
        recreate();
    }

    private static String getStoredLanguage(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "");
    }

    @SuppressWarnings("deprecation")
    private void applyLanguage(String language) {
        if (language.isEmpty()) {
            return;
        }
        Locale locale = new Locale(language);
        for (Context context : new Context[]{this, getApplicationContext()}) {
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(locale);
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }
}
