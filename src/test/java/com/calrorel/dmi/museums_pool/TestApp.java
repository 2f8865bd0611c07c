package com.calrorel.dmi.museums_pool;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrorel.dmi.museums_pool.backend.Backend;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

/** Test helper shared by the tests. */
public final class TestApp {

    private TestApp() {}

    /**
     * Each Robolectric test has a new Application, so the singleton is made anew; so is the event
     * bus, which would still hold the screens of earlier tests. The visitor has chosen the
     * languages, so the main screen opens Home (a first start opens Settings: SettingsTest).
     */
    public static void resetAppController() throws Exception {
        // The field is found by name, so renaming it breaks this with NoSuchFieldException. A null
        // static makes the next getInstance build a new controller.
        Field instance = AppController.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Subscribers registered before this call stay on the old bus, so tests register after it.
        bus.set(null, null);
        // This must follow the reset, or the languages would go to the discarded controller.
        AppController.getInstance().setAppLanguage("en");
        AppController.getInstance().setContentLanguage("en-US");
    }

    /** Runs the main looper until the condition holds; answers from other threads post to it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s from now. The condition is checked after each idle, before any
        // sleep.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // This is checked after the condition, so a condition met on the last round still
            // passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Starts the stand-in backend (once per JVM) and points the app's server URLs at it; returns
     * its base URL (README, Stand-ins).
     */
    public static String startBackend() throws Exception {
        String base = Backend.start();
        // The generator reads its default base URL when its class loads, maybe before this call.
        apiAt(System.getProperty("museumspool.api_url"));
        return base;
    }

    /**
     * Points the generator's default base URL at url; base + "none/" answers an HTTP 404 (a null
     * body). startBackend points it back.
     */
    public static void apiAt(String url) throws Exception {
        // This changes the shared static builder in place. Retrofit's baseUrl rejects a URL whose
        // path does not end in "/".
        Field builder = MuseumsPoolServiceGenerator.class.getDeclaredField("builder");
        builder.setAccessible(true);
        ((Retrofit.Builder) builder.get(null)).baseUrl(url);
    }

    /** The first shown text view under root with exactly this text, or null. */
    public static TextView shownText(View root, String text) {
        // Only an exact match on the whole text counts. A view under a hidden parent is not shown
        // and never matches. The search is depth first, in child order.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A server that answers every request with an HTTP 404 (a null body in Retrofit), for a
     * museum's own server, whose API path the stand-in backend always answers; returns its base URL.
     */
    public static String httpErrorServer() throws IOException {
        // Loopback only. Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A response length of -1 sends no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }
}
