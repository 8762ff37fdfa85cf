/*
 * Shows the local event log on screen. After flushing the tracker, it lists the files in the app's
 * external "hshclog" directory, decrypts the last file in that list with a key from
 * SecretKeyHolder and shows the text. Reading and decrypting run inside an RxJava Observable
 * composed with RxSchedulers.observableToMain before the text view is updated. The subscription is
 * kept in a CompositeDisposable that is cleared on destroy.
 */
package com.calratec.foundation.ui;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.FileUtils;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.utils.ListUtils;
import com.calratec.base.utils.LogUtils2;
import com.calratec.foundation.R;
import com.calratec.foundation.util.SecretKeyHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.List;

import com.calratec.base.tracker.PageTracker;
import com.calratec.base.tracker.LogDecryptor;
import app.rx.RxSchedulers;

@Route(path = "/hshc_foundation/logan_log_activity")
public class LoganLogActivity extends BaseNavigationActivity {
    TextView logView;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_logan_log;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle("本地日志");
        logView = (TextView) findViewById(R.id.tv);

        // Any failure while listing or starting the read is logged, leaving the text view empty
        // instead of ending the screen.
        try {
            loadLogFiles();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.e("LoganLogActivity exception" + e);
        }
    }

    private void loadLogFiles() {
        // 先flush，再读取日志目录中的文件
        PageTracker.flush();

        List<File> files = FileUtils.listFilesInDir(FileUtils.getFileByPath(getApplicationContext().getExternalFilesDir(null)
                .getAbsolutePath() + File.separator + "hshclog"));
        // With no files nothing is subscribed and the view stays empty.
        if (ListUtils.notEmpty(files)) {
            Disposable disposable = Observable.create((ObservableOnSubscribe<String>) e -> {
                String content = readDecryptedLog(files);
                e.onNext(content);
                e.onComplete();
            }).compose(RxSchedulers.observableToMain()).subscribe(this::showLogText);
            compositeDisposable.add(disposable);
        }
    }

    private String readDecryptedLog(List<File> files) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(files.get(files.size() - 1));
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, this message is shown as the log text.
            return "File not Found";
        }

        String secretKey = SecretKeyHolder.getSecretKey();
        // The same key bytes are passed for both constructor arguments.
        LogDecryptor decryptor = new LogDecryptor(secretKey.getBytes(), secretKey.getBytes());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        decryptor.parse(is, out);
        String decryptedLog = new String(out.toByteArray(), Charset.forName("UTF-8"));
        // The pattern matches one literal backslash, so every backslash is removed, turning a\b
        // into ab.
        return decryptedLog.replaceAll("\\\\", "");
    }

    private void showLogText(String content) throws Exception {
        logView.setText(content);
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.clear();
        super.onDestroy();
    }
}
