/*
 * Stand-in for com.greysonparrelli.permiso.Permiso as this app's build used it (the served 0.3.0
 * lacks cancelRequestPermissions and the five-argument showRationaleInDialog). Own code written
 * from the app's callers: runtime permission requests for the current activity, with a rationale
 * step and a result set that tells permanent denials apart. Requests go through a headless
 * fragment, so the activity need not forward onRequestPermissionsResult.
 */
package com.greysonparrelli.permiso;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Permiso {

    public interface IOnPermissionResult {
        void onPermissionResult(ResultSet resultSet);

        void onRationaleRequested(IOnRationaleProvided callback, String... permissions);
    }

    public interface IOnRationaleProvided {
        void onRationaleProvided();
    }

    /** The outcome of one request: each permission granted, denied, or denied for good. */
    public static class ResultSet {
        private final Map<String, Integer> results = new HashMap<>();
        private final Map<String, Boolean> permanent = new HashMap<>();

        public boolean areAllPermissionsGranted() {
            for (int r : results.values()) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        public boolean isPermissionGranted(String permission) {
            Integer r = results.get(permission);
            return r != null && r == PackageManager.PERMISSION_GRANTED;
        }

        public boolean isPermissionPermanentlyDenied(String permission) {
            return Boolean.TRUE.equals(permanent.get(permission));
        }
    }

    private static final String FRAGMENT_TAG = "permiso.requests";
    private static Permiso instance;
    private Activity activity;
    private int nextRequestCode = 1;
    private final Map<Integer, IOnPermissionResult> pending = new HashMap<>();

    public static synchronized Permiso getInstance() {
        if (instance == null) {
            instance = new Permiso();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissions(final IOnPermissionResult callback, final String... permissions) {
        final List<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String p : permissions) {
            if (!granted(p)) {
                missing.add(p);
                rationale |= Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(p);
            }
        }
        if (missing.isEmpty()) {
            ResultSet all = new ResultSet();
            for (String p : permissions) {
                all.results.put(p, PackageManager.PERMISSION_GRANTED);
            }
            callback.onPermissionResult(all);
            return;
        }
        final int code = nextRequestCode++;
        pending.put(code, callback);
        if (rationale) {
            callback.onRationaleRequested(new IOnRationaleProvided() {
                @Override
                public void onRationaleProvided() {
                    if (pending.containsKey(code)) {
                        requestFromSystem(code, missing);
                    }
                }
            }, missing.toArray(new String[0]));
        } else {
            requestFromSystem(code, missing);
        }
    }

    /** Drops the callback's pending requests: it hears of them no more. */
    public void cancelRequestPermissions(IOnPermissionResult callback, String... permissions) {
        pending.values().removeAll(Arrays.asList(callback));
    }

    /**
     * Shows the builder's dialog. OK: closeListener.onClose(), then the rationale callback goes on
     * with the request. Cancel: closeListener.onCancel().
     */
    public void showRationaleInDialog(PermisoDialogFragment.Builder builder, IOnRationaleProvided rationaleCallback,
                                      PermisoDialogFragment.IOnCloseListener closeListener,
                                      IOnPermissionResult resultCallback, String... permissions) {
        PermisoDialogFragment dialog = builder.build();
        dialog.setListeners(closeListener, rationaleCallback);
        dialog.show(activity.getFragmentManager(), PermisoDialogFragment.TAG);
    }

    private boolean granted(String permission) {
        return Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestFromSystem(int code, List<String> permissions) {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment.requestPermissions(permissions.toArray(new String[0]), code);
    }

    void onResult(int code, String[] permissions, int[] grantResults) {
        IOnPermissionResult callback = pending.remove(code);
        if (callback == null) {
            return;
        }
        ResultSet set = new ResultSet();
        for (int i = 0; i < permissions.length; i++) {
            int r = i < grantResults.length ? grantResults[i] : PackageManager.PERMISSION_DENIED;
            set.results.put(permissions[i], r);
            set.permanent.put(permissions[i], r != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permissions[i]));
        }
        callback.onPermissionResult(set);
    }

    /** Headless fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getInstance().onResult(requestCode, permissions, grantResults);
        }
    }
}
