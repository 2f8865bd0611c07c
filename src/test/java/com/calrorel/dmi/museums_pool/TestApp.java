package com.calrorel.dmi.museums_pool;

import java.lang.reflect.Field;

/** Test helper: each Robolectric test has a new Application, so the singleton is made anew. */
final class TestApp {

    private TestApp() {}

    static void resetAppController() throws Exception {
        Field instance = AppController.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
