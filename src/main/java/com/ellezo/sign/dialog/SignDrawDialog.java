/*
 * Runs a hand-signing pad inside a dialog. show rebuilds the whole layout and empties the saved
 * paths, so setNeedHand, setContentHand and setMarkList must be called before it. Each confirm
 * saves the pad's bitmap as a PNG, then either clears the pad for the next mark or hands all paths
 * to the listener. PadView draws strokes straight onto an offscreen bitmap, so the saved file
 * holds exactly the strokes drawn.
 */
package com.ellezo.sign.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellezo.sign.listener.SignDialogListener;
import com.ellezo.sign.util.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 手写签名板：按标记顺序逐张手写 (无标记时只写一张签名)，每张存为 PNG，全部写完后把本地路径交给监听。
 * needHand "1" 时先显示需要摘抄的内容。
 */
public class SignDrawDialog extends Dialog {

    private final Activity activity;
    private final SignDialogListener listener;
    private String needHand = "0";
    private String contentHand = "";
    private List<String> markList;
    /**
     * Grows by one with each saved drawing. Its size is also the index of the mark showTitle asks
     * for next.
     */
    private final List<String> paths = new ArrayList<>();
    private PadView pad;
    private TextView titleTv;

    public SignDrawDialog(Activity activity, SignDialogListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    public void setNeedHand(String needHand) {
        this.needHand = needHand;
    }

    public void setContentHand(String contentHand) {
        this.contentHand = contentHand;
    }

    public void setMarkList(List<String> markList) {
        this.markList = markList;
    }

    @Override
    public void show() {
        // Resetting here makes a second show start again at the first mark instead of past the end
        // of markList.
        paths.clear();
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        titleTv = new TextView(activity);
        box.addView(titleTv);
        if ("1".equals(needHand)) {
            TextView content = new TextView(activity);
            content.setText(contentHand);
            box.addView(content);
        }
        pad = new PadView(activity);
        // The pad is 600 pixels tall and full width. Its bitmap is created once layout gives it
        // this size.
        box.addView(pad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        Button clear = new Button(activity);
        clear.setText("清除");
        clear.setOnClickListener(v -> pad.clear());
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> next());
        box.addView(clear);
        box.addView(confirm);
        setContentView(box);
        showTitle();
        super.show();
    }

    public void showDialog() {
        show();
    }

    public void close() {
        dismiss();
    }

    private int count() {
        return markList == null || markList.isEmpty() ? 1 : markList.size();
    }

    private void showTitle() {
        // Only called while paths.size() is below count(), so the index stays inside markList.
        titleTv.setText(markList == null || markList.isEmpty() ? "请签名" : "请手写：" + markList.get(paths.size()));
    }

    private void next() {
        if (pad.isEmpty()) {
            Toast.custom("请先手写签名");
            return;
        }
        // The timestamp and the index keep each file name distinct within a run.
        File file = new File(activity.getExternalCacheDir(), "sign_" + System.currentTimeMillis() + "_" + paths.size() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            pad.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.custom("签名保存失败");
            // After a failed save the drawing stays on the pad and paths is unchanged, so the user
            // can press confirm again.
            return;
        }
        paths.add(file.getPath());
        // Example with marks [A, B]: the first confirm saves A and asks for B. The second makes
        // the size 2, which is not below 2, so both paths are sent.
        if (paths.size() < count()) {
            pad.clear();
            showTitle();
        } else {
            // A copy is passed, so a later show that clears paths leaves the listener's list
            // intact. The dialog is not dismissed here.
            listener.onUploadSuccess("", new ArrayList<>(paths));
        }
    }

    /** The drawing surface: strokes go into a white bitmap. */
    static class PadView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        Bitmap bitmap;
        private Canvas canvas;
        private boolean drawn;

        PadView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Math.max stops createBitmap from getting a zero size, which it rejects. Any resize
            // replaces the bitmap and drops earlier strokes.
            bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            clear();
        }

        void clear() {
            if (canvas != null) canvas.drawColor(Color.WHITE);
            path.reset();
            drawn = false;
            invalidate();
        }

        boolean isEmpty() {
            return !drawn || bitmap == null;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
                if (canvas != null) canvas.drawPath(path, paint);
                drawn = true;
            }
            invalidate();
            // Returning true keeps the move and up events coming after the down.
            return true;
        }

        @Override
        protected void onDraw(Canvas c) {
            if (bitmap != null) c.drawBitmap(bitmap, 0, 0, null);
        }
    }
}
