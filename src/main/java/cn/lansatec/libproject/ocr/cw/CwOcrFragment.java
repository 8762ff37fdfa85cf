/*
 * Drives a camera card-recognition screen. It wires an overlay mask, a camera view and buttons,
 * and turns the mask's on-screen recognition rectangle into preview-frame coordinates, which the
 * base class reads through getRecogRect. That rectangle is recomputed both when the mask reports a
 * new area (onChange) and when the preview size is set (adjustPreviewView), and it stays empty
 * until both are known. An orientation listener switches the mask between flags 2 and 3. It is
 * enabled in onResume and after a failed recognition, only if auto-rotate is on and the sensor
 * works, and it is disabled while recognition runs and in onPause.
 */
package cn.lansatec.libproject.ocr.cw;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.R;
import com.ellezo.remotesign.common.callback.NoDoubleClickListener;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.ocr.CwBaseOcrFragment;
import cn.lansatec.libproject.view.OcrMaskView;

public class CwOcrFragment extends CwBaseOcrFragment implements OcrMaskView.OnChangeRecogRectListener {

    private OcrMaskView cwOcrMaskView;
    private OrientationEventListener mOrientationListener;
    /**
     * Both stay 0 until adjustPreviewView runs, and a 0 keeps previewRecogRect empty.
     */
    private int previewWidth;
    private int previewHeight;
    // 最终提供给SDK使用的识别区域，只含左上坐标和右下坐标
    private final Rect previewRecogRect = new Rect();
    // MaskView的识别区域，需转换为previewRecogRect提供给SDK
    private Rect recogRect = new Rect();

    private LinearLayout ocrBackView;

    private void initView(View rootView) {
        cwCameraView = (CwCameraView) rootView.findViewById(R.id.cw_ocr_preview);
        cwOcrMaskView = (OcrMaskView) rootView.findViewById(R.id.cw_ocr_maskview);
        ocrBackView = (LinearLayout) rootView.findViewById(R.id.cw_ocr_back);
        ImageView changeCardType = (ImageView) rootView.findViewById(R.id.cw_ocr_change_card_type);
        // In ID-card or auto-rotate mode the card type is not switched by hand, so the button is
        // hidden but still takes up its space.
        if (isIdCardOcr || isAutoRotate) {
            changeCardType.setVisibility(View.INVISIBLE);
        }
        if (isAutoRotate) {
            // Auto-rotate starts on flag 3, the same flag the orientation listener sets when the
            // device returns to upright.
            cwOcrMaskView.setFlag(3, false);
        } else {
            cwOcrMaskView.setFlag(mConfig.getCardType(), isIdCardOcr);
        }

        cwOcrMaskView.setChangeRecogRectListener(this);
        changeCardType.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Toggles between flags 2 and 3; any current flag other than 2 becomes 2.
                final int type = cwOcrMaskView.getFlag() == 2 ? 3 : 2;
                cwOcrMaskView.setFlag(type, false);
                resetCardCapture(cwOcrMaskView.getFlag());
            }
        });
        ocrBackView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                CwOcrFragment.this.onBackPressed();
            }
        });
        cwCameraView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                cwCameraView.focus();
            }
        });
        mOrientationListener = new OrientationEventListener(
                getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Angles below 10 or above 350 count as upright and select flag 3. Within 10..350,
                // only 261..279 selects flag 2; every other angle leaves the mask unchanged, so
                // small tilts do not flip it. For example, 270 gives flag 2, 200 changes nothing
                // and 5 gives flag 3.
                if (orientation <= 360 - 10 && orientation >= 10) {
                    if (orientation > 180 + 80 && orientation < 360 - 80) {
                        if (!cwOcrMaskView.isLand()) {
                            cwOcrMaskView.setFlag(2, true);
                            resetCardCapture(cwOcrMaskView.getFlag());
                        }
                    }
                } else {
                    if (cwOcrMaskView.isLand()) {
                        cwOcrMaskView.setFlag(3, false);
                        resetCardCapture(cwOcrMaskView.getFlag());
                    }
                }
            }
        };
    }

    private void resetPreviewRecogRect() {
        // Skipping the scaling here avoids dividing by a preview size that has not been set yet.
        if (recogRect.isEmpty() || previewWidth == 0 || previewHeight == 0) {
            previewRecogRect.setEmpty();
        } else {
            Rect maskRect = new Rect(recogRect);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In a landscape screen the view and preview axes match, so view coordinates are
                // divided by the view-to-preview ratio. For example, a 1920-wide view over a
                // 1280-wide preview gives a scale of 1.5, so a mask left of 300 maps to 200.
                float scaleX = cwCameraView.getWidth() * 1f / previewWidth;
                float scaleY = cwCameraView.getHeight() * 1f / previewHeight;
                int left = (int) (maskRect.left / scaleX);
                int top = (int) (maskRect.top / scaleY);
                int right = (int) (maskRect.right / scaleX);
                int bottom = (int) (maskRect.bottom / scaleY);
                previewRecogRect.set(left, top, right, bottom);
            } else {
                // In a portrait screen the preview frame stays sensor-landscape, so view width is
                // compared against previewHeight and view height against previewWidth.
                if (cwOcrMaskView.isLand()) {
                    // 横版
                    float scaleX = cwCameraView.getWidth() * 1f / previewHeight;
                    float scaleY = cwCameraView.getHeight() * 1f / previewWidth;
                    int left = (int) (maskRect.left / scaleX);
                    int top = (int) (maskRect.top / scaleY);
                    int right = (int) (maskRect.right / scaleX);
                    int bottom = (int) (maskRect.bottom / scaleY);
                    // Rotates the scaled rectangle by 90 degrees into frame axes. For example,
                    // with previewHeight 720 and scaled left 100, top 200, right 600, bottom 500,
                    // the result is (200, 120, 500, 620).
                    previewRecogRect.set(top, previewHeight - right, bottom, previewHeight - left);
                } else {
                    // 竖版
                    float scaleX = cwCameraView.getWidth() * 1f / previewHeight;
                    float scaleY = cwCameraView.getHeight() * 1f / previewWidth;
                    int left = (int) (maskRect.left / scaleX);
                    int top = (int) (maskRect.top / scaleY);
                    int right = (int) (maskRect.right / scaleX);
                    int bottom = (int) (maskRect.bottom / scaleY);
                    // The rectangle is kept unrotated here, which matches isNeedRotate90 returning
                    // true for this same case.
                    previewRecogRect.set(left, top, right, bottom);
                }
            }
        }
    }

    @Override
    protected void disMissRecogProgress() {
        super.disMissRecogProgress();
        cwOcrMaskView.stopCircleProgress();
        cwOcrMaskView.stopProgress();
    }

    @Override
    protected boolean isNeedRotate90() {
        // True only for a non-landscape mask on a portrait screen, the one case where
        // resetPreviewRecogRect leaves the rectangle unrotated.
        return !cwOcrMaskView.isLand() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected Rect getRecogRect() {
        // Returns the same field instance each time; it is updated in place by
        // resetPreviewRecogRect.
        return previewRecogRect;
    }

    @Override
    protected void showRecogProgrss() {
        super.showRecogProgrss();
        // Disabling the listener and stopping the camera keeps the mask flag and frame from
        // changing mid-recognition.
        mOrientationListener.disable();
        cwOcrMaskView.setRecogRectBorderContinue(true);
        cwOcrMaskView.stopProgress();
        cwOcrMaskView.startCircleProgress();
        cwCameraView.stop();
    }

    @Override
    protected void onRecogFail() {
        super.onRecogFail();
        cwOcrMaskView.stopCircleProgress();
        cwOcrMaskView.startProgress();
        cwOcrMaskView.setRecogRectBorderContinue(false);
        // Resets to the card type from the global config, not the mask's current flag.
        resetCardCapture(Builder.getCwOcrConfig().getCardType());
        cwCameraView.start();
        if (isAutoRotate && mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    @Override
    protected void adjustPreviewView(Size previewSize, Point displaySize, int rotation) {
        super.adjustPreviewView(previewSize, displaySize, rotation);
        // The preview size must be stored before the recomputation that uses it.
        previewWidth = previewSize.getWidth();
        previewHeight = previewSize.getHeight();
        resetPreviewRecogRect();
    }

    @Override
    public void onChange(Rect recogRect) {
        // Keeps the listener's Rect reference; resetPreviewRecogRect copies it before scaling.
        this.recogRect = recogRect;
        resetPreviewRecogRect();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base handling, the cancel callback fires only if one is registered.
        if (Builder.getCwOcrConfig().getCardCaptureCallback() != null) {
            Builder.getCwOcrConfig().getCardCaptureCallback().onCaptureCancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_cw_ocr, container, false);
        // initView creates mOrientationListener, which onResume and onPause then use.
        initView(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        mOrientationListener.disable();
        cwOcrMaskView.stopCircleProgress();
        cwOcrMaskView.stopProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a usable sensor or auto-rotate, the listener is explicitly disabled so a
        // previous enable does not linger.
        if (isAutoRotate && mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
        // Restarts the mask's progress animation that onPause stopped.
        cwOcrMaskView.startProgress();
    }
}
