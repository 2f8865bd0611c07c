/*
 * Checks AppController's screen stack and stored state under Robolectric. Each test starts from a
 * controller reset through TestApp, pushes and pops screen names, and reads back the check-in, the
 * item shown and the signed-in visitor. The tests show that each pop clears the state of the
 * screen it leaves, that a pop with nothing left changes nothing, and that check-in and sign-in
 * survive a new controller instance.
 */
package com.calrorel.dmi.museums_pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    private AppController controller;

    @Before
    public void setUp() throws Exception {
        // Reset before each test so no check-in or sign-in left by another test leaks into this
        // one.
        TestApp.resetAppController();
        controller = AppController.getInstance();
    }

    @Test
    public void screenStackRunsItsTransitions() {
        controller.setBaseFragmentTransaction();
        assertEquals("HomeFragment", controller.getCurrentFragment());

        controller.setCheckedInInfo("Museum", "M1", "http://localhost/", "wifi");
        controller.setFragmentTransaction("MuseumFragment");
        controller.setFragmentTransaction("ItemInformationFragment");
        controller.setShowingItem("I1");
        // After two pushes the last transition counts as a push; the pop below turns it to false.
        assertTrue(controller.isPushTransaction());
        assertEquals("ItemInformationFragment", controller.getCurrentFragment());

        // Item->Museum forgets the item shown, the museum stays checked in.
        controller.removeFragmentTransaction();
        assertFalse(controller.isPushTransaction());
        assertEquals("", controller.getShowingItem());
        assertTrue(controller.isCheckedIn());

        // Museum->Home checks out.
        controller.removeFragmentTransaction();
        assertFalse(controller.isCheckedIn());
        assertEquals("", controller.getMuseumCode());

        // Nothing left to pop: the call changes nothing.
        controller.removeFragmentTransaction();
        assertFalse(controller.isCheckedIn());

        // A new base screen resets the stack.
        controller.setFragmentTransaction("MuseumFragment");
        // Setting the base screen again drops MuseumFragment, so Home is current once more.
        controller.setBaseFragmentTransaction();
        assertEquals("HomeFragment", controller.getCurrentFragment());
    }

    @Test
    public void stateOutlivesTheController() throws Exception {
        controller.setCheckedInInfo("Museum", "M1", "http://localhost/", "wifi");
        controller.signIn("visitor-7");

        // The reset drops the controller, so the new instance must read the check-in and the
        // visitor id back from where the old one stored them.
        TestApp.resetAppController();
        AppController reloaded = AppController.getInstance();

        assertTrue(reloaded.isCheckedIn());
        assertEquals("M1", reloaded.getMuseumCode());
        assertEquals("visitor-7", reloaded.getUserId());
    }

    @Test
    public void goingHomeWithNoForegroundActivityDoesNotCrash() {
        // No activity runs here, so the foreground activity lookup finds none.
        controller.setBaseFragmentTransaction();
        // An offline check-in followed by Museum->Home must clear both the offline flag and the
        // check-in, even with no activity to act on.
        controller.offlineMuseumCheckedIn();
        controller.setFragmentTransaction("MuseumFragment");
        controller.removeFragmentTransaction();
        assertFalse(controller.isOfflineMuseum());
        assertFalse(controller.isCheckedIn());

        // Item->Home while checked in would reopen the museum screen in that activity.
        controller.setCheckedInInfo("Museum", "M1", "http://localhost/", "wifi");
        controller.setFragmentTransaction("ItemInformationFragment");
        controller.removeFragmentTransaction();
        assertEquals("", controller.getShowingItem());
        assertTrue(controller.isCheckedIn());
    }
}
