package com.elbedex.wizapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * The static activity is replaced by each new instance, so every check uses the activity
 * constructed last. An instance must exist before any call, except for the requests that take a
 * callback, which use the activity they are given.
 */
public class PermissionHelper {
    static Activity activity;

    public PermissionHelper(FragmentActivity activity) {
        PermissionHelper.activity = activity;
    }

    public static boolean hasCoarseLocationPermission(){
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasFineLocationPermission(){
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(){
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(){
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests only when no rationale should be shown; otherwise nothing happens. Results arrive
     * with request code 8 for coarse and 7 for fine location.
     */
    public static void requestCoarseLocation(){
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION))
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 8);
    }

    public static void requestFineLocation(){
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION))
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 7);
    }

    /**
     * Result of a permission request made through requestPermissions. onPermanentlyDenied means a
     * permission was refused with "don't ask again"; onError means the request could not be made
     * or was interrupted.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();

        void onPermanentlyDenied();

        void onError();
    }

    /**
     * Microphone and camera, for voice and video calls.
     */
    public static void requestCallPermissions(Activity activity, PermissionCallback callback) {
        requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, callback);
    }

    public static void requestCameraPermission(Activity activity, PermissionCallback callback) {
        requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, callback);
    }

    /**
     * Calls back at once when every permission is held; otherwise asks the user through a
     * headless fragment and calls back with the answer.
     */
    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
            return;
        }
        if (!(activity instanceof FragmentActivity) || ((FragmentActivity) activity).getSupportFragmentManager().isStateSaved()) {
            callback.onError();
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        manager.beginTransaction().add(new PermissionRequestFragment(permissions, callback), PermissionRequestFragment.TAG).commitNow();
    }

    /**
     * Explains that the app needs the refused permission and offers to open the app settings.
     */
    public static void handlePermissionDenied(Activity activity) {
        new AppSettingsDialog.Builder(activity).build().show();
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Makes one permission request, hands the answer to the callback and removes itself.
     */
    public static class PermissionRequestFragment extends Fragment {
        static final String TAG = "PermissionRequestFragment";

        private String[] permissions;
        private PermissionCallback callback;
        private final ActivityResultLauncher<String[]> launcher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        public PermissionRequestFragment() {
        }

        PermissionRequestFragment(String[] permissions, PermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has lost its caller: it only removes itself.
            if (callback == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            launcher.launch(permissions);
        }

        private void onResult(Map<String, Boolean> result) {
            PermissionCallback callback = this.callback;
            if (callback == null) return;
            this.callback = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();

            if (result.isEmpty()) {
                callback.onError();
                return;
            }
            boolean granted = true;
            boolean permanentlyDenied = false;
            for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                if (!Boolean.TRUE.equals(entry.getValue())) {
                    granted = false;
                    if (!shouldShowRequestPermissionRationale(entry.getKey()))
                        permanentlyDenied = true;
                }
            }
            if (granted) callback.onGranted();
            else if (permanentlyDenied) callback.onPermanentlyDenied();
            else callback.onDenied();
        }
    }
}
