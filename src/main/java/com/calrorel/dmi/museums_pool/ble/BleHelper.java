package com.calrorel.dmi.museums_pool.ble;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import b.h.d.a_2;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.g_2;
import com.google.firebase.remoteconfig.m_2;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.ble.model.BeaconSettings;
import com.calrorel.dmi.museums_pool.ble.service.BeaconService;

import d.a.a.b_2;
import d.e.a.b.h.c_2;
import d.e.a.b.h.h_2;
import d.e.c.f_2;

/**
 * Checks BLE support, Bluetooth state and coarse location permission, then starts BeaconService
 * using settings from Firebase Remote Config. The host activity must forward onActivityResult and
 * onRequestPermissionsResult here.
 */
public class BleHelper {

    public interface onBleScannerCheckListener {
        void onBleStartScan();
        void onBleStopScan();
    }

    /**
     * These codes route results back through the host activity. They must differ from any other
     * request codes that activity uses.
     */
    private static final int BLE_REQUEST_CODE = 4002;
    private static final int BLE_LOCATION_REQUEST_CODE = 2010;

    private Activity mActivity;
    private BluetoothAdapter mBluetoothAdapter;
    private View mRootView;
    private int mType;

    // Firebase Remote Config
    private g_2 mFirebaseRemoteConfig;
    private BeaconSettings mBeaconSettings;

    private onBleScannerCheckListener mBleScannerCheck;


    /**
     * The settings fetch starts at construction. Until it completes, mBeaconSettings is null and
     * startScan reports a stop instead of starting.
     */
    public BleHelper(Activity activity, View rootView, int type) {
        this.mActivity = activity;
        this.mRootView = rootView;
        this.mType = type;

        getRemoteConfig();
    }

    private void fetchBeaconSettings() {
        // The completion handler runs whether the fetch succeeded or not, so the settings are read
        // either way.
        mFirebaseRemoteConfig.d().b(mActivity, new c_2<Boolean>() {
            @Override
            public void onComplete(h_2<Boolean> task) {
                task.t();
                setBeaconSettings();
            }
        });
    }


    private void setBeaconSettings() {
        f_2 gson = new d.e.c.g_2().b();
        String json = mFirebaseRemoteConfig.g("beacon_setting");
        // An empty value keeps the previous settings, null at first, so scanning will not start.
        if (!json.isEmpty()) {
            mBeaconSettings = gson.i(json, BeaconSettings.class);
        }
    }

    private void getRemoteConfig() {
        mFirebaseRemoteConfig = g_2.e();

        // Remote config settings with a 3600 second interval
        m_2.b_2 configSettingsBuilder = new m_2.b_2();
        configSettingsBuilder.e(3600L);
        m_2 configSettings = configSettingsBuilder.d();
        mFirebaseRemoteConfig.o(configSettings);

        // Set remote config defaults
        mFirebaseRemoteConfig.p(R.xml.remote_config_defaults);

        // Settings and defaults are applied before fetching so that the completion handler reads
        // configured values.
        fetchBeaconSettings();
    }

    private void startScan() {
        // Runtime location permission is only requested from Android M onward. Older versions
        // grant it at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                a_2.a(mActivity.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if(androidx.core.app.a_2.n(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Display dialog explaining that we need Coarse Location permission
                try {
                    final d.a.a.f_2.d_2 dialog = new d.a.a.f_2.d_2(mActivity);
                    dialog.n(mActivity.getString(R.string.dialog_permission_rationale_title));
                    dialog.e(mActivity.getString(R.string.dialog_ble_location_permission_rationale_content));
                    dialog.l(mActivity.getString(R.string.dialog_positive_got_it_text));
                    dialog.k(new d.a.a.f_2.m_2() {
                        @Override
                        public void onClick(d.a.a.f_2 materialDialog, b_2 dialogAction) {
                            // The answer arrives in onRequestPermissionsResult under
                            // BLE_LOCATION_REQUEST_CODE.
                            androidx.core.app.a_2.m(mActivity, new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION }, BLE_LOCATION_REQUEST_CODE);
                        }
                    });
                    dialog.c(false);
                    dialog.b(false);
                    dialog.m();
                } catch (Exception e) {
                    // If the dialog fails, it is only logged and no permission request is made on
                    // this attempt.
                    e.printStackTrace();
                }
            } else {
                // Request for permission
                androidx.core.app.a_2.m(mActivity, new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION }, BLE_LOCATION_REQUEST_CODE);
            }
        } else {
            // Without remote settings the service cannot be configured, so listeners are told
            // scanning stopped.
            if(mBeaconSettings != null) {
                if(mBleScannerCheck != null) {
                    mBleScannerCheck.onBleStartScan();
                }
                // Start Beacon Service
                if(AppController.getInstance().isBleRunning()) {
                    // The listener has already been told scanning started, even when AppController
                    // reports BLE not running and the service is not started.
                    Intent intent = new Intent(mActivity.getApplicationContext(), BeaconService.class);
                    intent.putExtra("beacon_type", mType);
                    // These boxed settings are unboxed to primitives here, so all four keys must
                    // be present in the config JSON.
                    intent.putExtra("beacon_buffer_size", mBeaconSettings.getBeaconBufferSize());
                    intent.putExtra("beacon_buffer_guard_band", mBeaconSettings.getBeaconBufferGuardBand());
                    intent.putExtra("result_buffer_size", mBeaconSettings.getResultBufferSize());
                    intent.putExtra("trigger_distance", mBeaconSettings.getTriggerDistance());
                    mActivity.startService(intent);
                }
            } else {
                if(mBleScannerCheck != null) {
                    mBleScannerCheck.onBleStopScan();
                }
            }
        }
    }

    /**
     * Handles only BLE_REQUEST_CODE. On success it goes straight on to the permission check in
     * startScan.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == BLE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Snackbar.W(mRootView, "BLE ready to use", 0).M();
                startScan();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Notice user that BLE is require for the application
                Snackbar snackBar = Snackbar.W(mRootView, mActivity.getString(R.string.snackbar_notice_ble_turned_off_content), 0);
                // The action asks again to enable Bluetooth, and its result returns to this
                // method.
                snackBar.X(mActivity.getString(R.string.snackbar_notice_ble_action), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), BLE_REQUEST_CODE);
                    }
                });
                snackBar.M();
                if(mBleScannerCheck != null) {
                    mBleScannerCheck.onBleStopScan();
                }
            }
        }
    }

    /**
     * An empty grantResults, as from an interrupted request, counts as a denial.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == BLE_LOCATION_REQUEST_CODE) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.ble_location_permission_denied), Toast.LENGTH_LONG).show();
                if(mBleScannerCheck != null) {
                    mBleScannerCheck.onBleStopScan();
                }
            }
        }
    }

    public void setOnBleScannerCheckListener(onBleScannerCheckListener listener) {
        mBleScannerCheck = listener;
    }

    public void startBleScanner() {
        if(!mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Snackbar.W(mRootView, mActivity.getString(R.string.snackbar_notice_ble_not_available_content), 0).M();
            return;
        } else {
            final BluetoothManager bluetoothManager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();

            // A null adapter also leads to the enable request, the same as Bluetooth being
            // switched off.
            if(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                mActivity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), BLE_REQUEST_CODE);
            } else {
                startScan();
            }
        }
    }

    /**
     * Stops the service whether or not it was started. Stopping a service that is not running has
     * no effect.
     */
    public void stopBleScanner() {
        Intent intent = new Intent(mActivity.getApplicationContext(), BeaconService.class);
        mActivity.stopService(intent);
    }
}
