package com.calrorel.dmi.museums_pool.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.TestApp;
import com.calrorel.dmi.museums_pool.ble.model.Beacon;
import com.calrorel.dmi.museums_pool.ble.service.BeaconService;
import com.calrorel.dmi.museums_pool.ble.utils.BeaconUtils;
import com.calrorel.dmi.museums_pool.ble.utils.Mode;
import com.calrorel.dmi.museums_pool.ble.utils.MovingAverage;
import com.calrorel.dmi.museums_pool.common.manager.SimpleFragmentManager;
import com.calrorel.dmi.museums_pool.common.service.ItemNotificationSenderService;
import com.calrorel.dmi.museums_pool.ui.home.activity.MainActivity;
import com.calrorel.dmi.museums_pool.ui.item.fragment.ItemInformationFragment;
import com.calrorel.dmi.museums_pool.ui.item.model.ItemTriggerDataEvent;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BeaconTest {

    /** Beacons of the stand-in backend's museum 0001: the scan filter's prefix, then its code. */
    private static final UUID MUSEUM_UUID = UUID.fromString("ffffffff-ffff-ffff-ffff-ffffffff0001");

    /**
     * Synchronized, because events reach the subscriber on the posting thread, which need not be
     * the test's.
     */
    private final List<String> triggeredCodes = Collections.synchronizedList(new ArrayList<>());
    private Application app;
    private ServiceController<BeaconService> service;

    @Before
    public void setUp() throws Exception {
        TestApp.resetAppController();
        TestApp.startBackend();
        app = RuntimeEnvironment.getApplication();
        // This must come after resetAppController, which replaces the default bus; registering
        // earlier would subscribe to the old one.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        if (service != null) {
            // Set only by tests that start the service. Destroying it ends its scanning before the
            // next test.
            service.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onItemTrigger(ItemTriggerDataEvent event) {
        triggeredCodes.add(event.getItemCode());
    }

    /** An iBeacon advertisement as the radio receives it: flags, then Apple's iBeacon record. */
    static byte[] advertisement(UUID uuid, int major, int minor, int tx) {
        // 9 header bytes + 16 UUID + 2 major + 2 minor + 1 tx = 30. ByteBuffer writes big-endian.
        ByteBuffer record = ByteBuffer.allocate(30);
        record.put(new byte[]{0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15});
        record.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        // The short cast keeps the low 16 bits, so 65535 is written as two 0xFF bytes. tx is one
        // signed byte.
        record.putShort((short) major).putShort((short) minor).put((byte) tx);
        return record.array();
    }

    /** Starts the main screen on a device with Bluetooth LE on, and grants the asked permission. */
    private ActivityController<MainActivity> startAppAndGrantLocation() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity activity = controller.get();
        // A first start asks for coarse location, and the grant below must match what was asked.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Granted before the result is delivered, so a permission check in the callback sees it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Robolectric only records a started service, so it is built and started by hand from the
        // recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BeaconService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(BeaconService.class, started).create().startCommand(0, 1);
        return controller;
    }

    /** A visitor who gave the permission before starts the main screen, Bluetooth LE on. */
    private MainActivity startReturningVisitor() {
        // Both permissions are granted up front, so no request is shown and the service starts
        // during setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BeaconService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(BeaconService.class, started).create().startCommand(0, 1);
        return activity;
    }

    /**
     * The radio hears the beacons once a second for the given seconds, the first loudest (-60 dBm,
     * about 1 m), each next one 5 dB fainter (about 2 m, then 3.5 m).
     */
    private void hear(int seconds, byte[]... advertisements) throws InterruptedException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Takes the first registered callback. The service must have started the scan that the
        // test feeds.
        android.bluetooth.le.ScanCallback radio = shadowOf(adapter.getBluetoothLeScanner())
                .getScanCallbacks().iterator().next();
        for (int second = 0; second < seconds; second++) {
            for (int i = 0; i < advertisements.length; i++) {
                // The address takes one digit per index, so only up to ten advertisements give a
                // valid address.
                radio.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                        new android.bluetooth.le.ScanResult(adapter.getRemoteDevice("00:11:22:33:44:0" + i),
                                android.bluetooth.le.ScanRecord.parseFromBytes(advertisements[i]),
                                -60 - 5 * i, System.nanoTime()));
            }
            // Advances the main looper's clock one second, running whatever falls due in it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The service's background work on the batch, and its answer on the main thread, are
            // done within the second, as on a device: a mark posted after it is handled after it.
            int marks = backgroundMarks.get();
            EventBus.getDefault().post("mark");
            TestApp.waitFor(() -> backgroundMarks.get() > marks);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Written on the EventBus background thread and read on the test thread.
     */
    private final AtomicInteger backgroundMarks = new AtomicInteger();

    /**
     * When posted from the main thread, BACKGROUND subscribers run one at a time, in posting
     * order, on a single EventBus thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBackgroundMark(String mark) {
        backgroundMarks.incrementAndGet();
    }

    @Test
    public void closestBeaconInFrontShowsItsItemToAReturningVisitor() throws Exception {
        MainActivity activity = startReturningVisitor();

        // The loudest beacon lacks the museum prefix and is filtered out; the closest is minor 2.
        hear(2, advertisement(UUID.fromString("12345678-ffff-ffff-ffff-ffffffff0001"), 1, 1, -59),
                advertisement(MUSEUM_UUID, 1, 2, -59), advertisement(MUSEUM_UUID, 1, 3, -59));

        TestApp.waitFor(() -> !triggeredCodes.isEmpty());
        // Exactly one trigger over two batches, for the middle advertisement.
        assertEquals(Collections.singletonList("0001000002"), triggeredCodes);
        assertEquals("0001000002", AppController.getInstance().getItemCode());
        TestApp.waitFor(() -> SimpleFragmentManager.getVisibleFragment(activity) instanceof ItemInformationFragment);
        assertEquals("0001000002", SimpleFragmentManager.getVisibleFragment(activity).getArguments().getString("item_code"));
    }

    @Test
    public void anUnknownBeaconOverSeveralBatchesGivesOneAnswer() throws Exception {
        startReturningVisitor();
        hear(6, advertisement(UUID.fromString("ffffffff-ffff-ffff-ffff-ffffffff0099"), 1, 1, -59));

        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(Collections.singletonList("0099000001"), triggeredCodes);
        // Only one dialog, though the same beacon was heard in six batches.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void closestBeaconInBackgroundPostsItsItemNotification() throws Exception {
        // Stopped before hearing, so the answer goes to a notification rather than the screen.
        startAppAndGrantLocation().pause().stop();

        hear(2, advertisement(MUSEUM_UUID, 1, 3, -59), advertisement(MUSEUM_UUID, 1, 2, -59));

        // ItemApi.getItem answers; the notification service is started with the item.
        TestApp.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent notify = shadowOf(app).getNextStartedService();
        assertEquals(ItemNotificationSenderService.class.getName(), notify.getComponent().getClassName());
        Robolectric.buildService(ItemNotificationSenderService.class, notify).create().startCommand(0, 1);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        TestApp.waitFor(() -> shadowOf(manager).getNotification(31) != null);
        assertEquals("Temple Model", shadowOf(manager).getNotification(31).extras
                .getCharSequence(Notification.EXTRA_TEXT).toString());
        // In the background no trigger event is posted.
        assertTrue(triggeredCodes.isEmpty());
    }

    private static ScanResult result(int minor, int rssi) throws Exception {
        // Called by reflection, since it needs setAccessible to be reached.
        Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        parse.setAccessible(true);
        ScanRecord record = (ScanRecord) parse.invoke(null, (Object) advertisement(MUSEUM_UUID, 1, minor, -59));
        // There is no device and the time is 0; only the record and rssi vary here.
        return new ScanResult(null, record, rssi, 0);
    }

    @Test
    public void voteMovingAverageAndRange() throws Exception {
        // Mode gives every value tied for the highest count.
        assertEquals(Arrays.asList("b", "a"), Mode.mode(Arrays.asList("a", "b", "b", "a")));
        // MovingAverage keeps the mean of the last period values.
        MovingAverage average = new MovingAverage(3);
        for (double value : new double[]{1, 2, 3, 4}) {
            average.newNum(value);
        }
        // Period 3 over 1, 2, 3, 4 keeps 2, 3, 4, whose mean is 3.
        assertEquals(3.0, average.getAvg(), 1e-9);

        // Distance: rssi equal to tx is about one metre, no reading gives -100.
        assertEquals(1.01, BeaconUtils.calculateDistance(-59, -59), 0.01);
        assertEquals(-100.0, BeaconUtils.calculateDistance(-59, 0), 0);
        // Record parsing: the big-endian UUID, major and minor, signed tx; a short record gives null.
        Beacon parsed = BeaconUtils.createBeaconFromScanRecord(advertisement(MUSEUM_UUID, 300, 65535, -59), 5);
        assertEquals(MUSEUM_UUID, parsed.getUUID());
        assertEquals(300, parsed.getMajor());
        assertEquals(65535, parsed.getMinor());
        assertEquals(-59, parsed.getTx());
        // 29 bytes, one short of a full record.
        assertNull(BeaconUtils.createBeaconFromScanRecord(Arrays.copyOf(advertisement(MUSEUM_UUID, 1, 1, -59), 29), 5));

        BeaconManager manager = new BeaconManager();
        manager.setBeaconBufferSize(5);
        manager.setBeaconBufferGuardBand(3);
        manager.setResultBufferSize(5);
        manager.setTriggerDistance(3.0);
        // A beacon in range ties with "nothing" at first, which keeps the last choice; next time it
        // wins over the one out of range (about 7 m).
        assertNull(manager.findClosestBeacon(Arrays.asList(result(2, -62), result(1, -77))));
        assertEquals(2, manager.findClosestBeacon(Arrays.asList(result(2, -62), result(1, -77))).getMinor());
        // A closer beacon must win the vote of the recent batches before it is reported.
        assertEquals(2, manager.findClosestBeacon(Collections.singletonList(result(3, -55))).getMinor());
        assertEquals(2, manager.findClosestBeacon(Collections.singletonList(result(3, -55))).getMinor());
        // With a result buffer of 5, the closer beacon is reported only on its third batch.
        assertEquals(3, manager.findClosestBeacon(Collections.singletonList(result(3, -55))).getMinor());
        // One loud reading of a far beacon does not pull its average into range.
        assertEquals(3, manager.findClosestBeacon(Arrays.asList(result(3, -55), result(1, -40))).getMinor());
        // Unseen for longer than buffer size x guard band seconds (here 1 x 1), a beacon is
        // forgotten, and the one out of range never wins.
        manager.setBeaconBufferSize(1);
        manager.setBeaconBufferGuardBand(1);
        // 1100 ms is past the 1 x 1 s limit.
        Thread.sleep(1100);
        // Fills the result buffer with batches that see only the far beacon.
        for (int i = 0; i < 3; i++) {
            manager.findClosestBeacon(Collections.singletonList(result(1, -77)));
        }
        assertNull(manager.findClosestBeacon(Collections.singletonList(result(1, -77))));
    }

    @Test
    public void aLoweredResultBufferVotesOverFewerBatches() throws Exception {
        BeaconManager manager = new BeaconManager();
        manager.setBeaconBufferSize(5);
        manager.setBeaconBufferGuardBand(3);
        manager.setResultBufferSize(5);
        manager.setTriggerDistance(3.0);
        for (int i = 0; i < 4; i++) {
            manager.findClosestBeacon(Collections.singletonList(result(2, -62)));
        }
        // Three batches vote now: a closer beacon wins on its second batch. A size of one works too.
        manager.setResultBufferSize(3);
        assertEquals(2, manager.findClosestBeacon(Collections.singletonList(result(3, -55))).getMinor());
        assertEquals(3, manager.findClosestBeacon(Collections.singletonList(result(3, -55))).getMinor());
        // With one batch voting, each batch alone decides.
        manager.setResultBufferSize(1);
        assertEquals(3, manager.findClosestBeacon(Collections.singletonList(result(3, -55))).getMinor());
    }

    @Test
    public void eachItemNotificationOpensItsOwnItem() throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A beacon's item (notification 31), then a geofence's (26), shown together.
        for (String[] shown : new String[][]{{"31", "0001000002"}, {"26", "0001000001"}}) {
            Intent notify = new Intent(app, ItemNotificationSenderService.class)
                    .putExtra("intent_notification_id", Integer.parseInt(shown[0])).putExtra("item_code", shown[1]);
            Robolectric.buildService(ItemNotificationSenderService.class, notify).create().startCommand(0, 1);
            // The notification is posted after the service's own work, hence the wait.
            TestApp.waitFor(() -> shadowOf(manager).getNotification(Integer.parseInt(shown[0])) != null);
        }
        // The first notification still opens its own item after the second was posted.
        assertEquals("0001000002", shadowOf(shadowOf(manager).getNotification(31).contentIntent)
                .getSavedIntent().getStringExtra("item_code"));
    }
}
