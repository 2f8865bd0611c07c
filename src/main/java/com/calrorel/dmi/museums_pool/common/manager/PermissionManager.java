package com.calrorel.dmi.museums_pool.common.manager;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calrorel.dmi.museums_pool.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Static PermissionManager for checking permission in an easy way.
 */
public class PermissionManager {

    private static final String TAG = "PermissionManager";

    /**
     * When the device lacks pkgManagerFeature, a toast is shown and no listener is called. Below
     * API 23, permissions are granted at install, so grantedListener fires at once. The result of
     * a request arrives later through onRequestPermissionsResult with resultCode.
     */
    public static void checkRuntimePermission(AppCompatActivity activity,
                                              String pkgManagerFeature,
                                              String notSupportErrMsg,
                                              String permission,
                                              String[] requestPermissions,
                                              int resultCode,
                                              String showRationaleMessage,
                                              onPermissionAlreadyGrantedListener grantedListener) {
        if (activity.getPackageManager().hasSystemFeature(pkgManagerFeature)) {
            // If the device supports the current feature run below code
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionState = ContextCompat.checkSelfPermission(activity, permission);
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    // If the current app has no permission from user run below code
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        // If the user was already decline original permission from user,
                        // show dialog rationale a reason to get current permission and retry
                        showRequestPermissionRationale(activity, showRationaleMessage, requestPermissions, resultCode);
                    } else {
                        // Otherwise request the permission directly
                        ActivityCompat.requestPermissions(activity, requestPermissions, resultCode);
                    }
                } else {
                    // If current app has been already gave current permission needed
                    grantedListener.onAlreadyGranted();
                }
            } else {
                grantedListener.onAlreadyGranted();
            }
        } else {
            // If the device not supported current feature
            Toast.makeText(activity, notSupportErrMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike checkRuntimePermission, no system-feature check is made. The request goes through the
     * fragment, so the result is delivered to the fragment's onRequestPermissionsResult.
     */
    public static void checkRuntimePermissionOnFragment(AppCompatActivity activity,
                                                        Fragment fragment,
                                                        String permission,
                                                        String[] requestPermissions,
                                                        int resultCode,
                                                        String showRationaleMessage,
                                                        onPermissionAlreadyGrantedListener grantedListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = ContextCompat.checkSelfPermission(activity, permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                // If the current app has no permission from user run below code
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    // If the user was already decline original permission from user,
                    // show dialog rationale a reason to get current permission and retry
                    showRequestPermissionRationaleOnFragment(activity, fragment, showRationaleMessage, requestPermissions, resultCode);
                } else {
                    // Otherwise request the permission directly
                    fragment.requestPermissions(requestPermissions, resultCode);
                }
            } else {
                // If current app has been already gave current permission needed
                grantedListener.onAlreadyGranted();
            }
        } else {
            grantedListener.onAlreadyGranted();
        }
    }

    /**
     * Only the first entry of grantResults is checked, so when several permissions are requested
     * together, the others do not affect the outcome. An empty array, as on a cancelled request,
     * counts as a denial. Results with another request code are ignored apart from the log line.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                            AppCompatActivity activity, int checkingCode, String gotPermErrMsg,
                                            onPermissionCompletedListener completedListener) {
        if (requestCode == checkingCode) {
            // If current permission was already get that will return true on below condition.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                completedListener.onGrantedPermission();
            } else {
                // If current permission was denied that will return toast dialog.
                Toast.makeText(activity, gotPermErrMsg, Toast.LENGTH_LONG).show();
            }
        }
        Log.i(TAG, "onRequestPermissionsResult, ResCode = " + requestCode + ", CheckingCode = " + checkingCode);
    }

    /**
     * This behaves the same as onRequestPermissionsResult; only the log tag text differs.
     */
    public static void onRequestPermissionsResultOnFragment(int requestCode, String[] permissions, int[] grantResults,
                                            AppCompatActivity activity, int checkingCode, String gotPermErrMsg,
                                            onPermissionCompletedListener completedListener) {
        if (requestCode == checkingCode) {
            // If current permission was already get that will return true on below condition.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                completedListener.onGrantedPermission();
            } else {
                // If current permission was denied that will return toast dialog.
                Toast.makeText(activity, gotPermErrMsg, Toast.LENGTH_LONG).show();
            }
        }
        Log.i(TAG, "onRequestPermissionsResultOnFragment, ResCode = " + requestCode + ", CheckingCode = " + checkingCode);
    }

    /**
     * The OK button re-issues the activity-level request with the same code, so the result comes
     * back through the same handler as a direct request.
     */
    private static void showRequestPermissionRationale(final AppCompatActivity activity,
                                                       String rationaleMsg,
                                                       final String[] requestPermissions,
                                                       final int requestCode) {
        try {
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.dialog_permission_rationale_title))
                    .content(rationaleMsg)
                    .positiveText(activity.getString(R.string.dialog_positive_got_it_text))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog clickedDialog, DialogAction which) {
                            ActivityCompat.requestPermissions(activity, requestPermissions, requestCode);
                        }
                    })
                    .canceledOnTouchOutside(false)
                    .cancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here the retry is requested through the fragment, so the result reaches the fragment rather
     * than the activity.
     */
    private static void showRequestPermissionRationaleOnFragment(final AppCompatActivity activity,
                                                       final Fragment fragment,
                                                       String rationaleMsg,
                                                       final String[] requestPermissions,
                                                       final int requestCode) {
        try {
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.dialog_permission_rationale_title))
                    .content(rationaleMsg)
                    .positiveText(activity.getString(R.string.dialog_positive_got_it_text))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog clickedDialog, DialogAction which) {
                            fragment.requestPermissions(requestPermissions, requestCode);
                        }
                    })
                    .canceledOnTouchOutside(false)
                    .cancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface onPermissionAlreadyGrantedListener {
        void onAlreadyGranted();
    }

    public interface onPermissionCompletedListener {
        void onGrantedPermission();
    }
}
