package com.calrorel.dmi.museums_pool.geofence.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrorel.dmi.museums_pool.geofence.model.GeofenceDataEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens for geofence transition changes.
 * <p>
 * Receiver for handling {@code geofence_transition} intents by posting them to the event bus
 * as a {@link GeofenceDataEvent}.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    /**
     * Runs on the main thread and posts synchronously, so subscribers with a posting thread mode
     * run before this returns; the intent is passed through unparsed.
     */
    public void onReceive(Context context, Intent intent) {
        // Hands the transition intent over to the subscribers.
        EventBus.getDefault().post(new GeofenceDataEvent(intent));
    }

}
