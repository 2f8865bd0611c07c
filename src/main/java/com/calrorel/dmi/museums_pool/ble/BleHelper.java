/*
 * Walks the checks needed before BeaconService can start and reports the outcome through
 * onBleScannerCheckListener. startBleScanner checks for the BLE feature and an enabled adapter,
 * then startScan checks coarse location permission and the beacon settings loaded from Firebase
 * Remote Config, and passes those settings to the service as intent extras. The enable and
 * permission requests finish asynchronously, so the host Activity must forward onActivityResult
 * and onRequestPermissionsResult here for the flow to resume. Settings load in the background from
 * the constructor, so a scan attempted before they arrive only reports a stop.
 */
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.ble.model.BeaconSettings;
import com.calrorel.dmi.museums_pool.ble.service.BeaconService;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class BleHelper {

    /**
     * onBleStartScan fires once settings are loaded, even if the service is then not started.
     * onBleStopScan fires when settings are missing, Bluetooth enabling is cancelled or location
     * permission is denied.
     */
    public interface onBleScannerCheckListener {
        void onBleStartScan();
        void onBleStopScan();
    }

    /**
     * These request codes tell the Bluetooth enable result apart from the permission result when
     * the host forwards them.
     */
    private static final int BLE_REQUEST_CODE = 4002;
    private static final int BLE_LOCATION_REQUEST_CODE = 2010;

    private Activity mActivity;
    private BluetoothAdapter mBluetoothAdapter;
    private View mRootView;
    /**
     * Passed to the service as the "beacon_type" extra.
     */
    private int mType;

    // Firebase Remote Config
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Null until a fetch completes with a non-empty "beacon_setting" value, and left unchanged if
     * a later value is empty.
     */
    private BeaconSettings mBeaconSettings;

    private onBleScannerCheckListener mBleScannerCheck;


    public BleHelper(Activity activity, View rootView, int type) {
        this.mActivity = activity;
        this.mRootView = rootView;
        this.mType = type;

        getRemoteConfig();
    }

    private void fetchBeaconSettings() {
        // The listener is bound to the activity and runs whether or not the fetch succeeded; on
        // failure getString still returns the active or default value.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                setBeaconSettings();
            }
        });
    }


    private void setBeaconSettings() {
        Gson gson = new GsonBuilder().create();
        String json = mFirebaseRemoteConfig.getString("beacon_setting");
        if (!json.isEmpty()) {
            // Gson fills fields by their @SerializedName keys, so keys missing from the JSON leave
            // the matching fields null.
            mBeaconSettings = gson.fromJson(json, BeaconSettings.class);
        }
    }

    private void getRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Remote config settings with a 3600 second interval
        FirebaseRemoteConfigSettings.Builder configSettingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // With a minimum interval of 3600 seconds, fetches within an hour of the last one are
        // answered from the cache.
        configSettingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings configSettings = configSettingsBuilder.build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Set remote config defaults
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        fetchBeaconSettings();
    }

    private void startScan() {
        // The runtime permission is only checked from API 23; older versions go straight to the
        // settings check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The rationale dialog cannot be dismissed, so its only way out is the button that
            // repeats the permission request.
            if(ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Display dialog explaining that we need Coarse Location permission
                try {
                    final MaterialDialog.Builder dialog = new MaterialDialog.Builder(mActivity);
                    dialog.title(mActivity.getString(R.string.dialog_permission_rationale_title));
                    dialog.content(mActivity.getString(R.string.dialog_ble_location_permission_rationale_content));
                    dialog.positiveText(mActivity.getString(R.string.dialog_positive_got_it_text));
                    dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            ActivityCompat.requestPermissions(mActivity, new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION }, BLE_LOCATION_REQUEST_CODE);
                        }
                    });
                    dialog.canceledOnTouchOutside(false);
                    dialog.cancelable(false);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Request for permission
                ActivityCompat.requestPermissions(mActivity, new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION }, BLE_LOCATION_REQUEST_CODE);
            }
        } else {
            if(mBeaconSettings != null) {
                if(mBleScannerCheck != null) {
                    mBleScannerCheck.onBleStartScan();
                }
                // Start Beacon Service
                if(AppController.getInstance().isBleRunning()) {
                    Intent intent = new Intent(mActivity.getApplicationContext(), BeaconService.class);
                    // The settings are boxed Long and Double values, which match putExtra's
                    // Serializable overload, so a setting left null by the JSON is stored as null
                    // rather than unboxed.
                    intent.putExtra("beacon_type", mType);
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
     * Only the Bluetooth enable request is handled. On success startScan goes on to the permission
     * check, and on cancel the snackbar action repeats the enable request.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == BLE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Snackbar.make(mRootView, "BLE ready to use", Snackbar.LENGTH_LONG).show();
                startScan();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Notice user that BLE is require for the application
                Snackbar snackBar = Snackbar.make(mRootView, mActivity.getString(R.string.snackbar_notice_ble_turned_off_content), Snackbar.LENGTH_LONG);
                snackBar.setAction(mActivity.getString(R.string.snackbar_notice_ble_action), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), BLE_REQUEST_CODE);
                    }
                });
                snackBar.show();
                if(mBleScannerCheck != null) {
                    mBleScannerCheck.onBleStopScan();
                }
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == BLE_LOCATION_REQUEST_CODE) {
            // An empty grantResults array, as from an interrupted request, counts as denial.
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

    /**
     * Entry point; without BLE hardware only a snackbar is shown, and the listener is not called.
     */
    public void startBleScanner() {
        if(!mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Snackbar.make(mRootView, mActivity.getString(R.string.snackbar_notice_ble_not_available_content), Snackbar.LENGTH_LONG).show();
            return;
        } else {
            final BluetoothManager bluetoothManager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();

            // A missing or disabled adapter triggers the system enable request, whose result
            // arrives in onActivityResult.
            if(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                mActivity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), BLE_REQUEST_CODE);
            } else {
                startScan();
            }
        }
    }

    /**
     * Stops the service unconditionally and does not notify the listener.
     */
    public void stopBleScanner() {
        Intent intent = new Intent(mActivity.getApplicationContext(), BeaconService.class);
        mActivity.stopService(intent);
    }
}
