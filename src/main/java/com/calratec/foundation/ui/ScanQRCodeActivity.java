/*
 * Hosts a camera QR scanner that turns a scanned or gallery-picked code into a browser route. On
 * start it checks camera and media permissions. If they hold, it inflates a ZXingView into the
 * container and starts the camera. Otherwise it shows a placeholder layout and a permission popup
 * while the system request runs, and the permission callback swaps in the real scanner. Camera
 * hits arrive in onScanQRCodeSuccess and gallery images in onActivityResult; both feed
 * handleQrContent, which accepts only URLs on one host, stores their sid, did and utm_source, and
 * opens the browser with extra parameters appended.
 */
package com.calratec.foundation.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import cn.simonlee.xcodescanner.core.GraphicDecoder;
import cn.simonlee.xcodescanner.core.ZBarDecoder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.CommonBaseActivity;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.utils.SpUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.utils.UriUtils;
import com.calratec.base.utils.LogUtils2;
import com.calratec.foundation.R;
import com.calratec.foundation.util.UserSession;

import com.calratec.base.AppConfig;
import com.calratec.foundation.router.RouterUtils;
import app.rx.RxSchedulers;
import com.calratec.base.tracker.PageTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Registered with ARouter under this path so other modules can open the screen by path rather than
 * by class.
 */
@Route(path = "/hshc_foundation/scan_qr_code_activity")
public class ScanQRCodeActivity extends CommonBaseActivity implements QRCodeView.Delegate {

    /**
     * Created by addScanView only once permission is granted and null until then, which is why the
     * lifecycle methods check it before use.
     */
    private ZXingView scanView;
    /**
     * Request code for the gallery pick; onActivityResult decodes only results carrying this code.
     */
    private final int REQUEST_CODE_PICK = 1;
    /**
     * One code is shared by every permission request, and onRequestPermissionsResult reacts only
     * to it.
     */
    private final int REQUEST_PERMISSION_CODE = 0;
    private LinearLayout scanContainer;
    /**
     * Torch state used by toggleFlashlight, which flips it after changing the lamp and the button;
     * it starts off.
     */
    private boolean flashlihtOpen = false;
    /**
     * Built by showPermissionPopup, shown by the runnable posted in showFakeScanView, and
     * dismissed on the permission result or in onDestroy.
     */
    private PopupWindow permissionPopup;
    /**
     * Set when the user denies the request. While it is true, hasCameraPermissions stops
     * re-prompting and the placeholder skips the popup; a later grant clears it.
     */
    private boolean mCameraPermissionDenied = false;
    /**
     * Keeps onStart from inflating a second scanner each time the activity returns to the
     * foreground.
     */
    private boolean isViewAdded = false;
    /**
     * Holds the one-second restart timers; it is created in initData and cleared in onStop so a
     * pending timer cannot restart a stopped scanner.
     */
    private CompositeDisposable mCompositeDisposable;

    public ScanQRCodeActivity() {
    }

    @Override
    public void initData() {
        super.initData();
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Both the real scanner and the placeholder are inflated into this container, and callers
        // empty it before adding so only one child is present.
        scanContainer = findViewById(R.id.rl_scan_container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks arrive with null data and are ignored.
        if (requestCode == REQUEST_CODE_PICK && data != null) {
            // 仅识别二维码
            int[] codeTypes = {64};
            // ZBar decodes the picked image asynchronously. Non-empty text goes to the same
            // handleQrContent the camera path uses, and empty text means no QR code was found.
            GraphicDecoder decoder = new ZBarDecoder(new GraphicDecoder.DecodeListener() {
                @Override
                public void decodeComplete(String result, int type, int quality, int requestCode) {
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            LogUtils2.e("从相册选的图片解出来的二维码值");
                            PageTracker.writePageActivity("从相册选的图片解出来的二维码值：" + result);
                            handleQrContent(result);
                        } else {
                            ToastUtils.showShortToast("请扫描示例应用专用二维码");
                        }
                    } catch (Exception e) {
                        LogUtils2.e(e.getMessage());
                        PageTracker.writePageActivity("解码失败");
                        ToastUtils.showShortToast("解码失败，请重试");
                    }
                }
            }, codeTypes);
            decoder.setCodeTypes(codeTypes);
            // Decodes the picked image by its content URI; the outcome comes back through
            // decodeComplete above.
            decoder.decodeForResult(this, data.getData(), 999);
        }
    }

    /**
     * Converts the gallery URI to a file path, decodes it with ZXing inside an Observable, and
     * passes the emitted text to handleQrContent.
     */
    @SuppressLint("CheckResult")
    @Deprecated
    private void handlePathFromAlbum(Uri uri) {
        String picPath = "";
        // Both branches call formatUri, but only the pre-N branch catches its exception; there a
        // failure is logged and the path stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            picPath = UriUtils.formatUri(this, uri);
            LogUtils2.e("pic_path:" + picPath);
        } else {
            try {
                picPath = UriUtils.formatUri(this, uri);
            } catch (Exception e) {
                LogUtils2.e(e.getMessage());
            }
        }
        final String finalPicPath = picPath;
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                decodeQrInBackground(finalPicPath, emitter);
            }
        }).compose(RxSchedulers.observableToMain()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleQrContent(s);
            }
        });
    }

    /**
     * Emits the decoded text, or an empty string when ZXing finds no code, so handleQrContent
     * shows its hint. A decode exception is only logged and emits nothing, and onComplete runs in
     * both cases so the stream ends.
     */
    private static void decodeQrInBackground(String finalPicPath, ObservableEmitter<String> emitter) throws Exception {
        try {
            String result = QRCodeDecoder.syncDecodeQRCode(finalPicPath);
            if (result == null) {
                result = "";
            }
            emitter.onNext(result);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
        }
        emitter.onComplete();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Only the dark transition shows a hint; becoming bright again does nothing.
        if (isDark) {
            ToastUtils.showShortToast("环境过暗，请打开闪光灯");
        }
    }

    @Override
    protected void onDestroy() {
        // scanView is still null if permission was never granted during this activity's life.
        if (scanView != null) {
            scanView.onDestroy();
        }
        PopupWindow popupWindow = permissionPopup;
        // The window alpha is restored before dismissing, because showPermissionPopup dimmed it to
        // half.
        if (popupWindow != null && popupWindow.isShowing()) {
            setWindowAlpha(1.0F);
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // The alpha reset and popup dismissal happen whatever the user chose.
            setWindowAlpha(1.0F);
            permissionPopup.dismiss();
            // Only the first result decides, and CAMERA is first in every array
            // requestCameraPermissions sends; the media permissions requested alongside do not
            // affect this branch.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mCameraPermissionDenied = false;
                // Removes the placeholder before adding the real scanner, so the container holds
                // one view.
                if (scanContainer != null && scanContainer.getChildCount() > 0) {
                    scanContainer.removeAllViews();
                }
                addScanView();
                startScanOnUiThread();
            } else {
                // Remembering the denial stops hasCameraPermissions from showing the popup and
                // asking again on every onStart.
                mCameraPermissionDenied = true;
                ToastUtils.showShortToast("请允许权限申请,否则无法扫描");
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showShortToast("打开相机出错");
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtils2.e("扫描二维码解析出来的原始字符串：" + result);
        PageTracker.writePageActivity("扫描二维码解析出来的原始字符串：" + result);
        handleQrContent(result);
        // Recognition is restarted with startSpot one second after each hit. The timer is tracked
        // so onStop can cancel it before it fires on a stopped camera.
        Disposable disposable = Observable.timer(1, TimeUnit.SECONDS).compose(RxSchedulers.observableToMain()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                startSpotDelayed(aLong);
            }
        });
        mCompositeDisposable.add(disposable);
    }

    private void startSpotDelayed(Long aLong) throws Exception {
        scanView.startSpot();
    }

    /**
     * Accepts only text that parses as a URI whose host passes isQrHost; empty text and anything
     * else show the same hint toast. For example, a URL on that host carrying ?sid=12&did=7 stores
     * 12 and 7 and opens the URL, while a plain word has no host and is rejected.
     */
    private void handleQrContent(String result) {
        LogUtils2.e("从相册选取解析出来的二维码：" + result);
        PageTracker.writePageActivity("从相册选取解析出来的二维码：" + result);
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showShortToast("请扫描示例应用专用二维码");
        } else {
            Uri uri = null;
            try {
                uri = Uri.parse(result);
            } catch (Exception e) {
                LogUtils2.e(e.getMessage());
            }
            if (uri != null && isQrHost(uri)){
                String sid = "";
                String did = "";
                String utm_source = "";
                // A missing parameter comes back as null, which saveScanParams later stores as an
                // empty string.
                try {
                    utm_source = uri.getQueryParameter("utm_source");
                    sid = uri.getQueryParameter("sid"); // 推荐者
                    did = uri.getQueryParameter("did"); // 门店
                } catch (Exception e) {
                    LogUtils2.e(e.getMessage());
                }
                openScanUrl(result, sid, did, utm_source);
            }else {
                ToastUtils.showShortToast("请扫描示例应用专用二维码");
            }
        }
    }

    /**
     * Case-insensitive match on the exact host or any subdomain of it. The leading dot in the
     * suffix check means a host that merely ends with the same letters, without a dot boundary,
     * does not match.
     */
    private static boolean isQrHost(Uri uri) {
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.ROOT);
        return lowerHost.equals("qr-host.example") || lowerHost.endsWith(".qr-host.example");
    }

    /**
     * Saves the referral parameters, then builds the browser URL by appending cityspell, optional
     * session fields and platform=android. The first separator is ? when the text has no ? yet,
     * else &. For example, a URL without a query becomes URL?cityspell=X&platform=android when its
     * scheme is not https.
     */
    private void openScanUrl(String result, String sid, String did, String utm_source) {
        saveScanParams(sid, did, utm_source);
        String url;
        // Phone number and token are appended only when the scanned URL's scheme is https; other
        // schemes get no session fields.
        String session = "https".equalsIgnoreCase(Uri.parse(result).getScheme()) ? "&mobile=" + UserSession.getPhoneNumber() + "&token=" + UserSession.getUserToken() : "";
        if (result.contains("?")) {
            url = result + "&cityspell=" + HttpRequestUtil.getCitySpell() + session + "&platform=android";
        } else {
            url = result + "?cityspell=" + HttpRequestUtil.getCitySpell() + session + "&platform=android";
        }
        RouterUtils.route2BrowserActivity(url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When permissions are missing, hasCameraPermissions itself builds the popup and fires the
        // request. The else branch therefore only lays out the placeholder that the popup anchors
        // to.
        if (hasCameraPermissions()) {
            if (!isViewAdded) {
                if (scanContainer != null && scanContainer.getChildCount() > 0) {
                    scanContainer.removeAllViews();
                }
                addScanView();
                isViewAdded = true;
            }
            // The camera is started on every start because onStop stops it.
            startScanOnUiThread();
        } else {
            showFakeScanView();
        }
    }

    @Override
    protected void onStop() {
        // Pending restart timers are cancelled before the camera stops.
        mCompositeDisposable.clear();
        if (scanView != null) {
            stopScanning();
        }
        super.onStop();
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_scan_qr_code);
    }

    /**
     * Placeholder screen shown while permission is missing: back and gallery buttons work, but
     * there is no camera or torch.
     */
    private void showFakeScanView() {
        LinearLayout container = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_fake_qr, null);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout toolbar = container.findViewById(R.id.rl_toolbar);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        View ivBack = container.findViewById(R.id.iv_qr_back);
        View tvGallery = container.findViewById(R.id.tv_gallery);

        ivBack.setOnClickListener(this::onFakeBackClick
        );

        tvGallery.setOnClickListener(this::onFakeGalleryClick
        );

        // Clears any earlier scanner or placeholder so only one child remains.
        if (scanContainer.getChildCount() > 0) {
            scanContainer.removeAllViews();
        }
        scanContainer.addView(container);
        //绘制弹框, 等待回调
        LinearLayout fakeContainer = container.findViewById(R.id.ll_fake_container);
        // The popup is shown from a post so that the anchor view is attached and laid out first.
        // It is skipped after a recorded denial or when no popup has been built.
        fakeContainer.post(new Runnable() {
            @Override
            public void run() {
                if (!mCameraPermissionDenied && permissionPopup != null) {
                    permissionPopup.showAtLocation(fakeContainer, Gravity.TOP, 0, 0);
                }
            }
        });
    }

    private void onFakeBackClick(View v) {
        finish();
    }

    private void onFakeGalleryClick(View v) {
        openGallery();
    }

    private void addScanView() {
        // Inflates a fresh ZXingView limited to QR codes, registers this activity for hits, camera
        // errors and brightness changes, and wires the back, gallery and torch buttons. The camera
        // itself is started separately by startCameraAndSpot.
        scanView = (ZXingView) LayoutInflater.from(this).inflate(R.layout.view_zxing, null);
        scanView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scanView.setDelegate(this);
        scanView.setType(BarcodeType.ONLY_QR_CODE, null);
        RelativeLayout toolbar = scanView.findViewById(R.id.rl_toolbar);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();

        View ivBack = scanView.findViewById(R.id.iv_qr_back);
        View tvGallery = scanView.findViewById(R.id.tv_gallery);
        View tvTorch = scanView.findViewById(R.id.tv_torch);

        ivBack.setOnClickListener(this::onScanBackClick);

        tvGallery.setOnClickListener(this::onScanGalleryClick);

        tvTorch.setOnClickListener(this::onTorchClick
        );

        scanContainer.addView(scanView);
    }

    private void onScanBackClick(View v) {
        finish();
    }

    private void onScanGalleryClick(View v) {
        openGallery();
    }

    private void onTorchClick(View v) {
        toggleFlashlight();
    }

    /**
     * The picked image comes back to onActivityResult under REQUEST_CODE_PICK.
     */
    private void openGallery() {
        Intent intentPick = new Intent(Intent.ACTION_PICK, null);
        intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentPick, REQUEST_CODE_PICK);
    }

    /**
     * Called from onStart or the permission callback, both already on the main thread, so
     * runOnUiThread executes the start immediately.
     */
    private void startScanOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startCameraAndSpot();
            }
        });
    }

    private void startCameraAndSpot() {
        scanView.startCamera();
        scanView.startSpotAndShowRect();
    }

    /**
     * Returns true at once when CAMERA is granted, whatever the media permissions are, and below
     * API 23 everything counts as granted. When CAMERA is missing, the later checks include it, so
     * the method returns false. Unless a denial was recorded, it first builds the popup and
     * requests every permission for the API level.
     */
    private boolean hasCameraPermissions() {
        boolean result = false;
        if (android.os.Build.VERSION.SDK_INT < 23) {
            result = true;
        } else {
            int cameraPermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (cameraPermissionResult == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            if (android.os.Build.VERSION.SDK_INT >= 34) {
                int readImgResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
                int readUserSelectedResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
                if (readImgResult == PackageManager.PERMISSION_GRANTED && readUserSelectedResult == PackageManager.PERMISSION_GRANTED && cameraPermissionResult == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    if (!mCameraPermissionDenied) {
                        showPermissionPopup();
                        requestCameraPermissions();
                    }
                }
            } else if (android.os.Build.VERSION.SDK_INT >= 33) {
                int readImgResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
                if (readImgResult == PackageManager.PERMISSION_GRANTED && cameraPermissionResult == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    if (!mCameraPermissionDenied) {
                        showPermissionPopup();
                        requestCameraPermissions();
                    }
                }
            } else if (android.os.Build.VERSION.SDK_INT >= 23) {
                int readResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int writeResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (readResult == PackageManager.PERMISSION_GRANTED && writeResult == PackageManager.PERMISSION_GRANTED && cameraPermissionResult == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    if (!mCameraPermissionDenied) {
                        showPermissionPopup();
                        requestCameraPermissions();
                    }
                }
            }
            return result;
        }
        return result;
    }

    /**
     * API 34 and up also asks for the user-selected media permission, 33 for images, and 23 to 32
     * for external storage; below 23 nothing is requested.
     */
    private void requestCameraPermissions() {
        if (android.os.Build.VERSION.SDK_INT >= 34) {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
        } else if (android.os.Build.VERSION.SDK_INT >= 33) {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
        } else if (android.os.Build.VERSION.SDK_INT >= 23) {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * Builds the popup without showing it and dims the window to half. It is neither focusable nor
     * dismissed by outside touches, so it stays up until onRequestPermissionsResult or onDestroy
     * dismisses it and restores alpha 1.0.
     */
    private void showPermissionPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_permissions_popup, null);
        TextView textview1 = popupView.findViewById(R.id.tv_text1);
        TextView textview2 = popupView.findViewById(R.id.tv_text2);
        textview1.setText("“示例应用”想使用您的相机，用于帮助您进行后续的扫码服务");
        textview2.setText("“示例应用”想访问您的相册，用于帮助您导入图片以进行后续的扫码服务");
        permissionPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        permissionPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        permissionPopup.setOutsideTouchable(false);
        permissionPopup.setFocusable(false);
        setWindowAlpha(0.5F);
    }

    /**
     * Sets the whole window's alpha and adds FLAG_DIM_BEHIND on each call; 0.5 dims the screen and
     * 1.0 restores it.
     */
    private void setWindowAlpha(Float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    /**
     * Keys are renamed: sid is saved as saleId and did as shopId. Null or empty values are saved
     * as empty strings, so a scan without them overwrites earlier values, while the global
     * AppConfig source is changed only when utm_source is present.
     */
    private void saveScanParams(String sid, String did, String utm_source) {
        HashMap<String, String> map = new HashMap<>();
        map.put("saleId", TextUtils.isEmpty(sid) ? "" : sid);
        map.put("shopId", TextUtils.isEmpty(did) ? "" : did);
        map.put("utm_source", TextUtils.isEmpty(utm_source) ? "" : utm_source);
        if (!TextUtils.isEmpty(utm_source)) {
            AppConfig.UTM_SOURCE = utm_source;
        }
        SpUtils.saveBatchStringData(map);
    }

    /**
     * Each press switches the lamp, icon and label together. The flag is flipped last so that it
     * describes the state just set.
     */
    private void toggleFlashlight() {
        if (flashlihtOpen) {
            scanView.closeFlashlight();
            TextView tvTorch = scanView.findViewById(R.id.tv_torch);
            Drawable torchOff = getResources().getDrawable(R.drawable.torch_off);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its minimum size first; the same is done for the on icon below.
            torchOff.setBounds(0, 0, torchOff.getMinimumWidth(), torchOff.getMinimumHeight());
            tvTorch.setCompoundDrawables(null, torchOff, null, null);
            tvTorch.setText("打开手电筒");
        } else {
            scanView.openFlashlight();
            TextView tvTorch = scanView.findViewById(R.id.tv_torch);
            Drawable torchOn = getResources().getDrawable(R.drawable.torch_on);
            torchOn.setBounds(0, 0, torchOn.getMinimumWidth(), torchOn.getMinimumHeight());
            tvTorch.setCompoundDrawables(null, torchOn, null, null);
            tvTorch.setText("关闭手电筒");
        }
        flashlihtOpen = !flashlihtOpen;
    }

    /**
     * Stops recognition before the camera; onStart restarts both through startCameraAndSpot.
     */
    private void stopScanning() {
        if (scanView == null) {
            return;
        }
        scanView.stopSpot();
        scanView.stopCamera();
    }

}
