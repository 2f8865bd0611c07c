// Stand-in for the TinyDB key-value helper (shortened to d.f.a.a_2 in the first commit), which matches no
// served library: strings kept in the app's default SharedPreferences; a missing key reads as "".
package tinydb;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * No null checks here; the real TinyDB throws on a null key or value.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
