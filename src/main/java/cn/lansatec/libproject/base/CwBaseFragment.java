// Base fragment of the SDK screens: the host activity hands it back presses and restarts.
package cn.lansatec.libproject.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class CwBaseFragment extends Fragment {

    /** The host came back to the front after it had been stopped. */
    public void onActivityRestart() {
    }

    /** Back pressed in the host: by default the screen ends. */
    public void onBackPressed() {
        finishActivity();
    }

    protected void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
