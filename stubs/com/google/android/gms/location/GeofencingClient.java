// Stand-in for Google Play services location (com.google.android.gms:play-services-location): the
// fused location, settings and geofencing clients answer only through the Google Play services app,
// a host absent here, so these answer from Android's own LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the app's geofences by the PendingIntent they were added with, and checks each one
 * against the fixes that LocationManager's enabled providers report (and the last known fix when
 * added). On a transition of interest it sends the PendingIntent with an intent that
 * GeofencingEvent.fromIntent reads: the transition and the ids of the triggering geofences. When
 * location is turned off, every PendingIntent gets a GEOFENCE_NOT_AVAILABLE error and the
 * geofences are dropped, as the platform does.
 */
public class GeofencingClient {
    private static final int MAX_GEOFENCES = 100;
    private static final int MAX_PENDING_INTENTS = 5;

    /** Shared by all clients: the platform keeps one set of geofences per app. */
    private static final Map<PendingIntent, List<Watched>> sRegistrations = new LinkedHashMap<>();
    private static LocationListener sListener;
    private static LocationManager sLocationManager;
    private static Context sContext;

    private static final class Watched {
        final CircularGeofence geofence;
        final long expiresAt;
        final boolean initialEnter;
        /** Null until the first fix after it was added. */
        Boolean inside;

        Watched(CircularGeofence geofence, boolean initialEnter) {
            this.geofence = geofence;
            this.expiresAt = geofence.mExpirationDuration < 0 ? Long.MAX_VALUE
                    : SystemClock.elapsedRealtime() + geofence.mExpirationDuration;
            this.initialEnter = initialEnter;
        }
    }

    GeofencingClient(Context context) {
        synchronized (GeofencingClient.class) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A new process (a new application under a test runner) starts with no geofences.
            if (locationManager != sLocationManager) {
                sRegistrations.clear();
                sListener = null;
            }
            sContext = context;
            sLocationManager = locationManager;
        }
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (GeofencingClient.class) {
            if (enabledProviders().isEmpty()) {
                return Tasks.forException(new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE)));
            }
            if (!sRegistrations.containsKey(pendingIntent) && sRegistrations.size() >= MAX_PENDING_INTENTS) {
                return Tasks.forException(new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS)));
            }
            // A geofence replaces the one of the same request id, wherever that was added.
            List<String> ids = new ArrayList<>();
            for (Geofence geofence : request.mGeofences) {
                ids.add(geofence.getRequestId());
            }
            int kept = 0;
            for (List<Watched> watched : sRegistrations.values()) {
                for (Watched w : watched) {
                    kept += ids.contains(w.geofence.mRequestId) ? 0 : 1;
                }
            }
            if (kept + ids.size() > MAX_GEOFENCES) {
                return Tasks.forException(new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES)));
            }
            removeIds(ids);
            List<Watched> watched = sRegistrations.get(pendingIntent);
            if (watched == null) {
                watched = new ArrayList<>();
                sRegistrations.put(pendingIntent, watched);
            }
            for (Geofence geofence : request.mGeofences) {
                watched.add(new Watched((CircularGeofence) geofence,
                        request.mInitialTrigger == GeofencingRequest.INITIAL_TRIGGER_ENTER));
            }
            startWatching();
            Location last = lastKnownLocation();
            if (last != null) {
                check(last);
            }
        }
        return Tasks.forResult(null);
    }

    /** Removes every geofence added with this PendingIntent. */
    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (GeofencingClient.class) {
            sRegistrations.remove(pendingIntent);
            stopWatchingWhenEmpty();
        }
        return Tasks.forResult(null);
    }

    /** The geofence now kept under this request id, or one that carries only the id. */
    static synchronized Geofence findGeofence(String requestId) {
        for (List<Watched> watched : sRegistrations.values()) {
            for (Watched w : watched) {
                if (w.geofence.mRequestId.equals(requestId)) {
                    return w.geofence;
                }
            }
        }
        return new CircularGeofence(requestId, 0, 0, 0, 0, 0);
    }

    private static void removeIds(List<String> ids) {
        for (List<Watched> watched : sRegistrations.values()) {
            Iterator<Watched> it = watched.iterator();
            while (it.hasNext()) {
                if (ids.contains(it.next().geofence.mRequestId)) {
                    it.remove();
                }
            }
        }
    }

    private static List<String> enabledProviders() {
        List<String> providers = new ArrayList<>(sLocationManager.getProviders(true));
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        return providers;
    }

    private static Location lastKnownLocation() {
        Location newest = null;
        for (String provider : enabledProviders()) {
            Location location = sLocationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    private static void startWatching() {
        if (sListener != null) {
            return;
        }
        sListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                synchronized (GeofencingClient.class) {
                    check(location);
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
                synchronized (GeofencingClient.class) {
                    if (enabledProviders().isEmpty()) {
                        for (PendingIntent pendingIntent : new ArrayList<>(sRegistrations.keySet())) {
                            send(pendingIntent, new Intent().putExtra(GeofencingEvent.EXTRA_ERROR_CODE,
                                    GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE));
                        }
                        sRegistrations.clear();
                        stopWatchingWhenEmpty();
                    }
                }
            }
        };
        for (String provider : enabledProviders()) {
            sLocationManager.requestLocationUpdates(provider, 0, 0f, sListener, Looper.getMainLooper());
        }
    }

    private static void stopWatchingWhenEmpty() {
        for (List<Watched> watched : sRegistrations.values()) {
            if (!watched.isEmpty()) {
                return;
            }
        }
        if (sListener != null) {
            sLocationManager.removeUpdates(sListener);
            sListener = null;
        }
    }

    /** Drops expired geofences, then sends one intent per PendingIntent and transition. */
    private static void check(Location location) {
        long now = SystemClock.elapsedRealtime();
        for (PendingIntent pendingIntent : new ArrayList<>(sRegistrations.keySet())) {
            List<String> entered = new ArrayList<>();
            List<String> exited = new ArrayList<>();
            Iterator<Watched> it = sRegistrations.get(pendingIntent).iterator();
            while (it.hasNext()) {
                Watched w = it.next();
                if (now > w.expiresAt) {
                    it.remove();
                    continue;
                }
                boolean inside = w.geofence.contains(location);
                boolean enter = w.inside == null ? inside && w.initialEnter : inside && !w.inside;
                boolean exit = w.inside != null && w.inside && !inside;
                w.inside = inside;
                if (enter && (w.geofence.mTransitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) {
                    entered.add(w.geofence.mRequestId);
                } else if (exit && (w.geofence.mTransitionTypes & Geofence.GEOFENCE_TRANSITION_EXIT) != 0) {
                    exited.add(w.geofence.mRequestId);
                }
            }
            sendTransition(pendingIntent, Geofence.GEOFENCE_TRANSITION_ENTER, entered);
            sendTransition(pendingIntent, Geofence.GEOFENCE_TRANSITION_EXIT, exited);
        }
        stopWatchingWhenEmpty();
    }

    private static void sendTransition(PendingIntent pendingIntent, int transition, List<String> ids) {
        if (!ids.isEmpty()) {
            send(pendingIntent, new Intent()
                    .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                    .putExtra(GeofencingEvent.EXTRA_REQUEST_IDS, ids.toArray(new String[0])));
        }
    }

    /** A PendingIntent that was cancelled loses its geofences. */
    private static void send(PendingIntent pendingIntent, Intent fillIn) {
        try {
            pendingIntent.send(sContext, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            sRegistrations.remove(pendingIntent);
        }
    }
}
