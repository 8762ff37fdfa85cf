/*
 * Hosts a camera preview implementation as a full-size child and passes configuration, lifecycle
 * and frame events between it and registered listeners. The constructor picks the implementation
 * from a styled attribute, hands it the shared CallbackBridge, and applies the facing, preview
 * size and autofocus attributes. The implementation reports opens, frames and captures back
 * through that bridge, which sends each event to every Callback. A DisplayOrientationDetector,
 * enabled while the view is attached, keeps the camera informed of display rotation. The preview
 * can be cropped to a circle in two ways: an outline clip through roundPreview, or
 * roundPreviewLowAndroidVersion, which stores an overlay bitmap so onSizeChanged builds a circular
 * path that drawChild clips to and paints over.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

import cn.lansatec.libproject.R;
import cn.lansatec.util.DisplayOrientationDetector;
import cn.lansatec.util.UiUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class CwCameraView extends FrameLayout {
    /**
     * These four fields drive the circular clip in drawChild. onSizeChanged fills path and
     * clipRect only after roundPreviewLowAndroidVersion has set bitmap and paint.
     */
    private Paint paint;
    private Rect clipRect;
    private Path path;
    private Bitmap bitmap;
    /**
     * 回调集合的包装
     */
    protected class CallbackBridge {

        /**
         * Listeners are called in registration order. The list allows duplicates, so adding the
         * same callback twice makes it receive every event twice.
         */
        private final ArrayList<Callback> mCallbacks = new ArrayList<>();

        /**
         * Set by reserveRequestLayoutOnOpen and cleared by the next onCameraOpened, so each
         * reservation triggers at most one extra layout pass.
         */
        private boolean mRequestLayoutOnOpen;

        CallbackBridge() {
        }

        public void add(Callback callback) {
            mCallbacks.add(callback);
        }

        public void remove(Callback callback) {
            mCallbacks.remove(callback);
        }

        public void onCameraOpened() {
            if (mRequestLayoutOnOpen) {
                mRequestLayoutOnOpen = false;
                requestLayout();
            }
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                callback.onCameraOpened(CwCameraView.this);
            }
        }

        public void onCameraClosed() {
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                callback.onCameraClosed(CwCameraView.this);
            }
        }

        public void onPreviewFrame(byte[] data, int width, int height,
                                   int rotationDegrees, int facing, int frameSign) {
            // The subclass hook sees each frame before any registered callback does.
            dispatchPreviewFrame(data, width, height, rotationDegrees, facing, frameSign);
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                callback.onPreviewFrame(CwCameraView.this, data, width, height,
                        rotationDegrees, facing, frameSign);
            }
        }

        /**
         * Unlike the other events, listeners here receive no CwCameraView argument.
         */
        public void onCameraCapture(byte[] data, int[] faceInfo, int rotationDegrees, int facing) {
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                callback.onCameraCapture(data, faceInfo, rotationDegrees, facing);
            }
        }

        public void onPictureTaken(byte[] data) {
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                callback.onPictureTaken(CwCameraView.this, data);
            }
        }

        public void reserveRequestLayoutOnOpen() {
            mRequestLayoutOnOpen = true;
        }
    }

    /**
     * 回调集合
     */
    private final CallbackBridge callbackBridge;

    /**
     * 闪光灯自动模式
     *
     */
    public static final int FLASH_AUTO = 3;

    /**
     * 关闭闪光灯
     */
    public static final int FLASH_OFF = 0;

    /**
     * 开启闪光灯
     */
    public static final int FLASH_ON = 1;

    /**
     * 闪光灯防红眼模式
     */
    public static final int FLASH_RED_EYE = 4;

    /**
     * 闪光灯常亮模式
     */
    public static final int FLASH_TORCH = 2;

    /**
     * 相机图像
     */
    protected ICameraView camera;

    /**
     * 屏幕方向监听器
     */
    private DisplayOrientationDetector orientationDetector;

    public CwCameraView(@NonNull Context context) {
        this(context, null);
    }

    public CwCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CwCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor nothing is created; callbackBridge is final, so it must still be
        // assigned null before returning.
        if (isInEditMode()) {
            callbackBridge = null;
            orientationDetector = null;
            return;
        }
        // 回调集合
        callbackBridge = new CallbackBridge();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CwCameraView);
        String impl = typedArray.getString(R.styleable.CwCameraView_cwImpl);
        // A missing attribute, or any value not containing "video", selects CwGLSurfaceCamera; a
        // value such as "videoRecord" selects CwVideoRecordView.
        if (TextUtils.isEmpty(impl) || !impl.contains("video")) {
            this.camera = new CwGLSurfaceCamera(getContext());
        } else {
            this.camera = new CwVideoRecordView(getContext());
        }
        // The implementation must be a View, since it is cast to one and added to fill this
        // layout.
        addView((View) camera, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        camera.setCallbackBridge(callbackBridge);
        // Facing defaults to 1 when the attribute is absent.
        setFacing(typedArray.getInt(R.styleable.CwCameraView_cwFacing, 1));
        String preSize = typedArray.getString(R.styleable.CwCameraView_cwPreviewSize);
        if (!TextUtils.isEmpty(preSize)) {
            // "auto" builds the ratio from the screen with the long side first. In portrait with
            // point.x 1080 and point.y 2340, this gives of(2340, 1080), reduced by gcd 180 to
            // 13:6.
            if ("auto".equals(preSize)) {
                Configuration mConfiguration = getContext().getResources().getConfiguration(); //获取设置的配置信息
                int ot = mConfiguration.orientation;
                boolean isLandScape = ot == Configuration.ORIENTATION_LANDSCAPE; //横屏
                Point point = UiUtil.getScreenSize(context);
                setAspectRatio(isLandScape ? AspectRatio.of(point.x, point.y) : AspectRatio.of(point.y, point.x));
            } else {
                // Any other non-empty value is parsed by Size.parse and applied as a resolution
                // instead of a ratio.
                setResolutionSize(Size.parse(preSize));
            }
        }
        // Autofocus defaults to true. The TypedArray is recycled only after the last attribute has
        // been read.
        setAutoFocus(typedArray.getBoolean(R.styleable.CwCameraView_cwAutoFocus, true));
        typedArray.recycle();
        // Rotation changes are pushed to the camera implementation; the detector reports only
        // while enabled, between attach and detach.
        orientationDetector = new DisplayOrientationDetector(context) {
            @Override
            public void onDisplayOrientationChanged(int displayOrientation) {
                camera.setDisplayOrientation(displayOrientation);
            }
        };
    }


    /**
     * Adds a callback.
     */
    public void addCallback(@NonNull Callback callback) {
        callbackBridge.add(callback);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // This branch runs only once onSizeChanged has built clipRect and path. The clip is not
        // restored, so the overlay bitmap drawn at clipRect's corner is also confined to the
        // circle.
        if(bitmap!=null&&clipRect!=null&&paint!=null){
            canvas.clipPath(path);
            boolean b = super.drawChild(canvas,child,drawingTime);
            canvas.drawBitmap(bitmap, clipRect.left, clipRect.top, paint);
            return b;
        }

        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * 对焦
     */
    public void focus() {
        camera.foucs();
    }

    /**
     * @return 是否自动对焦
     * @see ICameraView#getAutoFocus()
     */
    public boolean getAutoFocus() {
        return camera.getAutoFocus();
    }

    protected CallbackBridge getCallbacks() {
        return callbackBridge;
    }

    /**
     * @return 最近一次的屏幕方向
     */
    @SuppressWarnings("unused")
    public int getDisplayOrientation() {
        return orientationDetector.getLastKnownDisplayOrientation();
    }

    /**
     * @return 摄像头朝向
     * @see ICameraView#getFacing()
     */
    @SuppressWarnings("unused")
    public int getFacing() {
        return camera.getFacing();
    }

    /**
     * @return 相机实现
     */
    @SuppressWarnings("unused")
    public ICameraView getImpl() {
        return camera;
    }

    /**
     * @return 预览分辨率
     * @see ICameraView#getResolutionSize()
     */
    @SuppressWarnings("unused")
    public Size getResolutionSize() {
        return camera.getResolutionSize();
    }

    /**
     * @return true if camera is opened
     */
    @SuppressWarnings("unused")
    public boolean isCameraOpened() {
        return camera.isCameraOpened();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            orientationDetector.enable(ViewCompat.getDisplay(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            orientationDetector.disable();
        }
        super.onDetachedFromWindow();
    }

    @RequiresApi(21)
    private void applyRoundOutline(RoundPreviewCallback previewCallback) {
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();
                int top,left,right,bottom;
                int radius;
                // Centres a square on the shorter side, then insets it 40 px per edge. For
                // 1080x1920 the square is (0,420)-(1080,1500) with radius 540, inset to
                // (40,460)-(1040,1460) with radius 500. A round rect whose radius is half its side
                // is a circle.
                if(h>=w){
                    top = (h - w) / 2;
                    left = 0;
                    right = w;
                    bottom = h - top;
                    radius = w / 2;
                }else {
                    top = 0;
                    left = (w-h)/2;
                    right = w - left;
                    bottom = h;
                    radius = h/2;
                }

                int padding = 40;
                Rect rect = new Rect(left+padding,top+padding,right-padding,bottom-padding);
                radius -= padding;
                outline.setRoundRect(rect ,radius );
                // The callback receives the same rect and radius each time the outline is
                // recomputed.
                if(previewCallback!=null){
                    previewCallback.onRoundPreview(rect,radius);
                }
            }
        };
        setOutlineProvider(viewOutlineProvider);
        // Clipping to the outline is what crops the preview; the outline alone only shapes the
        // shadow.
        setClipToOutline(true);
    }


    /**
     * Only stores the overlay and its paint color, with resColor resolved as a color resource id.
     * clipRect and path are built at the next onSizeChanged, so until the view is sized or
     * resized, drawChild draws unclipped.
     */
    public void roundPreviewLowAndroidVersion(int bg,int resColor,RoundPreviewCallback callback) {
        bitmap = BitmapFactory.decodeResource(this.getResources(), bg);
        paint = new Paint();
        paint.setColor(this.getResources().getColor(resColor));
        yuanCallBack = callback;
        invalidate();
    }
    /**
     * Set by roundPreview or roundPreviewLowAndroidVersion; this path reports its rect and radius
     * to the callback most recently given to either.
     */
    private RoundPreviewCallback yuanCallBack;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(bitmap!=null&&paint!=null){
            int top,left,right,bottom;
            int radius;
            // Same centred square as in applyRoundOutline, inset by 40 px, with the radius reduced
            // to match.
            if(h>=w){
                top = (h - w) / 2;
                left = 0;
                right = w;
                bottom = h - top;
                radius = w / 2;
            }else {
                top = 0;
                left = (w-h)/2;
                right = w - left;
                bottom = h;
                radius = h/2;
            }
            int padding = 40;
            left += padding;
            top += padding;
            right -= padding;
            bottom -= padding;
            clipRect = new Rect(left, top, right, bottom);
            radius -= padding;
            path = new Path();
            path.addCircle(clipRect.centerX(),clipRect.centerY(),radius, Path.Direction.CCW);

            // The overlay is rescaled to clipRect and the original is recycled, so a later size
            // change rescales the already scaled bitmap.
            bitmap = createRoundBitmap();
            if(yuanCallBack!=null){
                yuanCallBack.onRoundPreview(clipRect,radius);
            }
        }
    }

    private Bitmap createRoundBitmap(){
        Matrix matrix = new Matrix();
        // Each axis scales independently so the overlay fills clipRect exactly; a 500x500 bitmap
        // in a 1000x1000 rect scales by 2 on both axes.
        float scaleW = clipRect.width()*1.0f/bitmap.getWidth();
        float scaleH = clipRect.height()*1.0f/bitmap.getHeight();
        matrix.postScale(scaleW,scaleH);
        Bitmap scaleBitmap =Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        // The source bitmap is recycled here, so no other holder may keep drawing it.
        bitmap.recycle();
        bitmap = null;
        return scaleBitmap;
    }


    /**
     * Removes a callback.
     */
    public void removeCallback(@NonNull Callback callback) {
        callbackBridge.remove(callback);
    }

    /**
     * 是否截取检测图片
     */
    public void requestCapture() {
        // Only CwGLSurfaceCamera supports capture; with the video implementation this call does
        // nothing.
        if (camera instanceof CwGLSurfaceCamera) {
            ((CwGLSurfaceCamera) camera).requestCapture();
        }
    }

    /**
     * 设置割圆视图
     */
    public void roundPreview(int width, int height, RoundPreviewCallback previewClipCallback) {
        // Stored so onSizeChanged can also report to it; the outline itself is computed from the
        // measured size.
        yuanCallBack = previewClipCallback;
        applyRoundOutline(previewClipCallback);
    }

    /**
     * 割圆预览回调
     */
    public interface RoundPreviewCallback {
        /**
         * rect，半径
         */
        void onRoundPreview(Rect rect, int radius);
    }
    /**
     * @param aspectRatio {@link AspectRatio}
     * @see ICameraView#setAspectRatio(AspectRatio)
     */
    @SuppressWarnings("unused")
    public void setAspectRatio(AspectRatio aspectRatio) {
        camera.setAspectRatio(aspectRatio);
    }

    /**
     * @param autoFocus autoFocus
     * @see ICameraView#setAutoFocus(boolean)
     */
    @SuppressWarnings("unused")
    public void setAutoFocus(boolean autoFocus) {
        camera.setAutoFocus(autoFocus);
    }

    /**
     * @param facing The camera facing.
     * @see ICameraView#setFacing(int)
     */
    @SuppressWarnings("unused")
    public void setFacing(@Facing int facing) {
        camera.setFacing(facing);
    }

    /**
     * @param resolutionSize {size}
     * @see ICameraView#setResolutionSize(Size)
     */
    @SuppressWarnings("unused")
    public void setResolutionSize(Size resolutionSize) {
        camera.setResolutionSize(resolutionSize);
    }

    /**
     * Open a camera device and start showing camera preview.
     */
    public void start() {
        // On failure the view's own state is saved and restored, then start is tried once more;
        // the result of the second attempt is ignored.
        if (!camera.start()) {
            // 启动失败时保存并恢复状态后重试
            Parcelable state = onSaveInstanceState();
            onRestoreInstanceState(state);
            camera.start();
        }
    }

    /**
     * Stop camera preview and close the device.
     */
    public void stop() {
        camera.stop();
    }

    /**
     * Begins a still image capture.
     */
    public void takePicture() {
        camera.takePicture();
    }

    /**
     * Callback for monitoring events about {@link CwCameraView}.
     */
    @SuppressWarnings("unused")
    public static abstract class Callback {
        /**
         * Called when camera is opened.
         *
         * @param cameraView The associated {@link CwCameraView}.
         */
        public void onCameraOpened(CwCameraView cameraView) {
        }

        /**
         * Camera is closed
         *
         * @param cameraView The associated {@link CwCameraView}.
         */
        public void onCameraClosed(CwCameraView cameraView) {
        }

        /**
         * Called when a captured detection frame is delivered.
         */
        public void onCameraCapture(byte[] data, int[] faceInfo, int rotationDegrees, int facing) {
        }

        /**
         * Called when a picture is taken.
         *
         * @param cameraView The associated {@link CwCameraView}.
         */
        public void onPictureTaken(CwCameraView cameraView, byte[] data) {
        }

        /**
         * Called when a new preview frame is ready.
         *
         * @param cameraView The associated {@link CwCameraView}.
         */
        public void onPreviewFrame(CwCameraView cameraView, byte[] data, int width, int height,
                                   int rotationDegrees, int facing, int frameSign) {
        }
    }

    /**
     * Called when a new preview frame is ready.
     */
    protected void dispatchPreviewFrame(byte[] data, int width, int height,
                                        int rotationDegrees, int facing, int frameSign) {
        // do nothing
    }

    /**
     * Restricts flash arguments annotated with it to the five constants above, checked only at
     * source level.
     */
    @IntDef({FLASH_OFF, FLASH_ON, FLASH_TORCH, FLASH_AUTO, FLASH_RED_EYE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Flash {
    }

    /**
     * Source-only marker for the facing values taken by setFacing; it lists no allowed constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Facing {
    }
}
