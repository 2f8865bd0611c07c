package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, which is not served here; there is no config server
 * either. It answers getString from the defaults XML it is given (a defaultsMap of entry/key/value
 * elements), and its fetch completes at once with nothing new.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig sInstance;

    private final Map<String, String> mValues = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are dropped here; the library keeps them for its later fetches.
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Context context = ActivityThread.currentApplication();
        Map<String, String> defaults = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (mValues) {
            mValues.putAll(defaults);
        }
        return Tasks.forResult(null);
    }

    /** Nothing new can be fetched here, so nothing is activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** An unknown key gives the empty string. */
    public String getString(String key) {
        synchronized (mValues) {
            String value = mValues.get(key);
            return value == null ? "" : value;
        }
    }
}
