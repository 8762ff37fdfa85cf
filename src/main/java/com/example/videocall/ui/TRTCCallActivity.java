/*
 * Runs a video call screen on the TRTC SDK: call settings come from an injected bundle, room
 * parameters are built in onCreate, and the room is entered only after the permission request
 * succeeds. A web page with a JavaScript bridge is shown until the first remote video change,
 * after which remote streams are bound into the video layout. SDK, remote-stream and player
 * callbacks update icons, views and toasts. Remote hang-up, room exit, fatal errors, the end-call
 * button or a confirmed server hang-up finish the activity, and onDestroy stops capture, exits the
 * room and destroys the managers and the shared SDK instance.
 */
package com.example.videocall.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.videocall.R;
import com.example.videocall.bean.AudioConfig;
import com.example.videocall.bean.OtherConfig;
import com.example.videocall.bean.PkConfig;
import com.example.videocall.bean.VideoConfig;
import com.example.videocall.helper.ConfigHelper;
import com.example.videocall.manager.RemoteStreamManager;
import com.example.videocall.manager.TRTCManager;
import com.example.videocall.service.BackgroundService;
import com.example.videocall.ui.widget.SettingPanelDialogFragment;
import com.example.videocall.ui.widget.videolayout.TRTCVideoLayoutManager;
import com.example.videocall.utils.AudioCaptureManager;
import com.example.videocall.utils.AudioFrameSource;
import com.example.videocall.utils.CustomVideoCapturer;
import com.example.videocall.utils.LocalTextureRenderer;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.activity.CommonBaseActivity;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.ApiUrls2;
import com.calratec.base.http.BaseResponse;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.http.ResponseCallback;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.ToastUtils;
import com.calratec.foundation.http.HttpApi;
import com.calratec.foundation.util.UserSession;
import com.calratec.foundation.widget.HshcWebView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.calratec.base.AppConfig;
import listener.TRTCCloudManagerListener;
import texture.TextureFrame;

@Route(path = "/hshc_videoCall/trtc_call_activity")
public class TRTCCallActivity extends CommonBaseActivity implements View.OnClickListener,
        TRTCCloudManagerListener, TRTCManager.TRTCViewListener, RemoteStreamManager.RemoteStreamListener, ITXLivePlayListener, PkRoomListener, AudioCaptureManager.AudioCaptureListener {
    /**
     * Tag for the android Log calls in onError and onFirstVideoFrame; the other log lines go
     * through LogUtils2 with their own tags.
     */
    private static final String LOG_TAG = "TRTCLiveAnchorActivity";
    private TRTCManager trtcManager;
    private LocalTextureRenderer localRenderer;
    private TRTCVideoLayoutManager videoLayout;
    private ImageView cameraButton;
    private TextView roomIdView;
    private ImageView micButton;
    /**
     * Rebuilt on every hang-up request, holding only "orderNo" and "roomNumber".
     */
    protected Map<String, Object> requestParams;
    /**
     * Assigned in initViews and set to null either on the first remote video change or in
     * onDestroy; both teardown sites check for null, so whichever runs second skips the destroy
     * and the removal from a parent that no longer holds the view.
     */
    HshcWebView webView;

    //调用h5接口前缀
    private final String callbackPrefix = "javascript:HSHC_H5.callbacks.";


    /**
     * Injected by the router; initData reads every call setting from it and keeps the field
     * defaults when it is null.
     */
    @Autowired
    Bundle bundle;

    private int unusedInt = 0;


    /**
     * Remembers the last remote user whose video became available; it is reassigned only when the
     * id differs from the stored one.
     */
    private String remoteVideoUserId = "";

    private boolean customCapture = false;              //自定义视频输入
    /**
     * Forced to true in initData whenever customCapture is set, and then makes initTrtc create the
     * LocalTextureRenderer.
     */
    private boolean useLocalRenderer = false;           //使用内置OpenGL渲染
    private boolean customAudioCapture = false;         //自定义音频输入  true：音频数据由开发者自行设置  false：音频数据由SDK内部采集并设置
    private int volumeType = 0;                 //音量类型
    private int audioQuality = 2;               //音频质量
    private int appScene = 0;                   //场景
    private boolean earpieceMode = false;       //听筒模式
    private boolean screenCapture = false;      //主流屏幕采集

    private int useStringRoomId = 0;            //是否使用Stringroomid
    private RemoteStreamManager remoteStreamManager;
    private AudioCaptureManager audioCapture;
    /**
     * A value of 3 makes enterRoomAndPublish skip local video and the mute image.
     */
    private int videoInputType = 0;    //视频输入类型
    /**
     * A value of 2 makes enterRoomAndPublish skip starting local audio.
     */
    private int audioInputType = 0;  //音频输入类型
    /**
     * Defaults to 0 when the bundle has no "room_id"; the same number goes into the TRTC params,
     * the web page URL, the hang-up request and the background service intent.
     */
    private int roomId;                     //房间号
    /**
     * Comes from the session phone number and serves as the TRTC user id, the input to the user
     * signature, the mix user id and the key of the local view in the video layout.
     */
    private String userId;                  //用户名
    private String orderNo;                  //订单号
    private String extraString;
    /**
     * Built in initViews with the TRTC manager, remote stream manager and layout, so it has to be
     * created after initTrtc has assigned those fields.
     */
    private SettingPanelDialogFragment settingPanel;

    /**
     * Read from the launching intent's extras rather than from the injected bundle.
     */
    private String filePath;



    /**
     * Turns each PCM buffer into a TRTCAudioFrame; the timestamp comes from trtcManager's custom
     * PTS generator, not from the timestampMS the source passes in.
     */
    private final AudioFrameSource.AudioFrameListener audioFrameListener = new AudioFrameSource.AudioFrameListener() {
        @Override
        public void onFrameAvailable(byte[] buffer, int sampleRate, int channels, long timestampMS) {
            TRTCCloudDef.TRTCAudioFrame audioFrame = new TRTCCloudDef.TRTCAudioFrame();
            audioFrame.data = buffer;
            audioFrame.sampleRate = sampleRate;
            audioFrame.channel = channels;
            audioFrame.timestamp = trtcManager.generateCustomPTS();

            trtcManager.sendCustomAudioData(audioFrame);
        }
    };
    /**
     * Wraps each OpenGL texture frame for the SDK: texture id plus EGL14 context, the frame size,
     * 2D-texture pixel format and texture buffer type, with a timestamp from the same custom PTS
     * generator the audio path uses.
     */
    private final CustomVideoCapturer.TextureFrameListener videoFrameListener = new CustomVideoCapturer.TextureFrameListener() {
        @Override
        public void onFrameAvailable(TextureFrame textureFrame) {
            TRTCCloudDef.TRTCVideoFrame videoFrame = new TRTCCloudDef.TRTCVideoFrame();
            videoFrame.texture = new TRTCCloudDef.TRTCTexture();
            videoFrame.texture.textureId = textureFrame.textureId;
            videoFrame.texture.eglContext14 = textureFrame.eglContext;
            videoFrame.width = textureFrame.width;
            videoFrame.height = textureFrame.height;
            videoFrame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D;
            videoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE;
            videoFrame.timestamp = trtcManager.generateCustomPTS();
            trtcManager.sendCustomVideoData(videoFrame);
        }
    };





    /**
     * The returned bridge reports back to this activity; initViews registers it with the web view
     * under the JavaScript name "hshc".
     */
    @NonNull
    private WebApiBridge createWebCallApi() {
        WebApiBridge api = new WebApiBridge();
        api.setWebCallApisListener(this);
        return api;
    }

    /**
     * Both static references are set to the current instance in onPause and cleared in onDestroy
     * only if they still point to this instance, so a newer instance's reference is left in place.
     */
    public static BaseActivity pausedBaseActivity;
    public static TRTCCallActivity pausedActivity;


    @Override
    public void initData() {
        // Runs the base setup first; nothing below changes if the bundle is null.
        super.initData();

        if (null!=bundle){

            // The user id is taken from the session, not from the bundle.
            userId= UserSession.getPhoneNumber();
            orderNo = bundle.getString("orderNo");
            roomId = bundle.getInt("room_id", 0);
            audioQuality = bundle.getInt("auto_audio_quality", 2);
            useStringRoomId = bundle.getInt("use_string_room_id", 0);

            customCapture = bundle.getBoolean("custom_capture", false);
            customAudioCapture = bundle.getBoolean("key_custom_audio_capture", false);
            screenCapture = bundle.getBoolean("main_screen_capture", false);
            volumeType = bundle.getInt("auto_audio_volumeType", 0);
            earpieceMode = bundle.getBoolean("earpieceMode", false);
            videoInputType = bundle.getInt("video_input_type", 0);
            audioInputType = bundle.getInt("audio_input_type", 0);

            filePath =getIntent().getStringExtra("file_path");

            // Custom video capture turns on the local renderer and turns off custom audio capture,
            // so custom_capture=true together with key_custom_audio_capture=true ends with
            // customAudioCapture false.
            if (customCapture) {
                useLocalRenderer = true;
            }
            if (customCapture) {
                customAudioCapture = false;
            }
        }

    }



    /**
     * Must run after initTrtc, because it reads trtcManager for the camera icon and hands
     * trtcManager and remoteStreamManager to the settings panel.
     */
    private void initViews(){
        webView=findViewById(R.id.webview);
        webView.addJavascriptInterface(createWebCallApi(), "hshc");
        // The query string is joined by hand; orderNo "A1" and roomId 1234 give START_CALL_URL +
        // "?orderNo=A1&roomNumber=1234".
        webView.loadUrl(ApiUrls2.START_CALL_URL+"?orderNo="+orderNo+"&roomNumber="+roomId);
        cameraButton =  findViewById(R.id.trtc_iv_camera);  //切换摄像头
        roomIdView = findViewById(R.id.trtc_tv_room_id);
        micButton = findViewById(R.id.trtc_iv_mic);
        findViewById(R.id.trtc_iv_receiver).setOnClickListener(this);
        findViewById(R.id.trtc_ib_back).setOnClickListener(this);
        findViewById(R.id.iv_finish_call).setOnClickListener(this);

        cameraButton.setOnClickListener(this);
        micButton.setOnClickListener(this);

        videoLayout = findViewById(R.id.trtc_video_view_layout);

        settingPanel = new SettingPanelDialogFragment();
        settingPanel.setTRTCCloudManager(trtcManager, remoteStreamManager, videoLayout);

        // The icon shows the camera a tap switches to: the back-camera icon while the front camera
        // is active.
        cameraButton.setImageResource(trtcManager.isFontCamera()?
                R.drawable.trtcdemo_ic_camera_back: R.drawable.trtcdemo_ic_camera_front);


        roomIdView.setText(roomId+"");   //房间id

    }



    /**
     * Order matters: the layout must exist before initTrtc and initViews look up views, and the
     * room is entered only from the permission callback started last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trtcdemo_activity_call_room);
        initTrtc();
        initViews();
        requestPermissions();
    }


    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
     }



    /**
     * leaveRoom runs before the managers are destroyed so the preview, custom audio and room exit
     * still have live objects, and the shared SDK instance is released only after the manager that
     * uses it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        leaveRoom();
        trtcManager.destroy();
        remoteStreamManager.destroy();
        TRTCCloud.destroySharedInstance(); // 销毁 TRTC 实例
        if (pausedActivity == this) {
            pausedActivity = null;
        }
        if (pausedBaseActivity == this) {
            pausedBaseActivity = null;
        }
        // updateRemoteVideo may already have removed and nulled the web view, in which case this
        // block is skipped.
        if (webView != null) {
            webView.destroyWebView();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView = null;
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // The static references are set on every pause, whether or not the service below is
        // started.
        pausedBaseActivity = this;
        pausedActivity = this;

        // Only when the app process still reports foreground importance is the background service
        // started with the order number and room number; otherwise the pause is just logged.
        if (!isAppOnForeground()){
           //已在后台
            LogUtils2.i("-----","app已在后台");
        }else {
            //后台
            LogUtils2.i("-----","app进入后台");


            Intent intent =  new Intent(this, BackgroundService.class);
            intent.putExtra("orderNo",orderNo);
            intent.putExtra("roomNumber",roomId);
            startService(intent);


        }
    }

    /**
     * Scans the running processes for one named like this package with IMPORTANCE_FOREGROUND; a
     * null process list or no match gives false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /***
     * 释放相关
     */
    private void leaveRoom() {
        /**
         * 退出房间相关代码
         */
        stopLocalPreview();
        // audioCapture is only set when custom audio capture was on, so the SDK capture path needs
        // no stop here.
        if (audioCapture != null) {
            audioCapture.stop();
        }
        // Clears the shared recording flag so the singleton config does not carry it into a later
        // call.
        ConfigHelper.getInstance().getAudioConfig().setRecording(false);
        // The room is exited last, after local video and audio capture have been stopped.
        trtcManager.exitRoom();
    }

    /**
     * Returning true consumes the back key, so the activity is not finished directly; every other
     * key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 将“返回键”作为关闭直播的按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }


    /**
     * Confirming sends the hang-up request; cancelling only dismisses. Because the dialog is not
     * cancelable, back and outside touches do nothing.
     */
    private void showExitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("提醒");
        alertDialog.setMessage("即将离开该页面，离开该页面将自动挂断面签通话。是否确认离开？");
        alertDialog.setPositiveButton("确定", (dialog, which) -> {
            onExitConfirmed(dialog, which);
        });
        alertDialog.setNegativeButton("取消", (dialog, which) -> {
            dismissDialog(dialog, which);
        });
        // 使返回键不起作用
        alertDialog.setCancelable(false);
        // The width is set after show() and applied through the window attributes.
        Dialog dialog = alertDialog.create();
        dialog.show();

        Window dialogWindow = dialog.getWindow();

        //设置宽度
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The dialog takes 95% of the display width, for example 1080 px gives 1026 px.
        params.width = (int) (display.getWidth() * 0.95);
        params.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(params);

    }

    /**
     * The dialog is not dismissed here; the activity finishes only if the server confirms the
     * hang-up.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        requestHangUp();

    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The user signature is generated on the device from userId through AppConfig.genTestUserSig,
     * and the scene, audio quality, volume type, hands-free and mirror settings are applied before
     * any room entry.
     */
    private void initTrtc() {
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = AppConfig.SDK_APP_ID;
        trtcParams.userId = userId;

        //房间号
        trtcParams.roomId = roomId;
        trtcParams.userSig = AppConfig.genTestUserSig(trtcParams.userId);

        //初始化TRTC管理类
        trtcManager = new TRTCManager(this, trtcParams, appScene);
        trtcManager.setViewListener(this);

        trtcManager.setTRTCListener(this);

        // The audio quality is written into the shared config before the manager is initialised.
        ConfigHelper.getInstance().getAudioConfig().setAudioQuality(audioQuality);

        //初始化TRTC实例
        trtcManager.initTRTCManager(customCapture);

        //音量类型
        trtcManager.setSystemVolumeType(volumeType);
        //免提模式
        trtcManager.enableAudioHandFree(earpieceMode);
        //左右翻转（左右镜像）本地预览
        trtcManager.setLocalViewMirror(TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO);
        // The earpiece setting is mirrored into the shared audio config alongside the SDK call
        // above.
        ConfigHelper.getInstance().getAudioConfig().setAudioEarpieceMode(earpieceMode);

        // Remote frames are requested as RGBA32 byte arrays; the customCapture flag is passed on
        // to the remote stream manager.
        remoteStreamManager = new RemoteStreamManager(this, this, customCapture, TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_RGBA32, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY, false);
        remoteStreamManager.setMixUserId(userId);

        // 使用自定义本地渲染的话，就需要初始化一个自定义本地渲染器，在 startCustomCapture 里开启
        if (useLocalRenderer) {
            // Renders the local big stream; it is started later in startCustomCapture once a view
            // exists.
            localRenderer = new LocalTextureRenderer(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, false);
        }

        // With custom audio, the singleton capture manager delivers PCM to onAudioCapturePcm and
        // the SDK is told to accept pushed audio instead of using its own microphone capture.
        if (customAudioCapture) {
            audioCapture = AudioCaptureManager.getInstance();
            audioCapture.setCustomAudioCaptureListener(this);
            trtcManager.enableCustomAudioCapture(true);
        }
    }



    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        // Camera (big) stream changes and screen-share (sub) stream changes share one handler,
        // told apart by stream type.
        updateRemoteVideo(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, available);
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        updateRemoteVideo(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, available);
    }



    /**
     * The first call for any stream removes the web page. An available stream gets an existing or
     * newly allocated view bound to the remote stream manager; an unavailable sub stream has its
     * view recycled and its entry removed, while an unavailable big stream keeps its view.
     */
    private void updateRemoteVideo(String userId, int streamType, boolean available) {

        LogUtils2.i("------onVideoChange","-----");
        if(webView!=null){
            webView.destroyWebView();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView=null;
        }

        if (available) {
            // Reuses the view already allocated for this user and stream type, and allocates one
            // only when none exists.
            TXCloudVideoView view = videoLayout.findCloudVideoView(userId, streamType);
            if (view == null) {
                view = videoLayout.allocCloudVideoView(userId, streamType);
            }

            // If no view could be obtained the stream is not bound, but the user id is still
            // recorded below.
            if (view != null) {
                remoteStreamManager.remoteUserVideoAvailable(userId, streamType, view);
            }

            if (!userId.equals(remoteVideoUserId)) {
                this.remoteVideoUserId = userId;
            }
        } else {
            remoteStreamManager.remoteUserVideoUnavailable(userId, streamType);

            if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                videoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
                remoteStreamManager.removeRemoteUser(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
            }
        }
        //更新摄像头开关
        if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) {
            videoLayout.updateVideoStatus(userId, available);
        }
    }



    @Override
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
        // Hides the loading animation shown by onStartLinkMic whatever the result; an error code
        // of 0 counts as connected.
        PkConfig pkConfig = ConfigHelper.getInstance().getPkConfig();
        hideLinkMicLoading();
        if (errCode == 0) {
            pkConfig.setConnected(true);
            Toast.makeText(this, getString(R.string.trtcdemo_pk_success_tips), Toast.LENGTH_LONG).show();
        } else {
            pkConfig.setConnected(false);
            Toast.makeText(this, getString(R.string.trtcdemo_pk_fail_tips), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {
        PkConfig pkConfig = ConfigHelper.getInstance().getPkConfig();
        // Any disconnect resets the shared PK state regardless of the error code.
        pkConfig.reset();
    }

    @Override
    public void onEnterRoom(long elapsed) {
        // elapsed 小于 0 表示进房失败
        if (elapsed < 0) {
            // The room is left but the activity stays open on the failure toast; a successful
            // entry shows nothing.
            Toast.makeText(this, getString(R.string.trtcdemo_enter_room_fail_tips), Toast.LENGTH_SHORT).show();
            leaveRoom(); //退出相应的房间号操作
        }
    }



    @Override
    public void onAudioVolumeEvaluationChange(boolean enable) {
        LogUtils2.i("------onAudioVolumeEvaluationChange","-----");
        if (enable) {
            videoLayout.showAllAudioVolumeProgressBar();
        } else {
            videoLayout.hideAllAudioVolumeProgressBar();
        }
    }

    @Override
    public void finishActivity() {
        // Every exit path in this activity (remote hang-up, room exit, end-call button, confirmed
        // hang-up) ends here.
        finish();
    }


    /**
     * 错误回调。SDK 不可恢复的错误，一定要监听，并分情况给用户适当的界面提示
     */
    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        // The toast and the log both carry the message and code, for example "onError: msg[-1]".
        Toast.makeText(this, "onError: " + errMsg + "[" + errCode + "]", Toast.LENGTH_LONG).show();
        Log.e(LOG_TAG, "onError: " + errMsg + "[" + errCode + "], exitRoom...");
        if (errCode != -102016) {
            // 错误码 -102016 时不退出房间
            leaveRoom();
            finish();
        }
    }

    @Override
    public void onExitRoom(int reason) {
        LogUtils2.i("------onExitRoom","----reason-->"+reason);
        // Whatever the reason value, the user sees the no-agent toast and the activity finishes.
        ToastUtils.showShortToast("当前无在线坐席可接通面签，请联系您的客户经理");
        finishActivity();
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {

    }

    /*****************************************
     *              TRTC Listener            *
     *****************************************/
    @Override
    public void onRemoteUserEnterRoom(String userId){
        LogUtils2.i("-------userId",userId);
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        //对端挂断
        LogUtils2.i("------onRemoteUserLeaveRoom","-----");
        ToastUtils.showShortToast("对方已挂断");
        // All of the user's remote streams are dropped and both the big and sub views recycled
        // before finishing.
        remoteStreamManager.removeRemoteUser(userId);
        videoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        videoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
        finishActivity();

    }

    @Override
    public void onMuteLocalAudio(boolean mute) {
        // The icon follows the mute state reported by the manager.
        micButton.setImageResource(mute? R.drawable.trtcdemo_mic_disable: R.drawable.trtcdemo_mic_enable);
    }

    @Override
    public void onMuteLocalVideo(boolean mute) {

        LogUtils2.i("------onMuteLocalVideo","-----");
        // The status is the inverse of mute, so muting local video marks the local user's video as
        // off.
        videoLayout.updateVideoStatus(userId, !mute);
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        Log.i(LOG_TAG, "onFirstVideoFrame: userId = " + userId + " streamType = " + streamType
                + " width = " + width + " height = " + height);
    }


    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == 2004) {
            // 播放开始
            com.blankj.utilcode.util.ToastUtils.showLong(getString(R.string.trtcdemo_play_success) + event);
        } else if (event == 2012) {
            // 收到消息
            if (param != null) {
                // The message bytes are read under the "EVT_GET_MSG" key and decoded as UTF-8; a
                // missing or empty array gives an empty toast.
                byte[] msgData = param.getByteArray("EVT_GET_MSG");
                String msg;
                if (msgData != null && msgData.length > 0) {
                    // Any decoding exception falls back to an empty message instead of skipping
                    // the toast.
                    try {
                        msg = new String(msgData, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        msg = "";
                    }
                } else {
                    msg = "";
                }
                com.blankj.utilcode.util.ToastUtils.showLong(msg);
            }
        } else if (event < 0) {
            com.blankj.utilcode.util.ToastUtils.showLong(getString(R.string.trtcdemo_play_fail) + event);
        }
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message) {
        // Null or empty messages are ignored; otherwise the toast joins the receive label, the
        // sender id, the end label and the decoded text.
        if (message != null && message.length > 0) {
            String msg;
            try {
                msg = new String(message, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                msg = "";
            }
            com.blankj.utilcode.util.ToastUtils.showLong(getString(R.string.trtcdemo_receive) + userId + getString(R.string.trtcdemo_message_end) + msg);
        }
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {
        // Same handling as custom command messages: empty data is ignored and a decoding failure
        // shows the labels with empty text.
        if (data != null && data.length > 0) {
            String msg;
            try {
                msg = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                msg = "";
            }
            com.blankj.utilcode.util.ToastUtils.showLong(getString(R.string.trtcdemo_receive) + userId + getString(R.string.trtcdemo_message_end) + msg);
        }
    }

    @Override
    public void onAudioEffectFinished(int effectId, int code) {
        Toast.makeText(this, "effect id = " + effectId + getString(R.string.trtcdemo_play_end) + " code = " + code, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStatistics(TRTCStatistics statistics) {

    }

    @Override
    public void onStartLinkMic() {
        // The loading animation stays visible until onConnectOtherRoom hides it.
        showLinkMicLoading();
    }

    @Override
    public void onAudioCapturePcm(byte[] data, int sampleRate, int channels, long timestampMs) {
        // Builds the frame from the PCM bytes, sample rate and channel count and pushes it through
        // the manager.
        TRTCCloudDef.TRTCAudioFrame audioFrame = new TRTCCloudDef.TRTCAudioFrame();
        audioFrame.data = data;
        audioFrame.sampleRate = sampleRate;
        audioFrame.channel = channels;
        trtcManager.sendCustomAudioData(audioFrame);
    }

    /**
     * A code of 1 finishes the activity; any other code shows the server message; a null response
     * does nothing; a transport failure shows the exception message. Only the code-1 path leaves
     * the call screen.
     */
    private void requestHangUp(){

        requestParams = new HashMap<>();
        requestParams.put("orderNo",orderNo);
        requestParams.put("roomNumber",roomId);
        HttpApi.startGetJson(this, ApiUrls.INTERVIEW_HANG_UP, requestParams, new ResponseCallback() {
            @Override
            public void success(BaseResponse response) {
                if (null!=response&&response.getCode()==1){
                    LogUtils2.i("-------interViewHangUp","挂断成功");
                    finishActivity();
                }else if (null!=response){
                    ToastUtils.showShortToast(response.getMsg());
                }

            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable ex) {
                ToastUtils.showShortToast(ex.getLocalizedMessage());

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleteRequest() {

            }
        });

    }

    /**
     * Camera and microphone are requested as the library's group names; storage permissions depend
     * on the API level: API 33+ asks for media images and video, API 29 to 32 for read storage,
     * older levels for read and write storage.
     */
    private void requestPermissions(){
        final List<String> permissions = new ArrayList<>();
        permissions.add("CAMERA");
        permissions.add("MICROPHONE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add("android.permission.READ_MEDIA_IMAGES");
            permissions.add("android.permission.READ_MEDIA_VIDEO");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permissions.add("android.permission.READ_EXTERNAL_STORAGE");
            } else {
                permissions.add("android.permission.READ_EXTERNAL_STORAGE");
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
        // Granting all permissions enters the room; any denial shows a tip and finishes, so the
        // room is never entered without permissions.
        PermissionUtils.permission(permissions.toArray(new String[0])).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                enterRoomAndPublish();
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                com.blankj.utilcode.util.ToastUtils.showShort(R.string.trtcdemo_permission_tips);
                finish();
            }


        }).request();
    }
    private void enterRoomAndPublish() {
        // 视频输入类型为 3 时不开启本地视频
        if (videoInputType != 3) {
            // Local video starts before enterRoom, while local audio starts after it.
            VideoConfig videoConfig = ConfigHelper.getInstance().getVideoConfig();
            startLocalPreview();
            videoConfig.setEnableVideo(true);
            videoConfig.setPublishVideo(true);
            // The mute image is decoded at its resource density and stored in the shared video
            // config.
            Bitmap bitmap = decodeRawBitmap(getResources(), R.drawable.trtcdemo_mute_image);
            videoConfig.setMuteImage(bitmap);
        }

        trtcManager.enterRoom();
        // 音频输入类型为 2 时不开启本地音频
        if (audioInputType != 2) {
            AudioConfig audioConfig = ConfigHelper.getInstance().getAudioConfig();
            // Custom audio starts the external capture with 48000 and 1; otherwise the SDK's own
            // microphone capture is started.
            if (customAudioCapture) {
                audioCapture.start(48000, 1);
            } else {
                trtcManager.startLocalAudio();
            }
            // The capturing flag is set on both paths, as long as audio input is not type 2.
            audioConfig.setAudioCapturingStarted(true);

        }
    }

    /**
     * 图片转换成bitmap
     *
     * @param res 资源
     * @param id  id
     * @return Bitmap
     */
    private Bitmap decodeRawBitmap(Resources res, int id) {
        // Opening the raw resource fills the TypedValue with the density of the folder the
        // drawable came from; setting inTargetDensity to that same value makes decodeResource keep
        // the bitmap's pixel size, so a 320 dpi image stays unscaled on a 480 dpi screen.
        TypedValue value = new TypedValue();
        try {
            res.openRawResource(id, value).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(res, id, opts);
    }

    private void stopLocalPreview() {

        LogUtils2.i("------stopLocalPreview","-----");
        // Stops screen capture when it was used, then stops the SDK camera preview whenever custom
        // capture is off, even in screen-capture mode.
        if (screenCapture) {
            trtcManager.stopScreenCapture();
        }
        if (!customCapture) {
            trtcManager.stopLocalPreview();
        }

        if (localRenderer != null) {
            localRenderer.stop();
        }
        // The local big-stream view is recycled in every case so the layout slot is freed.
        videoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
    }

    /**
     * 显示或隐藏对话框
     */
    private void showDialogFragment(DialogFragment dialogFragment, String tag) {
        // Toggles the fragment: a visible one is dismissed with state loss allowed and errors
        // logged, one not yet added is shown, and one added but not visible is left alone.
        if (dialogFragment != null) {
            if (dialogFragment.isVisible()) {
                try {
                    dialogFragment.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!dialogFragment.isAdded()) {
                dialogFragment.show(getSupportFragmentManager(), tag);
            }
        }
    }

    private void showLinkMicLoading() {
        // The image resource is set again each time so the drawable is a fresh animation before it
        // is started; the cast requires that resource to be an AnimationDrawable.
        FrameLayout loadingLayout = findViewById(R.id.trtc_fl_link_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        ImageView imgLoading = findViewById(R.id.trtc_iv_link_loading);
        imgLoading.setImageResource(R.drawable.trtcdemo_linkmic_loading);
        AnimationDrawable animDrawable = (AnimationDrawable) imgLoading.getDrawable();
        if (animDrawable != null) {
            animDrawable.start();
        }
    }

    private void hideLinkMicLoading() {
        FrameLayout loadingLayout = findViewById(R.id.trtc_fl_link_loading);
        loadingLayout.setVisibility(View.GONE);
        ImageView imgLoading = findViewById(R.id.trtc_iv_link_loading);
        // Stops whatever animation the image holds; the cast assumes it is still the loading
        // animation.
        AnimationDrawable animDrawable = (AnimationDrawable) imgLoading.getDrawable();
        if (animDrawable != null) {
            animDrawable.stop();
        }
    }


    @Override
    public void onClick(View v) {
        // The on-screen back button finishes right away, without the confirmation dialog or the
        // server hang-up that the hardware back key goes through.
        int viewId = v.getId();
        if (viewId == R.id.trtc_ib_back) {
            // 将“返回键”作为关闭直播的按钮
            finish();
        } else if (viewId == R.id.trtc_iv_camera) {
            trtcManager.switchCamera();
            ImageView imgCamera = (ImageView) v;
            imgCamera.setImageResource(trtcManager.isFontCamera()?
                R.drawable.trtcdemo_ic_camera_back: R.drawable.trtcdemo_ic_camera_front);

        } else if (viewId == R.id.trtc_iv_receiver) {
            // The field is flipped and sent to the SDK; the icon shows the disabled state while
            // the flag is true.
            earpieceMode = !earpieceMode;
            trtcManager.enableAudioHandFree(earpieceMode);
            ImageView imgReceiver = (ImageView) v;
            imgReceiver.setImageResource(earpieceMode?
                    R.drawable.trtcdemo_remote_audio_disable: R.drawable.trtcdemo_remote_audio_enable);

        } else if (viewId == R.id.trtc_iv_mic) {
            // The shared config holds the mute state: it is flipped first and then pushed to the
            // SDK and reflected in the icon.
            AudioConfig audioConfig = ConfigHelper.getInstance().getAudioConfig();
            audioConfig.setLocalAudioMuted(!audioConfig.isLocalAudioMuted());
            trtcManager.muteLocalAudio(audioConfig.isLocalAudioMuted());
            ImageView imgMic = (ImageView) v;
            imgMic.setImageResource(audioConfig.isLocalAudioMuted()?
                    R.drawable.trtcdemo_mic_disable: R.drawable.trtcdemo_mic_enable);
        } else if (viewId == R.id.iv_finish_call) {
            // Ends the call screen locally without the server hang-up request.
            finishActivity();
        }
    }

    /**
     * 摄像头就绪后按配置打开闪光灯
     */
    @Override
    public void onCameraDidReady() {
        OtherConfig moreConfig = ConfigHelper.getInstance().getMoreConfig();
        // The torch is enabled only when the config asks for it; otherwise it is left untouched.
        if (moreConfig.isEnableFlash()) {
            trtcManager.getDeviceManager().enableCameraTorch(moreConfig.isEnableFlash());
        }
    }

    @Override
    public TXCloudVideoView getRemoteUserViewById(String fServerUrl, String userId, int streamType) {
        LogUtils2.i("------getRemoteUserViewById","-----");
        // Finds or allocates the view for this user and stream; the server URL argument is not
        // used and the result can still be null.
        TXCloudVideoView remoteView = videoLayout.findCloudVideoView(userId, streamType);
        if (remoteView == null) {
            remoteView = videoLayout.allocCloudVideoView(userId, streamType);
        }
        return remoteView;
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        LogUtils2.i("------onUserVoiceVolume","-----");
        // Each entry updates the volume bar of the matching user id; the total volume is not used.
        for (int i = 0; i < userVolumes.size(); i++) {
            videoLayout.updateAudioVolume(userVolumes.get(i).userId, userVolumes.get(i).volume);
        }
    }

    @Override
    public void onRemoteViewStatusUpdate(String fServerUrl, String userId, boolean isEnd) {

        LogUtils2.i("------onRemoteViewStatusUpdate","-----");
        // The isEnd flag is passed straight through as the video status.
        videoLayout.updateVideoStatus(userId, isEnd);

    }

    @Override
    public void onSnapshotLocalView(Bitmap snapshot) {
        // Local and remote snapshots share one display path.
        showSnapshot(snapshot);
    }

    @Override
    public void onSnapshotRemoteView(Bitmap snapshot) {
        showSnapshot(snapshot);
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {

    }

    private void showSnapshot(final Bitmap bitmap) {
        // Posted to the UI thread so the dialog can be built whatever thread delivered the
        // snapshot.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null bitmap means the capture failed and only a toast is shown.
                if (bitmap == null) {
                    com.blankj.utilcode.util.ToastUtils.showLong(R.string.trtcdemo_capture_picture_fail);
                } else {
                    ImageView imageView = new ImageView(TRTCCallActivity.this);
                    imageView.setImageBitmap(bitmap);
                    AlertDialog dialog = new AlertDialog.Builder(TRTCCallActivity.this).setView(imageView).setPositiveButton(R.string.trtcdemo_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
                    dialog.show();
                    // The button exists only after show(), so it is centred afterwards by changing
                    // its LinearLayout params.
                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
                    layoutParams.gravity = Gravity.CENTER;
                    positiveButton.setLayoutParams(layoutParams);
                }
            }
        });
    }





    private void startCustomCapture() {
        LogUtils2.i("------startCustomCapture","-----");
        // Only runs when initTrtc created the renderer, that is when custom capture is on: a local
        // big-stream view is allocated, the renderer is registered for RGBA32 byte-array local
        // frames, and it is started on a new TextureView added to that view.
        if (localRenderer != null) {
            TXCloudVideoView localView;
            localView = videoLayout.allocCloudVideoView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            trtcManager.setLocalVideoRenderListener(TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_RGBA32, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY, localRenderer);
            TextureView textureView = new TextureView(this);
            localView.addVideoView(textureView);
            localRenderer.start(textureView);
        }
    }

    private void startLocalPreview() {
        LogUtils2.i("------startLocalPreview","-----");
        // Screen capture takes precedence; custom capture is only checked when screen capture is
        // off.
        if (screenCapture) {
            trtcManager.startScreenCapture();
        } else {
            if (customCapture) {
                //  本地画面自定义采集与渲染
                startCustomCapture();
            } else {
                // 使用TRTC SDK 内部机制进行本地画面渲染
                trtcManager.startLocalPreview(true, videoLayout);
            }
        }
    }

}
