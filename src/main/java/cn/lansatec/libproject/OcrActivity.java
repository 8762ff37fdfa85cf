// Host of the card-OCR screen: once the camera is allowed it shows CwOcrFragment with a CwOcrPresenter over
// the OCR config held by Builder. Without the camera the capture counts as cancelled.
package cn.lansatec.libproject;

import android.os.Bundle;

import cn.lansatec.libproject.base.CwBaseActivity;
import cn.lansatec.libproject.ocr.CwOcrPresenter;
import cn.lansatec.libproject.ocr.cw.CwOcrFragment;

public class OcrActivity extends CwBaseActivity {
    private CwOcrFragment fragment;

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions();
    }

    @Override
    protected void passPermissions() {
        fragment = createFragment(CwOcrFragment.class.getName());
        new CwOcrPresenter(this, Builder.getCwOcrConfig(), fragment);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    protected void forbidPermissions() {
        if (Builder.getCwOcrConfig().getCardCaptureCallback() != null) {
            Builder.getCwOcrConfig().getCardCaptureCallback().onCaptureCancel();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
