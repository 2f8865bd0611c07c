/*
 * Runs as a foreground service that scans for BLE beacons and turns the nearest one into an item
 * lookup. Each start command configures the BeaconManager from intent extras, then starts a
 * handler thread, the foreground notification and the scan. The scanner delivers results in
 * one-second batches. The closest beacon in each batch is posted on EventBus, and this service's
 * own subscriber maps it to an item code. That code is either posted to the running UI as an
 * ItemTriggerDataEvent, or fetched from the item API and handed to ItemNotificationSenderService.
 * onDestroy stops the scan, unregisters from the bus, quits the looper and cancels the pending
 * lookup.
 */
package com.calrorel.dmi.museums_pool.ble.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.ble.BeaconManager;
import com.calrorel.dmi.museums_pool.ble.model.Beacon;
import com.calrorel.dmi.museums_pool.ble.model.BeaconDataEvent;
import com.calrorel.dmi.museums_pool.common.Utils;
import com.calrorel.dmi.museums_pool.common.service.ItemNotificationSenderService;
import com.calrorel.dmi.museums_pool.ui.home.activity.FirebaseUiActivity;
import com.calrorel.dmi.museums_pool.ui.item.model.ItemTriggerDataEvent;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.ItemApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.ItemResponse;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.item.Item;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BeaconService extends Service {

    /**
     * Only one item lookup is kept in flight; a newer detection cancels the previous call before
     * starting its own, and onDestroy cancels whatever is still pending. Both hold this service's
     * lock, and a detection handled after onDestroy starts no lookup.
     */
    private Call<ItemResponse> mCallItemApi;
    /**
     * Written only in onDestroy and read in onIBeaconDetected, both under this object's lock, so
     * neither can see the other half-done.
     */
    private boolean mDestroyed;

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;
    private BeaconManager mBeaconManager;
    /**
     * Taken from the "beacon_type" extra, default 1. Only the value 1 adds the manufacturer-data
     * filter; any other value starts the scan with no filters.
     */
    private int mType;

    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batches arrive about once a second because of the 1000 ms report delay. A null
            // result means no beacon was chosen, and nothing is posted.
            Beacon beacon = mBeaconManager.findClosestBeacon(results);
            if (beacon != null) {
                // Posted to the default bus, where this service's own onIBeaconDetected receives
                // it.
                EventBus.getDefault().post(new BeaconDataEvent(beacon));
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    @Override
    public void onCreate() {
        Toast.makeText(this, R.string.toast_beacon_service_start, Toast.LENGTH_SHORT).show();

        // Registering here lets onIBeaconDetected receive the events this service posts. It is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // NotificationChannel exists only from API 26. The foreground notification built in
        // startBeaconNotification needs a channel with this id on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        // Created before any start command, because onStartCommand configures it and the scan
        // callback reads it.
        mBeaconManager = new BeaconManager();
    }

    private void createNotificationChannel() {
        // This id must stay identical to the one passed to the NotificationCompat.Builder in
        // startBeaconNotification.
        NotificationChannel channel = new NotificationChannel("com.calrorel.dmi.museums_pool.foreground_service",
                "beacon",
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(true);
        channel.enableLights(true);

        getNotificationManager().createNotificationChannel(channel);
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Each call creates a new HandlerThread; the one before quits after its message, and onDestroy
     * quits the last.
     */
    private void startBackgroundThread(int startId) {
        // quitSafely lets messages already queued on the old looper be handled before its thread
        // ends.
        if (mServiceLooper != null)
            mServiceLooper.quitSafely();

        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);

        // Deliver the start ID to the handler
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        mServiceHandler.sendMessage(msg);
    }

    private void startBeaconNotification() {
        Intent notificationIntent = new Intent(this, FirebaseUiActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // An explicit mutability flag is required for PendingIntents when targeting Android 12 and
        // later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "com.calrorel.dmi.museums_pool.foreground_service");
        // Uses the launcher mipmap as the small icon on API 24 and above, and the drawable on
        // older versions.
        notificationBuilder.setContentTitle(getText(R.string.notification_start_beacon_service_title))
                .setContentText(getText(R.string.notification_start_beacon_service_message))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        R.mipmap.ic_launcher : R.drawable.ic_notification);

        // Repeated start commands reuse id 30, so the same notification is updated rather than
        // added again. It is distinct from id 31, which is used for item notifications.
        int notifyID = 30;
        startForeground(notifyID, notificationBuilder.build());
    }

    private void startIBeaconScanner() {
        try {
            BluetoothLeScannerCompat bluetoothScanner = BluetoothLeScannerCompat.getScanner();
            // A non-zero report delay routes results to onBatchScanResults instead of
            // onScanResult. With hardware batching and filtering off, the library does both in
            // software.
            ScanSettings scanSettings = new ScanSettings.Builder()
                    .setLegacy(false)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(1000L)
                    .setUseHardwareBatchingIfSupported(false)
                    .setUseHardwareFilteringIfSupported(false)
                    .build();

            List<ScanFilter> filterList = new ArrayList<>();
            // The second array is the mask applied to the first, byte by byte, under ScanFilter's
            // manufacturer-data rules.
            if (mType == 1) {
                filterList.add(new ScanFilter.Builder()
                        .setManufacturerData(0x4C, new byte[]{(byte) 0x02, (byte) 0x15, (byte) 0xff, (byte) 0xff,
                                        (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
                                        (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0x00,
                                        (byte) 0x01, (byte) 0x00, (byte) 0x11, (byte) 0x90,
                                        (byte) 0x13, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                                        (byte) 0x0d, (byte) 0xc5},
                                new byte[]{(byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01,
                                        (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01,
                                        (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x00,
                                        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                                        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                                        (byte) 0x00, (byte) 0x00})
                        .build());
            }
            // The same callback object must be passed to stopScan in onDestroy to end this scan.
            bluetoothScanner.startScan(filterList, scanSettings, scanCallback);

        } catch (Exception e) {
            // Any failure only shows a toast. The service keeps running, with its notification,
            // but without a scan.
            Toast.makeText(this, R.string.toast_beacon_service_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Toast.makeText(this, R.string.toast_beacon_service_starting, Toast.LENGTH_SHORT).show();


        // On a sticky restart the system passes a null intent, so configuration, the notification
        // and the scan are all skipped.
        if (intent != null) {
            // Defaults when an extra is absent: type 1, beacon buffer 5, guard band 3, result
            // buffer 5, trigger distance 3.0. The manager is configured before the scan starts, so
            // the first batch already uses these values.
            mType = intent.getIntExtra("beacon_type", 1);
            mBeaconManager.setBeaconBufferSize(intent.getLongExtra("beacon_buffer_size", 5));
            mBeaconManager.setBeaconBufferGuardBand(intent.getLongExtra("beacon_buffer_guard_band", 3));
            mBeaconManager.setResultBufferSize(intent.getLongExtra("result_buffer_size", 5));
            mBeaconManager.setTriggerDistance(intent.getDoubleExtra("trigger_distance", 3.0));

            startBackgroundThread(startId);
            startBeaconNotification();
            startIBeaconScanner();
        }

        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Toast.makeText(this, R.string.toast_beacon_service_done, Toast.LENGTH_SHORT).show();

        // Stops the scan by identifying it through the same callback instance that was passed to
        // startScan.
        BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);

        EventBus.getDefault().unregister(this);

        if (mServiceLooper != null)
            mServiceLooper.quit();

        // Shares the lock with the synchronized subscriber. Either this cancel sees the newest
        // call, or the subscriber sees mDestroyed and creates none.
        synchronized (this) {
            mDestroyed = true;
            if (mCallItemApi != null)
                mCallItemApi.cancel();
        }
    }

    /**
     * BACKGROUND mode keeps this handler off the main thread. Because the method is synchronized,
     * overlapping events are handled one at a time.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onIBeaconDetected(BeaconDataEvent event) {
        String itemCode = Utils.createItemCode(event.getBeacon());

        // An empty code means the beacon maps to no item, and the event is dropped.
        if (!itemCode.isEmpty()) {
            // While the main activity runs, the UI is only told about the code. Otherwise the item
            // is fetched and a notification is sent.
            if (AppController.getInstance().isMainActivityRunning()) {
                if (AppController.getInstance().getShowingItem().isEmpty()) {
                    // A beacon that stays closest across batches yields the same code each time,
                    // so it triggers once until a different item is seen. Nothing is triggered
                    // while another item is already showing.
                    if (!itemCode.equals(AppController.getInstance().getLastShowItem())) {
                        AppController.getInstance().performIBeacon();
                        AppController.getInstance().setLastItemCode(itemCode);
                        EventBus.getDefault().post(new ItemTriggerDataEvent(itemCode, "-1"));
                    }
                }
            } else {
                if (!itemCode.equals(AppController.getInstance().getItemCode())) {
                    AppController.getInstance().performIBeacon();
                    AppController.getInstance().setLastItemCode(itemCode);

                    // AppController is still updated above; only the network lookup is skipped
                    // after destruction.
                    if (mDestroyed)
                        return;
                    if (mCallItemApi != null)
                        mCallItemApi.cancel();

                    ItemApi itemApi;
                    // Checked-in users query the museum-specific API base URI; all others use the
                    // default service.
                    if (AppController.getInstance().isCheckedIn()) {
                        itemApi = MuseumsPoolServiceGenerator.createService(ItemApi.class, AppController.getInstance().getMuseumApiUri());
                    } else {
                        itemApi = MuseumsPoolServiceGenerator.createService(ItemApi.class);
                    }

                    mCallItemApi = itemApi.getItem(itemCode, AppController.getInstance().getContentLanguage(), AppController.getInstance().getUserId(), "2");
                    mCallItemApi.enqueue(new Callback<ItemResponse>() {
                        @Override
                        public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                            // Retrofit gives a null body for unsuccessful HTTP responses. Such a
                            // response, a status other than 1, or a result without an item ends
                            // here with no notification.
                            ItemResponse itemResponse = response.body();
                            if (itemResponse != null && itemResponse.getStatus() == 1 && itemResponse.getResult().hasItem()) {

                                Item item = itemResponse.getResult().getItem();

                                // Notification id 31 keeps this item notification separate from
                                // the foreground notification (30). itemCode is the value captured
                                // when the detection was handled.
                                Intent intent = new Intent(getApplicationContext(), ItemNotificationSenderService.class);
                                intent.putExtra("intent_notification_id", 31);
                                intent.putExtra("notification_title", getString(R.string.notification_found_beacon_title));
                                intent.putExtra("notification_message", getString(R.string.notification_found_beacon_message));
                                intent.putExtra("item_code", itemCode);
                                intent.putExtra("item_name", item.getBasicInformation().getDisplayName());
                                intent.putExtra("item_image_url", item.getMainImage());

                                startService(intent);
                            }
                        }

                        @Override
                        public void onFailure(Call<ItemResponse> call, Throwable t) {
                            // A call cancelled by a newer detection or by onDestroy is also
                            // reported here, so this log includes cancellations.
                            Log.e("BeaconService", "onFailure: ", t
                            );
                        }
                    });
                }
            }
        }
    }
}
