/*
 * The signature pad. With need-hand "1" the signer copies the passage once for each mark of the contract,
 * otherwise signs once. Each drawing is saved as a PNG in the cache; the listener gets them in order.
 */
package com.ellezo.signvisa.dialog;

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

import com.ellezo.sign.util.Toast;
import com.ellezo.signvisa.callback.PicUploadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * All views are built in code in the constructor; paths carries the saved drawings across confirm
 * taps, and show() starts each round over.
 */
public class SignPadDialog extends Dialog {

    private final Activity activity;
    private final PicUploadListener listener;
    /**
     * Absolute paths of the drawings saved in the current round, in the order they were confirmed.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Defaults to a single signature unless setNeedHand is given "1".
     */
    private String needHand = "0";
    private String contentHand = "";
    /**
     * Only its size is used: it sets how many copies are asked for.
     */
    private List<String> markList;
    private TextView mTipTv;
    private PadView mPadView;

    public SignPadDialog(Activity activity, PicUploadListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        mTipTv = new TextView(activity);
        mPadView = new PadView(activity);
        mPadView.setBackgroundColor(Color.WHITE);
        Button clear = new Button(activity);
        clear.setText("重写");
        Button confirm = new Button(activity);
        confirm.setText("确定");
        root.addView(mTipTv);
        // The pad is a fixed 600 pixels high and as wide as the dialog.
        root.addView(mPadView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        root.addView(clear);
        root.addView(confirm);
        setContentView(root);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPadView.clear();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /**
     * The three setters take effect at the next show(), which rebuilds the tip from them; a change
     * during a round also changes how many confirms remain.
     */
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
        // Clears the saved paths and the pad so a reopened dialog starts a fresh round, and the
        // tip starts at copy 1.
        paths.clear();
        mPadView.clear();
        showTip();
        super.show();
    }

    private int count() {
        // Example: needHand "1" with three marks asks for 3 drawings; needHand "0", or a null or
        // empty markList, asks for 1.
        return "1".equals(needHand) && markList != null && !markList.isEmpty() ? markList.size() : 1;
    }

    private void showTip() {
        if ("1".equals(needHand)) {
            // Example: after two of three copies are saved the tip reads (3/3) followed by the
            // passage.
            mTipTv.setText("请抄写(" + (paths.size() + 1) + "/" + count() + ")：" + contentHand);
        } else {
            mTipTv.setText("请签名");
        }
    }

    private void confirm() {
        // The pad counts as empty until a finger moves; a tap alone leaves it empty.
        if (mPadView.isEmpty()) {
            Toast.custom("1".equals(needHand) ? "请抄写内容" : "请签名");
            return;
        }
        // The time plus the running index keep file names apart even when two confirms fall in the
        // same millisecond.
        File file = new File(activity.getCacheDir(), "sign_" + System.currentTimeMillis() + "_" + paths.size() + ".png");
        // The stream is closed by try-with-resources; if writing fails the path is not added, so
        // the signer can press confirm again for the same copy.
        try (FileOutputStream out = new FileOutputStream(file)) {
            mPadView.bitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.custom("签名保存失败");
            return;
        }
        paths.add(file.getAbsolutePath());
        // With copies still to go the pad is cleared for the next one; after the last, the
        // listener gets the final path and a copy of the list, and the dialog stays open.
        if (paths.size() < count()) {
            mPadView.clear();
            showTip();
        } else {
            listener.onUploadSuccess(file.getAbsolutePath(), new ArrayList<>(paths));
        }
    }

    /** The drawing surface: strokes follow the finger. */
    static class PadView extends View {
        /**
         * One Path holds every stroke; each touch-down starts a new subpath with moveTo.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean empty = true;

        PadView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
                empty = false;
            }
            invalidate();
            // Returning true keeps the view receiving the rest of the gesture's move events.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        boolean isEmpty() {
            return empty;
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        Bitmap bitmap() {
            // Math.max(1, ...) guards against a zero-sized view before layout, since createBitmap
            // throws on a width or height of 0.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The white fill keeps the PNG from having a transparent background behind the
            // strokes.
            canvas.drawColor(Color.WHITE);
            draw(canvas);
            return bitmap;
        }
    }
}
