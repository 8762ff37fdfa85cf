/*
 * Runs card OCR over camera preview frames. onFrameData stores each frame in a single pending
 * slot, and a background loop started by initSdk takes the newest frame and runs processFrame on
 * it. processFrame detects the card, then either hands it to the view or recognizes it locally
 * with the SDK objects that initSdk creates. The volatile flags capturing, recogBusy and captured
 * decide whether a frame is used at all, and setCardType is the only place that clears the last
 * two. releaseSdk ends the loop and drops the SDKs, config and view.
 */
package cn.lansatec.libproject.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.text.TextUtils;

import com.calratec.base.utils.YuvRotation;

import cn.lansatec.BankCardOcrSdk;
import cn.lansatec.BankCardRecognizer;
import cn.lansatec.BankCardResult;
import cn.lansatec.CardDetectSdk;
import cn.lansatec.CardDetector;
import cn.lansatec.CardDetectorImpl;
import cn.lansatec.CardRecognizer;
import cn.lansatec.DetectListener;
import cn.lansatec.IdCardOcrSdk;
import cn.lansatec.IdCardRecognizer;
import cn.lansatec.IdCardResult;
import cn.lansatec.NativeErrorCallback;
import cn.lansatec.OcrImage;
import cn.lansatec.OcrResult;
import cn.lansatec.RecogListener;
import cn.lansatec.libproject.config.CwOcrConfig;
import cn.lansatec.sdk.entity.ocr.BankCardInfo;
import cn.lansatec.sdk.entity.ocr.CardCaptureFrame;
import cn.lansatec.sdk.entity.ocr.CardInfo;
import cn.lansatec.sdk.entity.ocr.IdCardInfo;
import cn.lansatec.util.FpsUtil;
import cn.lansatec.util.ImgUtil;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.Logs;
import cn.lansatec.util.Util;

import java.io.File;
import java.util.Locale;

public class CwOcrPresenter implements OcrContract.Presenter, NativeErrorCallback
{
    /**
     * Each argument passes through Util.checkNotNull before it is stored; the view is then given
     * the config and this presenter, so it can call back from here on.
     */
    public CwOcrPresenter(Context context, CwOcrConfig config, OcrContract.View view)
    {
        this.context = Util.checkNotNull(context);
        this.config = Util.checkNotNull(config);
        this.view = Util.checkNotNull(view);
        view.setOcrConfig(config);
        view.setPresenter(this);
    }

    // card types 0 and 1 are ID cards, 2 and 3 bank cards
    public static CardDetector createDetector(int cardType)
    {
        if (cardType == 0)
        {
            return new CardDetectorImpl();
        }
        if (1 == cardType)
        {
            return new CardDetectorImpl();
        }
        if (2 == cardType)
        {
            return new CardDetectorImpl();
        }
        // Any other value, 3 included, gives null; onFrameData stores type 3 as 2, so processFrame
        // never asks for it.
        return null;
    }

    /**
     * Follows createDetector: 0 and 1 give an ID card recognizer, 2 a bank card recognizer, and
     * any other value gives null.
     */
    public static CardRecognizer createRecognizer(int cardType)
    {
        if (cardType == 0)
        {
            return new IdCardRecognizer();
        }
        if (1 == cardType)
        {
            return new IdCardRecognizer();
        }
        if (2 == cardType)
        {
            return new BankCardRecognizer();
        }
        return null;
    }

    @Override
    public void startCapture()
    {
        // This only opens the gate in onFrameData; the processing loop itself is started by
        // initSdk.
        capturing = true;
    }

    @Override
    public void stopCapture()
    {
        capturing = false;
    }

    @Override
    public void onFrameData(byte[] imgdata, int width, int height, int colorType,
                            int topLeftX, int topLeftY, int bottomRightX, int bottomRightY)
    {
        // Frames that arrive while capture is off are ignored and never reach the loop.
        if (!capturing)
        {
            return;
        }

        CardCaptureFrame captureFrame = new CardCaptureFrame();

        captureFrame.setImgdata(imgdata);
        captureFrame.setWidth(width);
        captureFrame.setHeight(height);
        captureFrame.setColorType(colorType);
        captureFrame.setTopLeftX(topLeftX);
        captureFrame.setTopLeftY(topLeftY);
        captureFrame.setBottomRightX(bottomRightX);
        captureFrame.setBottomRightY(bottomRightY);
        // Type 3 is stored as 2, so it shares the type-2 detector and recognizer; for example
        // config 3 gives frame type 2, and config 1 stays 1.
        captureFrame.setCardType(config.getCardType() == 3 ? 2 : config.getCardType());

        // This overwrites any frame the loop has not taken yet, so a slow processFrame skips
        // frames instead of queueing them.
        pendingFrame = captureFrame;
    }

    Thread thread = null;
    /**
     * running is cleared by stopThread and stopped is set by releaseSdk; either one ends the loop.
     */
    volatile boolean running = false;
    volatile boolean stopped = false;
    /**
     * This is the single-slot handoff between the thread calling onFrameData and the loop thread;
     * it is volatile so the loop sees each new frame.
     */
    volatile CardCaptureFrame pendingFrame = null;
    /**
     * Polls about once a millisecond, takes the pending frame and empties the slot, then processes
     * it on this thread; exceptions are logged so one bad frame does not end the loop.
     */
    protected Runnable frameLoop = new Runnable() {
        @Override
        public void run()
        {
            Logs.E("Thread", "start ...");
            FpsUtil fps = new FpsUtil("处理帧率", 5);
            running = true;
            CardCaptureFrame captureFrame;
            while (running)
            {
                try
                {
                    Thread.sleep(1);
                }
                catch (InterruptedException e)
                {
                }

                // stopped is checked right after each sleep, so the loop quits before taking
                // another frame.
                if (stopped)
                {
                    break;
                }

                if (pendingFrame == null)
                {
                    continue;
                }

                captureFrame = pendingFrame;
                pendingFrame = null;

                // Counts only the frames taken for processing, not every frame delivered.
                fps.update();

                try
                {
                    processFrame(captureFrame);
                }
                catch (Exception e)
                {
                    Logs.E("onPreviewFrame", "异常:" + e);
                    e.printStackTrace();
                }
                finally
                {
                    System.gc();
                }
            }
            Logs.E("Thread", "stop ...");
        }
    };

    protected void startThread()
    {
        // This guard keeps repeated initSdk calls from starting a second loop while a thread is
        // still recorded.
        if (null == thread)
        {
            try
            {
                thread = new Thread(frameLoop);
                thread.start();
            }
            catch (Exception e)
            {
            }
        }
    }

    protected void stopThread()
    {
        if (null != thread)
        {
            try
            {
                // Clearing running ends the loop after its current pass, and nulling thread lets a
                // later startThread create a new one.
                running = false;
                Thread.sleep(1);
                thread = null;
            }
            catch (Exception e)
            {
            }
        }
    }

    @Override
    public void setRotate(boolean rotate)
    {
        this.rotate = rotate;
    }

    @Override
    public boolean initSdk()
    {
        startThread();

        boolean result = false;
        LoggerUtil.d("============================================================================");

        detectorSdk = new CardDetectSdk();
        detectorSdk.setNativeErrorCallback(this);
        result = detectorSdk.init(context, config.getLicence());
        boolean useOnlineRecog = config.isOnlineRecog();
        // useCallback is set when online recognition is configured or the detector init fails. In
        // either case no OCR SDK is built and the detector's result is returned. For example,
        // online false with init true gives false, so local OCR is set up; online false with init
        // false gives true, and false is returned.
        useCallback = useOnlineRecog || !result;
        if (useCallback)
        {
            return result;
        }

        // Types 0 and 1 get the ID card SDK and every other type gets the bank card SDK; that
        // SDK's init result becomes the return value.
        if (config.getCardType() == 1 || config.getCardType() == 0)
        {
            idCardSdk = new IdCardOcrSdk();
            idCardSdk.setNativeErrorCallback(this);
            result = idCardSdk.init(context, config.getLicence());

            String msg = "CwOcrPresenter.initSdk：身份证OCR SDK版本号：" + idCardSdk.getVersion();
            LoggerUtil.d(msg);
        }
        else
        {
            bankCardSdk = new BankCardOcrSdk();
            bankCardSdk.setNativeErrorCallback(this);
            result = bankCardSdk.init(context, config.getLicence());

            String msg = "CwOcrPresenter.initSdk：银行卡OCR SDK版本号：" + bankCardSdk.getVersion();
            LoggerUtil.d(msg);
        }

        return result;
    }

    @Override
    public void releaseSdk()
    {
        // Setting stopped before stopThread makes the loop break at its next check even while
        // running is still true.
        stopped = true;
        stopThread();

        if (detectorSdk != null)
        {
            detectorSdk.release();
            detectorSdk = null;
        }

        if (idCardSdk != null)
        {
            idCardSdk.release();
            idCardSdk = null;
        }

        if (bankCardSdk != null)
        {
            bankCardSdk.release();
            bankCardSdk = null;
        }

        // initSdk, setCardType and processFrame read these fields, so the presenter must not be
        // called again after release.
        context = null;
        config = null;
        view = null;
    }

    /**
     * Called through the recognizer's listener. recogBusy stays set until a view reply accepts a
     * result or setCardType clears it, and processFrame skips frames meanwhile.
     */
    protected void notifyRecogBegin()
    {
        view.onRecogBegin();
        recogBusy = true;
    }

    volatile boolean recogBusy = false;
    volatile boolean captured = false;

    /**
     * Clears both gates so capture resumes for the new type; the detector and recognizer already
     * made in processFrame are kept as they are.
     */
    @Override
    public void setCardType(int cardType)
    {
        config.cardType(cardType);
        recogBusy = false;
        captured = false;
    }

    /*
     * 原生库发送错误时的回调接口函数
     *
     *  sdkType: SDK类型
     *  errorCode: 错误代码
     *  jniMethodName: 当前调用JNI接口函数的名称
     *  algoMethodName: 算法接口函数的名称
     */
    @Override
    public void onNativeError(int sdkType, int errorCode, String jniMethodName, String algoMethodName)
    {
        String logMsg = "";

        logMsg = String.format(Locale.CHINA, "cwOnNativeErrorCallback: sdkType = %d, errorCode = %d, " +
                        "jniMethodName = %s, algoMethodName = %s",
                sdkType, errorCode, jniMethodName, algoMethodName);
        // Native errors are only logged; no flag changes and the view is not told.
        LoggerUtil.e(logMsg);
    }

    /**
     * Runs on the loop thread. It rotates the frame if asked, detects the card inside the given
     * box, then passes the card to the view or recognizes it locally. A result the view accepts
     * sets captured, which stops all later frames until setCardType.
     */
    protected void processFrame(CardCaptureFrame captureFrame)
    {
        if (recogBusy || captured)
        {
            return;
        }

        byte[] imgdata = captureFrame.getImgdata();
        int width = captureFrame.getWidth();
        int height = captureFrame.getHeight();
        int cardType = captureFrame.getCardType();

        int tempWidth = width;
        int tempHeight = height;
        // A 90 degree turn swaps the sizes, so 1280x720 becomes 720x1280; the box coordinates are
        // passed on unchanged.
        if (rotate)
        {
            imgdata = YuvRotation.rotateYUV420Degree90(imgdata, width, height);
            tempWidth = height;
            tempHeight = width;
        }

        // The detector and recognizer are created once from the first processed frame's card type
        // and reused after that.
        if (detector == null)
        {
            detector = createDetector(cardType);
        }

        if (recognizer == null)
        {
            recognizer = createRecognizer(cardType);
        }

        // The detector listener ignores both callbacks; only the recognizer listener changes
        // state, through notifyRecogBegin.
        detector.setDetectListener(new DetectListener()
        {
            @Override
            public void onDetectScore(float confidence)
            {

            }

            @Override
            public void onDetectStatus(int code, float faceScore)
            {

            }
        });

        recognizer.setRecogListener(new RecogListener()
        {
            @Override
            public void onRecogBegin()
            {
                notifyRecogBegin();
            }
        });

        int topLeftX = captureFrame.getTopLeftX();
        int topLeftY = captureFrame.getTopLeftY();
        int bottomRightX = captureFrame.getBottomRightX();
        int bottomRightY = captureFrame.getBottomRightY();
        LoggerUtil.i("输入尺寸", String.format(Locale.CHINA, "cardType = %d, %d x %d , 图片坐标 %d,%d,%d,%d",
                cardType, tempWidth, tempHeight, topLeftX, topLeftY, bottomRightX, bottomRightY));

        String testSaveDir = null;
        if (!TextUtils.isEmpty(testSaveDir)){
            try {
                new File(testSaveDir).mkdirs();
                Bitmap bi = ImgUtil.yuv2Img(imgdata, ImageFormat.NV21, tempWidth, tempHeight, 90);
                long timestamp = System.currentTimeMillis();
                String path = String.format(Locale.CHINA, "%s/%d_org_%d_%d_%d_%d.jpg",
                        testSaveDir, timestamp, topLeftX, topLeftY,
                        bottomRightX - topLeftX, bottomRightY - topLeftY);

                ImgUtil.saveJPGE_After(bi, path, 90);
                Logs.E("存图", path);

                Bitmap newbi = Bitmap.createBitmap(bi, topLeftX, topLeftY, bottomRightX - topLeftX, bottomRightY - topLeftY);
                path = String.format(Locale.CHINA, "%s/%d_cut.jpg", testSaveDir, timestamp);
                ImgUtil.saveJPGE_After(newbi, path, 90);
            }catch (Exception e){

            }
        }

        Object result = detector.detect(detectorSdk.getHandle(),
                imgdata, tempWidth, tempHeight, 4,
                topLeftX, topLeftY, bottomRightX, bottomRightY, cardType);
        // a status code is reported as it is; null or a detected card image falls through
        try
        {
            // When the detector returns an OcrImage, this cast throws and the empty catch lets the
            // code go on.
            view.onCaptureStatus((Integer) result);
            return;
        }
        catch (Exception e)
        {
        }
        if (result == null)
        {
            Logs.E("检测", "失败");
            view.onCardCapture(null);
            return;
        }
        // Status 0 is sent once a card image is found, before any recognition.
        view.onCaptureStatus(0);
        OcrImage ocrImage = (OcrImage) result;
        Logs.E("检测", "成功");

        CardInfo cardInfo = new CardInfo(cardType, 0,
                ocrImage.getImageData(), ocrImage.getCardImage(),
                ocrImage.getWidth(), ocrImage.getHeight(),
                ocrImage.getAlignedImage(), ocrImage.getAlignedWidth(), ocrImage.getAlignedHeight());

        // In callback mode the view decides: true sets captured and ends capture, and false leaves
        // the gates open so the next frame is tried.
        if (useCallback)
        {
            boolean isRecoged = view.onCardCapture(cardInfo);
            if (!isRecoged)
            {
                return;
            }

            captured = true;
            return;
        }

        // sdk stays 0 for any other type; types 2 and 3 need bankCardSdk, which initSdk builds
        // only for config types other than 0 and 1.
        long sdk = 0;
        if ((1 == cardType) ||
                (0 == cardType))
        {
            sdk = idCardSdk.getHandle();
        }
        else if ((2 == cardType) ||
                (3 == cardType))
        {
            sdk = bankCardSdk.getHandle();
        }

        // Recognition works on the detected OcrImage, not the raw frame, and null means it failed.
        OcrResult ocrResult = (OcrResult) recognizer.recognize(sdk, ocrImage, 1);
        boolean isRecoged = (ocrResult != null);
        if (!isRecoged)
        {
            Logs.E("识别", "失败");
            // A failure is still reported to the view with a null result; captured stays false,
            // and recogBusy follows the view's reply inside the notify method.
            if ((1 == cardType) ||
                    (0 == cardType))
            {
                notifyIdCard(cardInfo, null);
                return;
            }
            else if ((2 == cardType) ||
                    (3 == cardType))
            {
                notifyBankCard(cardInfo, null);
                return;
            }

            return;
        }

        if ((1 == cardType) ||
                (0 == cardType))
        {
            IdCardInfo idCardInfo = new IdCardInfo((IdCardResult) ocrResult,
                    0);
            isRecoged = notifyIdCard(cardInfo, idCardInfo);
        }
        else if ((2 == cardType) ||
                (3 == cardType))
        {
            BankCardInfo bankCardInfo = new BankCardInfo((BankCardResult) ocrResult,
                    0, ocrImage.getCardImage());
            isRecoged = notifyBankCard(cardInfo, bankCardInfo);
        }
        else
        {
            return;
        }

        if (!isRecoged)
        {
            return;
        }

        // Reached only when the view accepted a recognized card; from here processFrame returns at
        // once until setCardType.
        captured = true;
    }

    protected boolean notifyIdCard(CardInfo cardInfo, IdCardInfo idCardInfo)
    {
        boolean isRecoged = view.onIdCardRecog(cardInfo, idCardInfo);

        // An accepted result gives false, and captured then blocks later frames; a rejected one
        // gives true, which skips frames until setCardType resets it.
        recogBusy = !isRecoged;

        return isRecoged;
    }

    protected boolean notifyBankCard(CardInfo cardInfo, BankCardInfo bankCardInfo)
    {
        boolean isRecoged = view.onBankCardRecog(cardInfo, bankCardInfo);

        // Same rule as notifyIdCard, applied to bank card results.
        recogBusy = !isRecoged;

        return isRecoged;
    }

    private Context context;
    private OcrContract.View view;
    private CardDetectSdk detectorSdk;
    private IdCardOcrSdk idCardSdk;
    private BankCardOcrSdk bankCardSdk;
    private CwOcrConfig config;

    /**
     * Set lazily in processFrame and touched only on the loop thread.
     */
    CardDetector detector = null;
    CardRecognizer recognizer = null;

    /**
     * Set by initSdk; false means processFrame recognizes cards locally through idCardSdk or
     * bankCardSdk.
     */
    private boolean useCallback = false;
    private volatile boolean capturing;
    private volatile boolean rotate;
}
