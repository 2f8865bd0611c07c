/*
 * Holds one process-wide snapshot of the session (user, languages, checked-in museum, access
 * method, visible fragment and navigation history) and writes it to TinyDB as Gson JSON under
 * "state_app" whenever a public setter or action changes it. The singleton takes its context from
 * Contextor, so Contextor must be initialised before the first getInstance call. Navigation is
 * kept as two parallel stacks of fragment simple names. setFragmentTransaction pushes onto them
 * and removeFragmentTransaction pops them, and both pass the move to performAppState, which reacts
 * to a few from/to pairs by checking out, clearing the shown item or reopening the museum screen.
 * The stacks and direction are reset on every load, so only the other fields survive a restart.
 */
package com.calrorel.dmi.museums_pool;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calrorel.dmi.museums_pool.common.Utils;
import com.calrorel.dmi.museums_pool.common.manager.SimpleFragmentManager;
import com.calrorel.dmi.museums_pool.common.singleton.Contextor;
import com.calrorel.dmi.museums_pool.ui.home.fragment.HomeFragment;
import com.calrorel.dmi.museums_pool.ui.museum.fragment.MuseumFragment;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import tinydb.TinyDB;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppController {

    /**
     * Records whether the last navigation step pushed or popped; NONE means no step since the
     * snapshot was loaded, and getCurrentFragment then returns null. The lower-case strings are
     * what Gson writes and what toString returns.
     */
    public enum TransactionDirectionEnum {
        @SerializedName("none") NONE("none"),
        @SerializedName("push") PUSH("push"),
        @SerializedName("pop") POP("pop");

        private String value;

        TransactionDirectionEnum(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(this.value);
        }
    }

    /**
     * Records how the user reached the current content; each perform* method sets one value and
     * saves, and isQrPerform, isNfcPerform and isBeaconPerform test for three of them.
     */
    public enum AccessMethodEnum {
        @SerializedName("click") CLICK("click"),
        @SerializedName("qr") QR("qr"),
        @SerializedName("nfc") NFC("nfc"),
        @SerializedName("geofence") GEOFENCE("geofence"),
        @SerializedName("ibeacon") IBEACON("ibeacon"),
        @SerializedName("deeplink") DEEPLINK("deeplink");

        private String value;

        AccessMethodEnum(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(this.value);
        }
    }

    /**
     * Two-state check-in flag stored as "checkedIn"/"notCheckedIn" in the JSON snapshot.
     */
    public enum CheckedInStatusEnum {
        @SerializedName("checkedIn") CHECKED_IN("checkedIn"),
        @SerializedName("notCheckedIn") NOT_CHECKED_IN("notCheckedIn");

        private String value;

        CheckedInStatusEnum(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(this.value);
        }
    }

    /**
     * Everything that is serialized under "state_app"; the field initialisers are the first-run
     * state, because loadAppState serializes a fresh instance when nothing is stored yet.
     */
    private class AppState {
        @SerializedName("appVersion") String appVersion = "";
        @SerializedName("isMainActivityRunning") Boolean isMainActivityRunning = false;
        @SerializedName("userId") String userId = "";
        @SerializedName("appLanguage") String appLanguage = "";
        @SerializedName("contentLanguage") String contentLanguage = "";
        /**
         * Fragments are identified everywhere by class simple name, matching the string cases in
         * performAppState.
         */
        @SerializedName("fragment") String fragmentName = HomeFragment.class.getSimpleName();
        @SerializedName("checkedIn") CheckedInStatusEnum checkedInStatus = CheckedInStatusEnum.NOT_CHECKED_IN;
        @SerializedName("isOfflineMuseum") Boolean isOfflineMuseum = false;
        @SerializedName("museumName") String museumName = "";
        @SerializedName("museumCode") String museumCode = "";
        @SerializedName("museumApiUri") String museumApiUri = "";
        @SerializedName("museumSsid") String museumSsid = "";
        /**
         * Has no initialiser, so it stays null until setSameMuseum is called.
         */
        @SerializedName("isSameMuseum") Boolean isSameMuseum;
        @SerializedName("itemCode") String itemCode = "";
        @SerializedName("showingItem") String showingItem = "";
        @SerializedName("lastShowItem") String lastShowItem = "";
        /**
         * While null, getLocation returns a fixed fallback instead.
         */
        @SerializedName("location") Location location = null;
        @SerializedName("isBleRunning") Boolean isBleRunning = false;
        /**
         * The two lists grow and shrink together: entry i of previousFragmentList is the fragment
         * that was on top of currentFragmentList when its entry i was pushed.
         */
        @SerializedName("previousFragmentList") List<String> previousFragmentList = new ArrayList<>();
        @SerializedName("currentFragmentList") List<String> currentFragmentList = new ArrayList<>();
        @SerializedName("transactionDirection") TransactionDirectionEnum transactionDirection = TransactionDirectionEnum.NONE;
        @SerializedName("accessMethod") AccessMethodEnum accessMethod = AccessMethodEnum.CLICK;
    }

    private Context mContext;
    private AppState mAppState;
    private TinyDB mTinyDB;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppController mInstance = null;

    public static AppController getInstance() {
        if (mInstance == null) {
            mInstance = new AppController();
        }

        return mInstance;
    }

    /**
     * Order matters: TinyDB needs the context, loadAppState replaces the fresh AppState with the
     * stored one, and appVersion is then overwritten with the installed version, which reaches
     * storage only on the next save.
     */
    private AppController() {
        mContext = Contextor.getInstance().getContext();
        mAppState = new AppState();
        mTinyDB = new TinyDB(mContext);

        loadAppState();

        mAppState.appVersion = Utils.getVersion(mContext);
    }

    /**
     * Wipes museum identity and displayed items but leaves itemCode and checkedInStatus alone; the
     * caller sets the status and saves.
     */
    private void clearMuseumData() {
        mAppState.museumName = "";
        mAppState.museumCode = "";
        mAppState.museumApiUri = "";
        mAppState.museumSsid = "";
        mAppState.showingItem = "";
        mAppState.lastShowItem = "";
        mAppState.isOfflineMuseum = false;
    }

    /**
     * Navigation history is not carried across loads; saving here makes the stored JSON match the
     * reset.
     */
    private void clearNonPersistent() {
        mAppState.previousFragmentList = new ArrayList<>();
        mAppState.currentFragmentList = new ArrayList<>();
        mAppState.transactionDirection = TransactionDirectionEnum.NONE;

        saveAppState();
    }

    /**
     * Returns "" for an empty list, so callers test isEmpty instead of catching an index error;
     * the "" pushed as the base entry also comes back as "".
     */
    private String getLast(List<String> list) {
        if (list.isEmpty()) {
            return "";
        }

        return list.get(list.size() - 1);
    }

    /**
     * Example: on first run "state_app" holds nothing, so the defaults serialized into initJson
     * are parsed back; otherwise the stored JSON wins, and clearNonPersistent then empties the
     * stacks and saves.
     */
    private void loadAppState() {
        String initJson = new GsonBuilder().create().toJson(mAppState);
        String appStateJson = "";

        if (!mTinyDB.getString("state_app").equals("")) {
            appStateJson = mTinyDB.getString("state_app");
        } else {
            appStateJson = initJson;
        }

        mAppState = new GsonBuilder().create().fromJson(appStateJson, AppState.class);

        clearNonPersistent();
    }

    /**
     * Returns "" on an empty list, so popping an empty stack changes nothing.
     */
    private String removeLast(List<String> list) {
        if (list.isEmpty()) {
            return "";
        }

        return list.remove(list.size() - 1);
    }

    private void saveAppState() {
        String appStateJson = new GsonBuilder().create().toJson(mAppState);
        mTinyDB.putString("state_app", appStateJson);
    }

    /**
     * Leaves the check-in but keeps user, languages and navigation history.
     */
    public void checkOut() {
        mAppState.checkedInStatus = CheckedInStatusEnum.NOT_CHECKED_IN;
        clearMuseumData();

        saveAppState();
    }

    public void clearLastItemCode() {
        mAppState.itemCode = "";

        saveAppState();
    }

    public void clearShowingItem() {
        mAppState.showingItem = "";

        saveAppState();
    }

    /**
     * Looks up the platform's internal ActivityThread by reflection and returns the activity of
     * the first record in its mActivities map whose paused flag is false. Any reflection failure
     * is printed and yields null, as does a map where every activity is paused, so callers must
     * check for null.
     */
    public Activity getActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");

            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);

            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");

            activitiesField.setAccessible(true);

            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);

            if (activities == null) {
                return null;
            }

            // When several activities are unpaused, which one is returned depends on the map's
            // iteration order.
            for (Object activityRecord : activities.values()) {

                Class activityRecordClass = activityRecord.getClass();

                Field pausedField = activityRecordClass.getDeclaredField("paused");

                pausedField.setAccessible(true);

                if (!pausedField.getBoolean(activityRecord)) {

                    Field activityField = activityRecordClass.getDeclaredField("activity");

                    activityField.setAccessible(true);

                    return (Activity) activityField.get(activityRecord);
                }
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getAppLanguage() {
        return mAppState.appLanguage;
    }

    public String getContentLanguage() {
        return mAppState.contentLanguage;
    }

    /**
     * Example: current [Home, Museum], previous ["", Home] with PUSH gives Museum; the same lists
     * with POP give Home; NONE gives null.
     */
    public String getCurrentFragment() {
        List<String> fragmentList;

        if (mAppState.transactionDirection.equals(TransactionDirectionEnum.PUSH)) {
            fragmentList = mAppState.currentFragmentList;
        } else if (mAppState.transactionDirection.equals(TransactionDirectionEnum.POP)) {
            fragmentList = mAppState.previousFragmentList;
        } else {
            return null;
        }

        return getLast(fragmentList);
    }

    public String getItemCode() {
        return mAppState.itemCode;
    }

    public String getLastShowItem() {
        return mAppState.lastShowItem;
    }

    /**
     * Never returns null: without a stored location it builds a new one with provider "dummy
     * provider" and fixed coordinates, and the provider name is the only way to tell it apart.
     */
    public Location getLocation() {
        if (mAppState.location != null) {
            return mAppState.location;
        }

        Location noLocation = new Location("dummy provider");

        noLocation.setLatitude(14.077887);
        noLocation.setLongitude(100.601373);

        return noLocation;
    }

    public String getMuseumApiUri() {
        return mAppState.museumApiUri;
    }

    public String getMuseumCode() {
        return mAppState.museumCode;
    }

    public String getMuseumName() {
        return mAppState.museumName;
    }

    public String getMuseumSsid() {
        return mAppState.museumSsid;
    }

    public String getShowingItem() {
        return mAppState.showingItem;
    }

    public String getUserId() {
        return mAppState.userId;
    }

    public String getVisibleFragment() {
        return mAppState.fragmentName;
    }

    public boolean isBeaconPerform() {
        if (mAppState.accessMethod.equals(AccessMethodEnum.IBEACON)) {
            return true;
        }

        return false;
    }

    public boolean isBleRunning() {
        return mAppState.isBleRunning;
    }

    public boolean isCheckedIn() {
        if (mAppState.checkedInStatus == CheckedInStatusEnum.CHECKED_IN) {
            return true;
        }

        return false;
    }

    public boolean isMainActivityRunning() {
        return mAppState.isMainActivityRunning;
    }

    /**
     * Compares the stored version string with the one Utils reports for the installed app.
     */
    public boolean isNewVersion() {
        if (mAppState.appVersion.equals(Utils.getVersion(mContext))) {
            return false;
        }

        return true;
    }

    public boolean isNfcPerform() {
        if (mAppState.accessMethod.equals(AccessMethodEnum.NFC)) {
            return true;
        }

        return false;
    }

    public boolean isOfflineMuseum() {
        return mAppState.isOfflineMuseum;
    }

    public boolean isPushTransaction() {
        if (mAppState.transactionDirection.equals(TransactionDirectionEnum.PUSH)) {
            return true;
        }

        return false;
    }

    public boolean isQrPerform() {
        if (mAppState.accessMethod.equals(AccessMethodEnum.QR)) {
            return true;
        }

        return false;
    }

    /**
     * Both languages must be non-empty; setting only one still reports false.
     */
    public boolean isSetLanguage() {
        if (mAppState.appLanguage.isEmpty() || mAppState.contentLanguage.isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Marks the session checked in as offline and takes the API URI from the
     * "museumspool.offline_url" system property, falling back to a built-in default; museum name,
     * code and SSID are not changed.
     */
    public void offlineMuseumCheckedIn() {
        mAppState.checkedInStatus = CheckedInStatusEnum.CHECKED_IN;
        mAppState.isOfflineMuseum = true;
        mAppState.museumApiUri = System.getProperty("museumspool.offline_url", "http://museum-server.example/localserver/");

        saveAppState();
    }

    /**
     * Derives the move from the stack tops: PUSH goes from the previous top to the current top,
     * POP the other way round. With NONE both names stay "" and the overload returns at once.
     */
    public void performAppState() {
        String performAt = "";
        String performTo = "";

        if (mAppState.previousFragmentList != null && mAppState.currentFragmentList != null) {
            if (mAppState.transactionDirection == TransactionDirectionEnum.PUSH) {
                performAt = getLast(mAppState.previousFragmentList);
                performTo = getLast(mAppState.currentFragmentList);
            } else if (mAppState.transactionDirection == TransactionDirectionEnum.POP) {
                performAt = getLast(mAppState.currentFragmentList);
                performTo = getLast(mAppState.previousFragmentList);
            }

            performAppState(performAt, performTo);
        }
    }

    /**
     * Does nothing if a name is empty. Unlisted pairs return silently, most listed pairs only log,
     * and three pairs change state: Museum to Home, Item to Museum and Item to Home.
     */
    public void performAppState(String performAt, String performTo) {
        if (performAt.isEmpty() || performTo.isEmpty() || performAt.isEmpty()) {
            return;
        }

        String logInfo = "performAppState: Default";

        // There is no default here, so an unknown source fragment falls through to the "Default"
        // log line.
        switch (performAt) {
            case "HomeFragment":
                switch (performTo) {
                    case "MuseumFragment":
                        logInfo = "performAppState: Home->Museum";

                        break;
                    case "QrDetectorFragment":
                        logInfo = "performAppState: Home->QR";

                        break;
                    case "ItemInformationFragment":
                        logInfo = "performAppState: Home->Item";

                        break;
                    default:
                        return;
                }

                break;
            case "MuseumFragment":
                switch (performTo) {
                    case "HomeFragment":
                        Log.i("AppController", "performAppState: Museum->Home");

                        // An offline museum ends the session by finishing the foreground activity,
                        // if getActivity finds one.
                        if (isOfflineMuseum()) {
                            // The flag is cleared and saved before the activity is finished;
                            // checkOut below runs whether or not the museum was offline.
                            mAppState.isOfflineMuseum = false;

                            saveAppState();

                            Toast.makeText(mContext, mContext.getString(R.string.dialog_notice_offline_museum_close_app), Toast.LENGTH_LONG).show();

                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }

                        checkOut();

                        return;
                    case "QrDetectorFragment":
                        logInfo = "performAppState: Museum->QR";

                        break;
                    case "ItemInformationFragment":
                        logInfo = "performAppState: Museum->Item";

                        break;
                    default:
                        return;
                }

                break;
            case "QrDetectorFragment":
                switch (performTo) {
                    case "HomeFragment":
                        logInfo = "performAppState: QR->Home";

                        break;
                    case "MuseumFragment":
                        logInfo = "performAppState: QR->Museum";

                        break;
                    case "ItemInformationFragment":
                        logInfo = "performAppState: QR->Item";

                        break;
                    default:
                        return;
                }

                break;
            case "ItemInformationFragment":
                switch (performTo) {
                    case "MuseumFragment":
                        Log.i("AppController", "performAppState: Item->Museum");

                        // Leaving an item drops the showing-item marker, and clearShowingItem
                        // saves it.
                        clearShowingItem();

                        return;
                    case "HomeFragment":
                        Log.i("AppController", "performAppState: Item->Home");

                        clearShowingItem();

                        // Still inside a museum, so the museum screen is reopened instead of
                        // leaving Home on top, in the activity that getActivity finds.
                        if (isCheckedIn() && getActivity() != null) {
                            // The museum screen is rebuilt from the stored name, API URI and code;
                            // getActivity is looked up a second time for the cast.
                            SimpleFragmentManager.changeFragment(
                                    (AppCompatActivity) getActivity(),
                                    MuseumFragment.newInstance(
                                            mAppState.museumName,
                                            mAppState.museumApiUri,
                                            mAppState.museumCode
                                    ),
                                    true,
                                    false
                            );
                        }

                        return;
                    case "QrDetectorFragment":
                        logInfo = "performAppState: Item->QR";

                        break;
                    default:
                        return;
                }

                break;
        }

        Log.i("AppController", logInfo);
    }

    public void performClick() {
        mAppState.accessMethod = AccessMethodEnum.CLICK;

        saveAppState();
    }

    public void performDeepLink() {
        mAppState.accessMethod = AccessMethodEnum.DEEPLINK;

        saveAppState();
    }

    public void performGeofence() {
        mAppState.accessMethod = AccessMethodEnum.GEOFENCE;

        saveAppState();
    }

    public void performIBeacon() {
        mAppState.accessMethod = AccessMethodEnum.IBEACON;

        saveAppState();
    }

    public void performNfc() {
        mAppState.accessMethod = AccessMethodEnum.NFC;

        saveAppState();
    }

    public void performQr() {
        mAppState.accessMethod = AccessMethodEnum.QR;

        saveAppState();
    }

    /**
     * Example: current [Home, Museum, Item], previous ["", Home, Museum] gives mainFragment Item
     * and secondFragment Museum; after the pops the lists are [Home, Museum] and ["", Home], and
     * performAppState(Item, Museum) clears the showing item.
     */
    public void removeFragmentTransaction() {
        // After setBaseFragmentTransaction each list holds one entry, so one pop empties both and
        // later calls return here.
        if (mAppState.previousFragmentList.isEmpty() || mAppState.currentFragmentList.isEmpty()) {
            return;
        }

        mAppState.transactionDirection = TransactionDirectionEnum.POP;

        // The top names are read before removal, so performAppState gets the pair being left and
        // the one being returned to.
        String mainFragment = getLast(mAppState.currentFragmentList);
        String secondFragment = getLast(mAppState.previousFragmentList);

        removeLast(mAppState.previousFragmentList);
        removeLast(mAppState.currentFragmentList);

        performAppState(mainFragment, secondFragment);

        saveAppState();
    }

    /**
     * Stored under its own "app_language" key as well as inside the snapshot.
     */
    public void setAppLanguage(String appLanguage) {
        mTinyDB.putString("app_language", appLanguage);

        mAppState.appLanguage = appLanguage;
        saveAppState();
    }

    public void setAppVersion(String appVersion) {
        mTinyDB.putString("app_version", appVersion);

        mAppState.appVersion = appVersion;
        saveAppState();
    }

    /**
     * Seeds one base pair: "" as previous and HomeFragment as current, so the first push records
     * Home as where it came from. It also marks the session not checked in without clearing museum
     * data.
     */
    public void setBaseFragmentTransaction() {
        mAppState.previousFragmentList.clear();
        mAppState.currentFragmentList.clear();

        mAppState.checkedInStatus = CheckedInStatusEnum.NOT_CHECKED_IN;

        mAppState.previousFragmentList.add("");
        mAppState.currentFragmentList.add(HomeFragment.class.getSimpleName());

        mAppState.transactionDirection = TransactionDirectionEnum.PUSH;

        saveAppState();
    }

    public void setBleRunning(boolean state) {
        mAppState.isBleRunning = state;

        saveAppState();
    }

    public void setCheckedInInfo(String museumName, String museumCode, String museumApiUri, String museumSsid) {
        mAppState.museumName = museumName;
        mAppState.museumCode = museumCode;
        mAppState.museumApiUri = museumApiUri;
        mAppState.museumSsid = museumSsid;

        mAppState.checkedInStatus = CheckedInStatusEnum.CHECKED_IN;

        saveAppState();
    }

    public void setContentLanguage(String contentLanguage) {
        mTinyDB.putString("content_language", contentLanguage);

        mAppState.contentLanguage = contentLanguage;
        saveAppState();
    }

    /**
     * Example: after setBaseFragmentTransaction, pushing "MuseumFragment" gives previous ["",
     * Home], current [Home, Museum] and PUSH, and performAppState(Home, Museum) logs Home->Museum.
     * Returns without recording if either list is null.
     */
    public void setFragmentTransaction(String fragmentName) {
        if (mAppState.previousFragmentList == null || mAppState.currentFragmentList == null) {
            return;
        }

        mAppState.previousFragmentList.add(getLast(mAppState.currentFragmentList));
        mAppState.currentFragmentList.add(fragmentName);

        mAppState.transactionDirection = TransactionDirectionEnum.PUSH;

        // Runs before the final save, so any saves done by the handlers are followed by this
        // complete snapshot.
        performAppState();

        saveAppState();
    }

    public void setLastItemCode(String itemCode) {
        mAppState.itemCode = itemCode;

        saveAppState();
    }

    public void setLastShowItem(String lastShowItem) {
        mAppState.lastShowItem = lastShowItem;

        saveAppState();
    }

    public void setLocation(Location location) {
        mAppState.location = location;

        saveAppState();
    }

    public void setMainActivityRunning(boolean state) {
        mAppState.isMainActivityRunning = state;

        saveAppState();
    }

    /**
     * Only flips the direction; the stacks are untouched, so getCurrentFragment switches to the
     * top of previousFragmentList.
     */
    public void setPopTransaction() {
        mAppState.transactionDirection = TransactionDirectionEnum.POP;

        saveAppState();
    }

    public void setSameMuseum(boolean isSameMuseum) {
        mAppState.isSameMuseum = isSameMuseum;

        saveAppState();
    }

    public void setShowingItem(String showingItem) {
        mAppState.showingItem = showingItem;

        saveAppState();
    }

    /**
     * Independent of the navigation stacks; getVisibleFragment just returns this value.
     */
    public void setVisibleFragment(String fragmentName) {
        mAppState.fragmentName = fragmentName;

        saveAppState();
    }

    /**
     * Stored under its own "user_id" key as well as inside the snapshot.
     */
    public void signIn(String userId) {
        mTinyDB.putString("user_id", userId);

        mAppState.userId = userId;

        saveAppState();
    }

    /**
     * Clears the user id in both places signIn writes it; the rest of the session stays.
     */
    public void signOut() {
        mTinyDB.putString("user_id", "");

        mAppState.userId = "";

        saveAppState();
    }
}
