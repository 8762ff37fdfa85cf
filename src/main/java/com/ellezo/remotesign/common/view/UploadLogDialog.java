/*
 * Dialog that, on confirm, sends every file in the app's nim log directory on external storage as
 * a separate multipart upload, and closes once each upload has reported success; if any upload
 * fails, it returns to the prompt once every reply is in. findLogFile
 * switches the view to a progress bar and sets isUploading. uploadAllLog then lists the directory
 * and enqueues one request per file, and the shared callback counts every reply through
 * handleUploadResult. The back key and outside touches cannot cancel it; it closes only through
 * the cancel view, when there is nothing to send, or when the uploads finish.
 */
package com.ellezo.remotesign.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.BaseResult;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 上传日志文件的弹框。
 * 点击确定后上传日志目录下的全部文件
 */
public class UploadLogDialog extends Dialog
{

    private TextView      mContentTv;
    private TextView      mConfirmTv;
    private TextView      mCancleTv;
    private ProgressBar   mUploadPb;
    /**
     * Guards the confirm view so a second tap while uploads are running starts no new batch; it is
     * reset after every file has been counted or when there is nothing to send.
     */
    private boolean       isUploading = false;
    //本批次是否有文件上传失败
    private boolean       hasUploadFailed = false;
    //需要上传的日志文件数量
    private int           fileCounts  = 0;
    //已经完成了上传的日志文件数量
    private int           uploadedCounts  = 0;
    /**
     * Set only by the (Context, String) constructor. The other constructors leave it null, and
     * string concatenation then puts "null" before the file name.
     */
    private String        userName;


    public UploadLogDialog(@NonNull Context context, @StyleRes int themeResId)
    {
        super(context, themeResId);
        initDialog();
    }

    public UploadLogDialog(@NonNull Context context, String userName)
    {
        super(context);
        this.userName = userName;
        initDialog();
    }

    protected UploadLogDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        initDialog();
    }


    /**
     * 初始化弹框
     * initial dialog
     */
    private void initDialog()
    {
        //初始化标志
        isUploading = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null != getWindow())
        {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(R.layout.dialog_update_log);

        setCancelable(false);
        //点击弹框外部不关闭弹框
        setCanceledOnTouchOutside(false);
        mUploadPb = (ProgressBar) findViewById(R.id.pb_uploadlog);
        mContentTv = (TextView) findViewById(R.id.tv_uploadlog_dialog_info);
        mConfirmTv = (TextView) findViewById(R.id.tv_uploadlog_ok);
        mCancleTv = (TextView) findViewById(R.id.tv_uploadlog_cancle);
        //点击取消: 弹框关闭
        mCancleTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
        //点击确定：开始上传日志
        mConfirmTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //未在上传中则开始上传，已经在上传中不会再上传
                if(!isUploading)
                    findLogFile();
            }
        });
    }

    /*
    * 找到文件遍历上传
    * */
    private void findLogFile()
    {
        mContentTv.setVisibility(View.GONE);
        mUploadPb.setVisibility(View.VISIBLE);
        isUploading = true;
        uploadAllLog();
    }

    private void uploadAllLog()
    {
        // The path is <external storage>/<package name>/nim/log.
        String logPath = Environment.getExternalStorageDirectory() + File.separator
                + getContext().getPackageName() + File.separator
                + "nim" + File.separator + "log";
        File file = new File(logPath);
        if(file.exists() && file.isDirectory())
        {
            File[] files = file.listFiles();
            // A missing, unreadable or empty directory sends no request.
            if(files!=null && files.length!=0)
            {
                //记下文件个数和完成上传的文件个数
                fileCounts = files.length;
                uploadedCounts = 0;
                hasUploadFailed = false;
                // All requests are enqueued at once, so they run concurrently and their replies
                // can arrive in any order.
                for(int i = 0;i<fileCounts;i++)
                    uploadLog(files[i]);
                return;
            }
        }
        isUploading = false;
        dismiss();
    }

    /**
     * 上传日志.
     */
    private void uploadLog(File logFile)
    {
        if (logFile == null || !logFile.exists())
        {
            return;
        }
        //请求的文本类型
        RequestBody requestNameBody = RequestBody.create(MediaType.parse("text/plain"), userName + logFile.getName());
        //请求的文件
        RequestBody requestFileBody = RequestBody.create(MediaType.parse("multipart/form-data"), logFile);
        // The file goes in form field "img" under its own name. The text part sent with it is
        // userName followed by the file name; e.g. "u1" and "a.log" give "u1a.log".
        MultipartBody.Part requestFile = MultipartBody.Part.createFormData("img", logFile.getName(), requestFileBody);
        //网络请求
        RetrofitHelper
                .getInstance()
                .create(RequestService.class)
                .uploadUserLog(requestNameBody,requestFile)
                .enqueue(callback);

    }

    /**
     * One callback serves every file. Every reply counts toward completion; anything other than an
     * HTTP success whose body code is "0" marks the batch as failed.
     */
    private Callback<BaseResult> callback = new Callback<BaseResult>()
    {
        @Override
        public void onResponse(Call<BaseResult> call, Response<BaseResult> response)
        {
            BaseResult body = response.body();
            if (response.isSuccessful() && body != null)
            {
                if ("0".equals(body.getCode()))
                {
                      handleUploadResult();
                      return;
                }
            }
            hasUploadFailed = true;
            handleUploadResult();
        }

        @Override
        public void onFailure(Call<BaseResult> call, Throwable t)
        {
            hasUploadFailed = true;
            handleUploadResult();
        }

    };

    /*
    * 记录一个文件上传完成，全部完成后关闭弹框
    * */
    private synchronized void handleUploadResult()
    {
        uploadedCounts++;
        if(uploadedCounts>=fileCounts)
        {
            isUploading  = false;
            if(hasUploadFailed)
            {
                mUploadPb.setVisibility(View.GONE);
                mContentTv.setText("日志上传失败，请稍后重试");
                mContentTv.setVisibility(View.VISIBLE);
            }
            else
                dismiss();
        }
    }

}
