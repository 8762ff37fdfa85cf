/*
 * Base fragment for card capture and recognition. When its view is created it initialises the
 * recognizer on a background thread. It opens the camera on resume, closes it on pause, and feeds
 * each preview frame with the subclass's recognition rectangle to the presenter. Presenter
 * callbacks are turned into mainHandler messages, so progress, failure, init failure and
 * capture-status tips run through hooks that subclasses override. On success the card image
 * becomes JPEG bytes, is optionally saved, goes to the configured result callback, and the
 * activity finishes. setOcrConfig and setPresenter must be called before onCreateView, which reads
 * both.
 */
package cn.lansatec.libproject.ocr;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.MainHandler;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.config.CwOcrConfig;
import cn.lansatec.sdk.entity.ocr.BankCardInfo;
import cn.lansatec.sdk.entity.ocr.CardInfo;
import cn.lansatec.sdk.entity.ocr.IdCardInfo;
import cn.lansatec.util.ImgUtil;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.PermissionUtil;
import cn.lansatec.util.ThreadManager;
import cn.lansatec.util.UiUtil;
import cn.lansatec.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

public abstract class CwBaseOcrFragment extends CwBaseFragment implements OcrContract.View {

    /**
     * Codes handled by mainHandler. Any other code goes to dispatchHandleMessage so subclasses can
     * add their own.
     */
    private static final int MESSAGE_SHOW_RECOG_PROGRESS = 1000;
    private static final int MESSAGE_DISMISS_RECOG_PROGRESS = 1001;
    private static final int MESSAGE_RECOG_FAIL = 1002;
    private static final int MESSAGE_INIT_FAIL = 1003;
    private static final int MESSAGE_CAPTURE_STATUS = 1004;
    /**
     * Last camera resolution seen. It starts at 0x0, so the first open with a real resolution
     * triggers adjustPreviewView.
     */
    private Size size = new Size(0, 0);
    protected OcrContract.Presenter mPresenter;
    protected CwOcrConfig mConfig;
    protected CwCameraView cwCameraView;
    protected MainHandler mainHandler = new MainHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SHOW_RECOG_PROGRESS:
                    showRecogProgrss();
                    // Following the Handler.Callback rule, returning false lets the handler's own
                    // handleMessage run as well.
                    return false;
                case MESSAGE_DISMISS_RECOG_PROGRESS:
                    disMissRecogProgress();
                    return false;
                case MESSAGE_RECOG_FAIL:
                    onRecogFail();
                    return false;
                case MESSAGE_INIT_FAIL:
                    onInitFail();
                    return false;
                case MESSAGE_CAPTURE_STATUS:
                    // arg1 carries the capture status; onCardCapture sends 0 when a card is
                    // captured.
                    adjustTipsView(msg.arg1);
                    return false;
            }
            return dispatchHandleMessage(msg);
        }
    });
    /**
     * Together these throttle onCaptureStatus to tips whose status changed, at most one per
     * second.
     */
    private long lastTipsTime;
    private int lastCaptureStatus;

    /**
     * Finishes the activity, then reports failure code -701 through the config held by Builder,
     * not through mConfig.
     */
    private void onInitFail() {
        LoggerUtil.e("CwBaseOcrFragment.onCreateView SDK初始化失败");
        Activity activity = getActivity();
        if (activity != null)
            activity.finish();
        if (Builder.getCwOcrConfig().getCardCaptureCallback() != null) {
            Builder.getCwOcrConfig().getCardCaptureCallback().onCaptureFail(-701);
        }
    }

    /**
     * Hook for codes the base handler does not know; the default consumes nothing.
     */
    protected boolean dispatchHandleMessage(Message msg) {
        return false;
    }

    protected boolean isAutoRotate;
    protected boolean isIdCardOcr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Card types 0 and 1 count as ID cards. Auto-rotate applies only to other card types, and
        // only when configured.
        isIdCardOcr = mConfig.getCardType() == 0 || mConfig.getCardType() == 1;
        isAutoRotate = !isIdCardOcr && mConfig.isAutoRotate();

        // Init runs on a worker thread; on failure, the handler finishes the activity on its own
        // thread.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                if (!mPresenter.initSdk()) {
                    mainHandler.sendEmptyMessage(MESSAGE_INIT_FAIL);
                    return;
                }
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Release also runs on a worker thread, after the view has been torn down.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                mPresenter.releaseSdk();
            }
        });
    }

    @Override
    public void setPresenter(OcrContract.Presenter presenter) {
        this.mPresenter = Util.checkNotNull(presenter);
    }

    @Override
    public void onPause() {
        super.onPause();
        closeCamera();
        // Drops queued tips, failure messages and the delayed focus, so none fire while paused.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    protected void showRecogProgrss() {
        // do nothing
    }

    protected void disMissRecogProgress() {
        // do nothing
    }

    protected void onRecogFail() {
        // do nothing
    }

    protected void onRecogSuccess() {
        // do nothing
    }

    @Override
    public void setOcrConfig(CwOcrConfig config) {
        this.mConfig = Util.checkNotNull(config);
    }

    protected void adjustPreviewView(Size resolutionSize, Point screenSize, int orientation) {
        // do nothing
    }

    protected void adjustTipsView(int detResult){
        // do nothing
    }

    protected final void closeCamera() {
        // Both close and open do nothing without the camera permission.
        if (PermissionUtil.checkPremissions(getContext(), Manifest.permission.CAMERA)) {
            LoggerUtil.d("CwBaseOcrFragment.closeCamera：关闭相机");
            cwCameraView.stop();
            cwCameraView.removeCallback(cameraCallback);
        }
    }

    protected final void openCamera() {
        if (PermissionUtil.checkPremissions(getContext(), Manifest.permission.CAMERA)) {
            LoggerUtil.d("CwBaseOcrFragment.openCamera：打开相机");

            cwCameraView.addCallback(cameraCallback);
            cwCameraView.start();

            // Requests focus 1.5 seconds after start; onPause removes this if it has not run yet.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cwCameraView.focus();
                }
            }, 1500);
        }
    }

    @Override
    public boolean onCardCapture(CardInfo cardInfo) {
        // Null card info is ignored. The status-0 message is sent even if the activity turns out
        // to be gone.
        if (cardInfo == null){
            return false;
        }
        mainHandler.obtainMessage(MESSAGE_CAPTURE_STATUS, 0, 0).sendToTarget();
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        // Only online recognition finishes here with the captured card; otherwise nothing more
        // happens and true is still returned.
        if (mConfig.isOnlineRecog()) {
            Bitmap cardBitmap = ImgUtil.byteArrayBGRToBitmap(cardInfo.getCardData(), cardInfo.getCardWidth(), cardInfo.getCardHeight());

            cardInfo.setJpgData(bitmapToBinary(cardBitmap));

            if (mConfig.getCardCaptureCallback() != null) {
                // The file name includes the card type, so type 2 gives CardCapture_2.jpg. An
                // empty path means nothing was saved.
                mConfig.getCardCaptureCallback().onCardCaptureCallback(cardInfo, saveOutImage(cardBitmap, String.format(Locale.CHINA, "CardCapture_%d.jpg", cardInfo.getCardType())));

            }
            onRecogSuccess();
            activity.finish();
        }
        return true;
    }

    protected abstract boolean isNeedRotate90();

    @Override
    public void onRecogBegin() {
        mainHandler.sendEmptyMessage(MESSAGE_SHOW_RECOG_PROGRESS);
    }

    @Override
    public boolean onBankCardRecog(CardInfo cardInfo, BankCardInfo bankCardInfo) {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        // A missing, empty or literal "unknown" card number counts as failure, and the failure
        // hook runs one second later.
        if (bankCardInfo == null || TextUtils.isEmpty(bankCardInfo.getCardNumber()) || "unknown".equals(bankCardInfo.getCardNumber())) {
            Message obtain = mainHandler.obtainMessage(MESSAGE_RECOG_FAIL);
            mainHandler.sendMessageDelayed(obtain, 1000);
            return false;
        }

        String outImageDir = "";
        // Without raw card data, no JPEG is attached and the path stays empty.
        if (cardInfo.getCardData() != null) {
            Bitmap cardBitmap = ImgUtil.byteArrayBGRToBitmap(cardInfo.getCardData(), cardInfo.getCardWidth(), cardInfo.getCardHeight());

            bankCardInfo.setJpgData(bitmapToBinary(cardBitmap));
            outImageDir = saveOutImage(cardBitmap, "BankCard.jpg");
            // The bitmap is recycled only after both compression and saving have used it.
            cardBitmap.recycle();
        }
        if (mConfig.getBankOcrResultCallback() != null) {
            mConfig.getBankOcrResultCallback().onBankOcrDetFinished(bankCardInfo, outImageDir);

        }

        // Progress is dismissed through the handler, then the subclass is told of success, then
        // the activity finishes.
        mainHandler.sendEmptyMessage(MESSAGE_DISMISS_RECOG_PROGRESS);
        onRecogSuccess();
        activity.finish();
        return true;
    }

    protected abstract Rect getRecogRect();

    @Override
    public boolean onIdCardRecog(CardInfo cardInfo, IdCardInfo idCardInfo) {
        // Unlike the bank-card path, the failure check comes before the activity check.
        if (idCardInfo == null) {
            Message obtain = mainHandler.obtainMessage(MESSAGE_RECOG_FAIL);
            mainHandler.sendMessageDelayed(obtain, 1000);
            return false;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        String outImageDir = "";
        if (cardInfo.getCardData() != null) {
            Bitmap cardBitmap = ImgUtil.byteArrayBGRToBitmap(cardInfo.getCardData(), cardInfo.getCardWidth(), cardInfo.getCardHeight());

            idCardInfo.setJpgData(bitmapToBinary(cardBitmap));

            outImageDir = saveOutImage(cardBitmap, "IdCard.jpg");

            cardBitmap.recycle();
        }
        if (mConfig.getIdCardOcrResultCallback() != null) {
            mConfig.getIdCardOcrResultCallback().onIDCardOcrDetFinished(idCardInfo, outImageDir);

        }

        mainHandler.sendEmptyMessage(MESSAGE_DISMISS_RECOG_PROGRESS);
        onRecogSuccess();
        activity.finish();
        return true;
    }

    /**
     * Starts at JPEG quality 60 and lowers it by 15 per pass while the output exceeds 512 KB. The
     * size is measured in whole KB, so up to 512 KB plus 1023 bytes passes. For example, 700 KB at
     * quality 60 retries at 45, then 30, until it fits.
     */
    private byte[] bitmapToBinary(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 60;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] b = baos.toByteArray();
        int len = b.length / 1024;
        while (len > 512) {
            baos.reset();
            quality -= 15;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            b = baos.toByteArray();
            len = b.length / 1024;

        }
        return b;
    }

    private String saveOutImage(Bitmap bitmap, String fileName) {
        // An unset save directory turns saving off; the empty return tells callbacks that no file
        // exists.
        if (TextUtils.isEmpty(mConfig.getSaveRecogImage())) {
            return "";
        }
        File file = new File(mConfig.getSaveRecogImage());
        if (!file.exists()) {
            // If the directory cannot be created, this also returns an empty string instead of
            // throwing.
            boolean mkdirs = file.mkdirs();
            if (!mkdirs) {
                return "";
            }
        }
        String imgName = mConfig.getSaveRecogImage() + File.separator + fileName;
        // Saved at quality 100, separately from the compressed bytes returned by bitmapToBinary.
        ImgUtil.saveJPGE_After(bitmap, imgName, 100);
        return imgName;
    }

    @Override
    public void onCaptureStatus(int detResult) {
        // A repeated status is dropped. A new status within one second of the last tip is also
        // dropped, not queued. Example: status 3 at 0 ms is shown, status 4 at 500 ms is ignored,
        // and status 4 at 1200 ms is shown.
        if (lastCaptureStatus == detResult) return;
        if (System.currentTimeMillis() - lastTipsTime < 1000)
            return;
        lastCaptureStatus = detResult;
        lastTipsTime = System.currentTimeMillis();
        mainHandler.obtainMessage(MESSAGE_CAPTURE_STATUS, detResult, 0).sendToTarget();
    }

    /**
     * Does nothing when detached. Otherwise recognition stops before the card type changes in both
     * config and presenter, then restarts with the new type.
     */
    protected final void resetCardCapture(int cardType) {
        if (getActivity() == null) {
            return;
        }
        // Only isIdCardOcr is recomputed here; isAutoRotate keeps the value set in onCreateView.
        isIdCardOcr = cardType == 0 || cardType == 1;
        mPresenter.stopCapture();
        mConfig.cardType(cardType);
        mPresenter.setCardType(cardType);
        mPresenter.startCapture();
    }


    protected CwCameraView.Callback cameraCallback = new CwCameraView.Callback() {

        @Override
        public void onCameraClosed(CwCameraView cameraView) {
            super.onCameraClosed(cameraView);
            mPresenter.stopCapture();
        }

        @Override
        public void onCameraOpened(CwCameraView cameraView) {
            super.onCameraOpened(cameraView);
            // The layout is adjusted only when the resolution changes, but recognition restarts on
            // every camera open.
            if (!size.equals(cameraView.getResolutionSize())) {
                size = cameraView.getResolutionSize();
                int orientation = getResources().getConfiguration().orientation;
                adjustPreviewView(size, UiUtil.getScreenSize(getContext()), orientation);
            }
            mPresenter.startCapture();
        }

        @Override
        public void onPreviewFrame(CwCameraView cameraView, byte[] data,
                                   int width, int height, int rgba2bgr, int previewAngle2bgr, int format) {
            super.onPreviewFrame(cameraView, data, width, height, rgba2bgr, previewAngle2bgr, format);

            Rect cardRecogRect = getRecogRect();
            // Frames are skipped until the subclass gives a non-empty rectangle. Rotation is read
            // again on every frame, so a subclass can change it at any time.
            if (cardRecogRect.isEmpty()) return;
            mPresenter.setRotate(isNeedRotate90());
            mPresenter.onFrameData(data, width, height, rgba2bgr, cardRecogRect.left, cardRecogRect.top, cardRecogRect.right, cardRecogRect.bottom);
        }

    };
}
