/*
 * Tests the settings screen of MainActivity against a test backend. One test presets the stored
 * languages, checks that the spinners show them, and checks that the content languages load again
 * after a pull to refresh that a pause and a resume interrupt. It then checks that leaving after a
 * content change shows a toast and restarts MainActivity. The other test starts with nothing
 * stored: settings must open by themselves with English defaults stored, and leaving after
 * choosing Thai must relaunch the activity in Thai.
 */
package com.calrorel.dmi.museums_pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrorel.dmi.museums_pool.common.manager.SimpleFragmentManager;
import com.calrorel.dmi.museums_pool.ui.home.activity.MainActivity;
import com.calrorel.dmi.museums_pool.ui.setting.fragment.SettingFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestApp.resetAppController();
        TestApp.startBackend();
    }

    @Test
    public void settingsPresetTheStoredLanguagesAndAContentChoiceRestartsTheScreen() throws Exception {
        AppController.getInstance().setAppLanguage("th");
        AppController.getInstance().setContentLanguage("th-TH");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Spinner content = openSettings(activity);

        // The app spinner names each language in that language and the content spinner in English;
        // position 0 of the content spinner holds a header entry.
        assertEquals("ไทย", spinner(activity, R.id.spinner_app_language).getSelectedItem());
        assertEquals("Thai", content.getSelectedItem());
        assertEquals("Content language", content.getItemAtPosition(0));

        // Leaving the app while a pull to refresh loads the languages, then coming back: they load again.
        SwipeRefreshLayout swipe = SimpleFragmentManager.getVisibleFragment(activity).getView().findViewById(R.id.swipe_refresh_card_list_layout);
        // The private mListener field is read by reflection so the refresh can start without a
        // swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        controller.pause();
        controller.resume();
        // Three entries are the header plus two languages; the Thai choice must survive the
        // reload.
        TestApp.waitFor(() -> content.getAdapter().getCount() == 3);
        assertEquals("Thai", content.getSelectedItem());

        content.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 of the content spinner is stored as en-US, and the app language must stay th.
        assertEquals("en-US", AppController.getInstance().getContentLanguage());
        assertEquals("th", AppController.getInstance().getAppLanguage());

        // Leaving after a content language change restarts the activity.
        select(activity, R.id.nav_home);
        assertEquals("The language has been changed", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The new screen starts before the old one stops: the main screen is still in front
        controller.pause();
        Robolectric.buildActivity(MainActivity.class, next).setup();
        controller.stop();
        assertTrue(AppController.getInstance().isMainActivityRunning());
    }

    @Test
    public void aFirstStartOpensSettingsAndLeavingAfterChangingTheAppLanguageRelaunchesInIt() throws Exception {
        AppController.getInstance().setAppLanguage("");
        AppController.getInstance().setContentLanguage("");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no stored languages the activity shows SettingFragment on its own once the looper
        // has run.
        assertTrue(SimpleFragmentManager.getVisibleFragment(activity) instanceof SettingFragment);
        openSettings(activity);
        Spinner app = spinner(activity, R.id.spinner_app_language);

        // Nothing stored: English and en-US are shown and stored.
        assertEquals("English", app.getSelectedItem());
        assertEquals("English", spinner(activity, R.id.spinner_content_language).getSelectedItem());
        assertEquals("en", AppController.getInstance().getAppLanguage());
        assertEquals("en-US", AppController.getInstance().getContentLanguage());

        // Position 2 of the app spinner is stored as th.
        app.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("th", AppController.getInstance().getAppLanguage());

        select(activity, R.id.nav_home);
        shadowOf(Looper.getMainLooper()).idle();
        // controller.get() now returns a different activity, because the app language change
        // recreated it with a Thai locale and Thai menu titles.
        MainActivity relaunched = controller.get();
        assertNotSame(activity, relaunched);
        assertEquals("th", relaunched.getResources().getConfiguration().getLocales().get(0).getLanguage());
        NavigationView nav = relaunched.findViewById(R.id.nav_view);
        assertEquals("หน้าแรก", nav.getMenu().findItem(R.id.nav_home).getTitle().toString());
    }

    private static Spinner openSettings(MainActivity activity) throws Exception {
        select(activity, R.id.nav_setting);
        assertTrue(SimpleFragmentManager.getVisibleFragment(activity) instanceof SettingFragment);
        Spinner content = spinner(activity, R.id.spinner_content_language);
        // Waits until the content languages have loaded, which means more than the header entry
        // alone.
        TestApp.waitFor(() -> content.getCount() > 1);
        return content;
    }

    private static void select(MainActivity activity, int item) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Runs the drawer item's action as a tap would, then idles the looper so the fragment
        // change it causes is applied.
        nav.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Spinner spinner(MainActivity activity, int id) {
        return activity.findViewById(id);
    }
}
