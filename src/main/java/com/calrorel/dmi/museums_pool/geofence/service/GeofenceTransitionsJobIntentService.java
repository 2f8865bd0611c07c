package com.calrorel.dmi.museums_pool.geofence.service;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.calrorel.dmi.museums_pool.geofence.model.GeofenceDataEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * This service performs geofence transition processing by posting each received intent to the
 * event bus as a {@link GeofenceDataEvent}. It is a subclass of {@code JobIntentService}.
 */
public class GeofenceTransitionsJobIntentService extends JobIntentService {

    /**
     * Same event type as the broadcast receiver, so subscribers cannot tell which path delivered
     * the intent.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        EventBus.getDefault().post(new GeofenceDataEvent(intent));
    }
}
