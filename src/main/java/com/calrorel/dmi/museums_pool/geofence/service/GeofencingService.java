package com.calrorel.dmi.museums_pool.geofence.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.common.service.ItemNotificationSenderService;
import com.calrorel.dmi.museums_pool.geofence.GeofenceErrorMessages;
import com.calrorel.dmi.museums_pool.geofence.model.GeofenceDataEvent;
import com.calrorel.dmi.museums_pool.geofence.model.GeofenceErrorDataEvent;
import com.calrorel.dmi.museums_pool.geofence.model.UpdateLocationEvent;
import com.calrorel.dmi.museums_pool.geofence.receiver.GeofenceBroadcastReceiver;
import com.calrorel.dmi.museums_pool.ui.home.activity.FirebaseUiActivity;
import com.calrorel.dmi.museums_pool.ui.item.model.ItemTriggerDataEvent;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.ItemApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.ItemResponseWithPage;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.item.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lint is silenced for the whole class; every location or geofencing call relies on
 * checkLocationPermission having passed first.
 */
@SuppressLint("MissingPermission")
public class GeofencingService extends Service {
    private static final String TAG = GeofencingService.class.getSimpleName();

    private FusedLocationProviderClient mFusedLocationClient;
    private GeofencingClient mGeofencingClient;
    // Location updates intervals in milliseconds
    public static long mInterval;
    public static long mFastestInterval ;
    /**
     * Keyed by item code, so a duplicate code replaces the earlier geofence instead of adding a
     * second one.
     */
    private Map<String, Geofence> mGeofenceMap;
    private List<Item> mItemList;
    private PendingIntent mGeofencePendingIntent;
    /**
     * Only ADD and REMOVE cause work; the completion listener sets this back to NONE.
     */
    private PendingGeofenceTask mPendingGeofenceTask = PendingGeofenceTask.NONE;
    public static int mPriority;
    private Location mLastLocation;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;

    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;
    private Call<ItemResponseWithPage> mCallItemsApi;
    private OnCompleteListener mOnCompleteListener;

    /**
     * Runs each message on the background looper created in startBackgroundThread.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage: " + msg.getData().getString("museum_code"));
            // Forming request url.
            ItemApi itemApi = MuseumsPoolServiceGenerator.createService(ItemApi.class, System.getProperty("museumspool.catalog_url", "https://collection-api.example/catalog/"));

            // Page "1" with size "100", so at most one page of items becomes geofences.
            mCallItemsApi = itemApi.getItems(msg.getData().getString("museum_code"),
                    AppController.getInstance().getContentLanguage(), "[]", "1", "100", "2");
            mCallItemsApi.enqueue(new retrofit2.Callback<ItemResponseWithPage>() {
                @Override
                public void onResponse(Call<ItemResponseWithPage> call, Response<ItemResponseWithPage> response) {
                    ItemResponseWithPage result = response.body();

                    // A null body or any status other than 1 ends here without registering
                    // geofences.
                    if (result != null && result.getStatus() == 1) {
                        if (result.getResultWithPage().hasItems()) {
                            mItemList = result.getResultWithPage().getItems();
                            for (Item item : mItemList) {
                                // Runs on the Retrofit callback thread; a null basic information
                                // or code throws here.
                                addGeofenceList(item.getBasicInformation().getCode(),
                                        new LatLng(item.getBasicInformation().getLatitude(), item.getBasicInformation().getLongitude()),
                                        item.getBasicInformation().getRadius());
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }

                    // Sends every stored geofence, including any left over from earlier responses,
                    // because the map is not cleared first.
                    registerGeofences();
                }

                @Override
                public void onFailure(Call<ItemResponseWithPage> call, Throwable t) {
                    Log.e(TAG, "onFailure: ", t);
                }
            });
        }
    }

    @Override
    public void onCreate() {
        Toast.makeText(this, R.string.toast_geofence_service_start, Toast.LENGTH_SHORT).show();
        EventBus.getDefault().register(this);

        // stopSelf does not stop this method, so the channel is still created and onStartCommand
        // can still run.
        if (!checkLocationPermission()) {
            stopSelf();
        }

        // Set-up Notification Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    private void createNotificationChannel() {
        // The id must match the one in startGeofenceNotification, or the foreground notification
        // has no channel on API 26+.
        NotificationChannel channel = new NotificationChannel("com.calrorel.dmi.museums_pool.foreground_service", "geofence", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(true);
        channel.enableLights(true);
        getNotificationManager().createNotificationChannel(channel);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Toast.makeText(this, R.string.toast_geofence_service_starting, Toast.LENGTH_SHORT).show();

        // Each start command makes a new HandlerThread; the one before quits after its message,
        // and onDestroy quits the last.
        startBackgroundThread(startId);
        startGeofenceNotification();
        initGeofence();
        startGeofenceUpdateProcess();

        // The system may restart the service with a null intent, which this method does not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Toast.makeText(this, R.string.toast_geofence_service_done, Toast.LENGTH_SHORT).show();

        stopGeofenceUpdateProcess();
        clearGeofence();
        EventBus.getDefault().unregister(this);

        if (mServiceLooper != null)
            mServiceLooper.quit();

        if (mCallItemsApi != null)
            mCallItemsApi.cancel();
    }

    private void startBackgroundThread(int startId) {
        if (mServiceLooper != null)
            mServiceLooper.quitSafely();

        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        Message message = mServiceHandler.obtainMessage();
        message.arg1 = startId;
        message.getData().putString("museum_code", AppController.getInstance().getMuseumCode());
        mServiceHandler.sendMessage(message);
    }

    private void startGeofenceNotification() {
        Intent notificationIntent = new Intent(this, FirebaseUiActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "com.calrorel.dmi.museums_pool.foreground_service");
        mBuilder.setContentTitle(getText(R.string.notification_start_geofence_service_title));
        mBuilder.setContentText(getText(R.string.notification_start_geofence_service_message));
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mBuilder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? R.mipmap.ic_launcher : R.drawable.ic_notification);

        // Must be called soon after a foreground start; 25 differs from the item notification id
        // 26 so they do not replace each other.
        startForeground(25, mBuilder.build());
    }

    private void stopGeofenceUpdateProcess() {
        stopLocationUpdates();
    }

    private void initGeofence() {
        // Resetting here drops any add or remove request still waiting from an earlier start.
        mPendingGeofenceTask = PendingGeofenceTask.NONE;
        // Location update intervals in milliseconds
        mInterval = 10000;
        mFastestInterval = 5000;
        mPriority = LocationRequest.PRIORITY_HIGH_ACCURACY;

        // Nothing is registered yet.
        updateGeofencesAdded(false);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        mGeofenceMap = new HashMap<>();
        mItemList = new ArrayList<>();
        mGeofencePendingIntent = null;

        mGeofencingClient = LocationServices.getGeofencingClient(this);
        mOnCompleteListener = new OnCompleteListener() {
            @Override
            public void onComplete(@NonNull Task task) {
                // Get the geofence status
                mPendingGeofenceTask = PendingGeofenceTask.NONE;
                if (task.isSuccessful()) {
                    // Adds send the stored geofences, and a removal is followed by clearing them
                    // (clearGeofence), so they are added while any are stored, also after two adds
                    // in a row.
                    updateGeofencesAdded(!mGeofenceMap.isEmpty());
                    int messageId = getGeofencesAdded() ? R.string.geofences_added :
                            R.string.geofences_removed;
                    Log.i(TAG, "onComplete: " + getString(messageId));
                } else {
                    // Get the status code for the error and log it using a user-friendly message.
                    String errorMessage = GeofenceErrorMessages.getErrorString(getApplicationContext(),
                            task.getException());
                    Log.w(TAG, errorMessage);
                }
            }
        };
    }

    /**
     * Runs off the main thread, so the ItemNotificationSenderService start and event posts come
     * from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onGeofenceDetected(GeofenceDataEvent eventData) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(eventData.getIntent());

        // Events with errors are ignored.
        if (!geofencingEvent.hasError()) {
            // Get the transition type.
            int geofenceTransition = geofencingEvent.getGeofenceTransition();

            // Test that the reported transition was of interest.
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                // Get the geofences that were triggered. A single event can trigger multiple geofences.
                List<Geofence> triggeredGeofences = geofencingEvent.getTriggeringGeofences();

                // Get the transition details as a String.
                ArrayList<String> triggeringGeofencesIdsList = new ArrayList<>();
                for (Geofence geofence : triggeredGeofences) {
                    triggeringGeofencesIdsList.add(geofence.getRequestId());
                }
                // Read before the size check below, so an empty trigger list throws instead of
                // being skipped.
                String itemCode = triggeringGeofencesIdsList.get(0);

                // Only the first triggering geofence is acted on when several fire together.
                if (triggeringGeofencesIdsList.size() > 0) {
                    AppController.getInstance().performGeofence();
                    // With the main activity open the item is handed to the UI; "-1" is passed as
                    // is.
                    if (AppController.getInstance().isMainActivityRunning()) {
                        EventBus.getDefault().post(new ItemTriggerDataEvent(itemCode, "-1"));
                    } else {
                        // mItemList holds only the last response, so a geofence left over from an
                        // earlier response yields null and no notification.
                        Item item = getItem(itemCode);
                        if (item != null) {
                            Intent intent = new Intent(getApplicationContext(), ItemNotificationSenderService.class);
                            intent.putExtra("intent_notification_id", 26);
                            intent.putExtra("notification_title", getString(R.string.notification_found_geofence_title));
                            intent.putExtra("notification_message", getString(R.string.notification_found_geofence_message));
                            intent.putExtra("item_code", itemCode);
                            intent.putExtra("item_name", item.getBasicInformation().getDisplayName());
                            intent.putExtra("item_image_url", item.getMainImage());

                            startService(intent);
                        }
                    }
                }
            } else {
                // Log the unexpected transition type.
                Log.i(TAG, "onGeofenceDetected: " + getString(R.string.geofence_transition_invalid_type,
                        geofenceTransition));
            }

        }
    }

    private Item getItem(String itemCode) {
        // Linear search; lists are limited to 100 items by the request.
        for (Item item : mItemList) {
            if (item.getBasicInformation().getCode().equals(itemCode)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Subscribed but empty; location posts from startLocationUpdates land here with no effect.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLocationUpdate(UpdateLocationEvent updateLocationEvent) {
    }

    private void createLocationRequest() {
        // Uses the static interval and priority values last set by initGeofence: 10000 ms, fastest
        // 5000 ms, high accuracy.
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(mInterval);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(mFastestInterval);

        mLocationRequest.setPriority(mPriority);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest mLocationSettingsRequest = builder.build();

        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        // Only checks settings; location updates are requested whether this succeeds or not.
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(mLocationSettingsRequest);

        task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                Log.i(TAG, "onSuccess: createLocationRequest()");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Only ApiException failures are forwarded to subscribers; other exceptions are
                // dropped.
                if (e instanceof ApiException) {
                    EventBus.getDefault().post(new GeofenceErrorDataEvent(e));
                }
            }
        });
    }

    private void startGeofenceUpdateProcess() {
        // Without permission neither last location, pending task, nor updates run.
        if(!checkLocationPermission()) {
            return;
        }

        getLastLocation();
        // Right after initGeofence the task is NONE, so this does nothing at startup; registration
        // happens after the item response.
        performPendingGeofenceTask();
        startLocationUpdates();
    }

    private void startLocationUpdates() {
        if(!checkLocationPermission()) {
            return;
        }

        createLocationRequest();

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                for(Location location: locationResult.getLocations()) {
                    mLastLocation = location;
                    EventBus.getDefault().post(new UpdateLocationEvent(location));
                }
            }
        };

        // Callbacks run on the main looper, not the service handler thread.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper());
    }

    private void getLastLocation() {
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            mLastLocation = location;
                        } else {
                            Log.e(TAG, "onSuccess: " + getString(R.string.geofence_last_location_error));
                        }
                    }
                });
    }

    private void stopLocationUpdates() {
        // Without location permission startLocationUpdates set no callback, so there is none to
        // remove.
        if (mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    /**
     * Adds the stored geofences. Does nothing but log a warning if the location permission
     * has not been granted.
     */
    private void addGeofences() {
        if (!checkLocationPermission()) {
            Log.w(TAG, "addGeofences: " + getString(R.string.insufficient_permissions));
            return;
        }

        mGeofencingClient.addGeofences(getGeofencingRequest(), getGeofencePendingIntent())
                .addOnCompleteListener(mOnCompleteListener);
    }

    /**
     * Stores geofenceList in memory.
     */
    private void addGeofenceList(String key, LatLng latLng, float radius) {
        // Expiration is 12 * 60 * 60 * 1000 = 43,200,000 ms, i.e. 12 hours; ENTER and EXIT are
        // monitored.
        addGeofenceList(key, latLng, radius, 12 * 60 * 60 * 1000, Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT);
    }

    /**
     * Stores geofenceList in memory.
     */
    private void addGeofenceList(String key, LatLng latLng, float radius, long expirationDuration, int transitionTypes) {
        // Replaces any geofence with the same key, keeping one per item code.
        mGeofenceMap.put(key, new Geofence.Builder()
                // Set the request ID of the geofence.
                .setRequestId(key)
                // Set the circular region of this geofence.
                .setCircularRegion(latLng.latitude, latLng.longitude, radius)
                // Set the expiration duration of the geofence.
                .setExpirationDuration(expirationDuration)
                // Set the transition types of interest.
                .setTransitionTypes(transitionTypes)
                .build());
    }



    private void clearGeofenceList() {
       mGeofenceMap.clear();
    }

    /**
     * Builds and returns a GeofencingRequest. Specifies the list of geofenceList to be monitored.
     * Also specifies how the geofence notifications are initially triggered.
     */
    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a
        // GEOFENCE_TRANSITION_ENTER notification when the geofence is added and if the device
        // is already inside that geofence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // Add the geofenceList to be monitored by geofencing service.
        builder.addGeofences(new ArrayList<Geofence>(mGeofenceMap.values()));

        // Return a GeofencingRequest.
        return builder.build();
    }

    /**
     * Gets a PendingIntent to send with the request to add or remove geofenceList. Location Services
     * issues the Intent inside this PendingIntent whenever a geofence transition occurs for the
     * current list of geofenceList.
     */
    private PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (mGeofencePendingIntent != null) {
            return mGeofencePendingIntent;
        }
        Intent intent = new Intent(this, GeofenceBroadcastReceiver.class);
        intent.setAction("geofence_transition");
        // Request code 0 with FLAG_UPDATE_CURRENT; removeGeofences must use this same
        // PendingIntent to match the registration. Mutable: Location Services fills in the event.
        mGeofencePendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        return mGeofencePendingIntent;
    }

    /**
     * Updates status of the geofence.
     */
    private void updateGeofencesAdded(boolean added) {
        // apply writes asynchronously, but the in-memory value is visible to getGeofencesAdded at
        // once.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("com.google.android.gms.location.Geofence.GEOFENCES_ADDED_KEY", added)
                .apply();
    }

    /**
     * Returns true if geofenceList were added, otherwise false.
     */
    private boolean getGeofencesAdded() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("com.google.android.gms.location.Geofence.GEOFENCES_ADDED_KEY", false);
    }

    private boolean checkLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Removes the geofences registered with this service's PendingIntent.
     */
    private void removeGeofences() {
        if (!checkLocationPermission()) {
            Log.w(TAG, "removeGeofences: " + getString(R.string.insufficient_permissions));
            return;
        }

        // Removes every geofence registered with this PendingIntent, not just those in the map.
        mGeofencingClient.removeGeofences(getGeofencePendingIntent())
                .addOnCompleteListener(mOnCompleteListener);
    }

    /**
     * Clears all geofences previously registered.
     */
    private void clearGeofence() {
        // Remove geofenceList.
        unregisterGeofences();
        // Clear geofence data.
        clearGeofenceList();
    }

    /**
     * Registers geofences for this service.
     */
    private void registerGeofences() {
        // Sets ADD then acts at once; the listener later resets the task to NONE.
        mPendingGeofenceTask = PendingGeofenceTask.ADD;
        performPendingGeofenceTask();
    }

    /**
     * Unregisters geofences for this service.
     */
    private void unregisterGeofences() {
        // Runs from onDestroy; the removal completes after the service may already be gone.
        mPendingGeofenceTask = PendingGeofenceTask.REMOVE;
        performPendingGeofenceTask();
    }

    /**
     * Performs the pending geofencing task.
     */
    private void performPendingGeofenceTask() {
        if (mPendingGeofenceTask == PendingGeofenceTask.ADD) {
            addGeofences();
        } else if (mPendingGeofenceTask == PendingGeofenceTask.REMOVE) {
            removeGeofences();
        }
    }

    /**
     * Types of additions/removals pending.
     */
    private enum PendingGeofenceTask {
        ADD, REMOVE, NONE
    }
}
