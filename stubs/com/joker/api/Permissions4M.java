// Stand-in for Permissions4M (not served): fluent runtime-permission request reporting to a listener.
package com.joker.api;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.joker.api.wrapper.ListenerWrapper;

import java.util.ArrayList;
import java.util.List;

public final class Permissions4M {

    private Permissions4M() {
    }

    public static Request get(Activity activity) {
        return new Request(activity);
    }

    public static Request get(Fragment fragment) {
        return new Request(fragment.requireActivity());
    }

    public static final class Request {

        private final Activity activity;
        private String[] permissions = new String[0];
        private int requestCode;
        private boolean underM;
        private int pageType;   // kept; callers set no guide-page listener that would use it
        private ListenerWrapper.PermissionRequestListener listener;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request requestPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** One code for the request; the first is used. */
        public Request requestCodes(int... codes) {
            if (codes.length > 0) {
                requestCode = codes[0];
            }
            return this;
        }

        /** Below Android M: true checks the permissions, false takes them as granted. */
        public Request requestUnderM(boolean underM) {
            this.underM = underM;
            return this;
        }

        public Request requestPageType(int pageType) {
            this.pageType = pageType;
            return this;
        }

        public Request requestListener(ListenerWrapper.PermissionRequestListener listener) {
            this.listener = listener;
            return this;
        }

        public void request() {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty() || (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !underM)) {
                report(true);
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                report(false);
                return;
            }
            for (String p : missing) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    if (listener != null) {
                        listener.permissionRationale(requestCode);
                    }
                    break;
                }
            }
            String[] asked = missing.toArray(new String[0]);
            // The answer is caught by an invisible ResultFragment, so the listener hears it
            // without the app forwarding onRequestPermissionsResult, which Permissions4M requires.
            // That route needs a FragmentActivity whose state is not saved yet.
            if (activity instanceof FragmentActivity
                    && !((FragmentActivity) activity).getSupportFragmentManager().isStateSaved()) {
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                ResultFragment f = new ResultFragment();
                f.request = this;
                fm.beginTransaction().add(f, "Permissions4M").commitNow();
                f.requestPermissions(asked, requestCode & 0xffff);
            } else {
                // no way to hear the answer here
                ActivityCompat.requestPermissions(activity, asked, requestCode);
            }
        }

        void report(boolean granted) {
            if (listener == null) {
                return;
            }
            if (granted) {
                listener.permissionGranted(requestCode);
            } else {
                listener.permissionDenied(requestCode);
            }
        }
    }

    /** Invisible fragment that receives the answer to one request, then removes itself. */
    public static class ResultFragment extends Fragment {

        Request request;

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (request != null) {
                request.report(granted);
            }
        }
    }
}
