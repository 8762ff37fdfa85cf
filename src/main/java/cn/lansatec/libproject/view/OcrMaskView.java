// The card frame over the OCR preview. The flag is the card type it frames (0/1 ID card, 2 bank card
// landscape, 3 bank card portrait); land marks a device held landscape. The frame rectangle goes to the
// OnChangeRecogRectListener whenever it changes. A scan line (progress) and a spinner (circle progress) show
// detection and recognition.
package cn.lansatec.libproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class OcrMaskView extends View {
    public interface OnChangeRecogRectListener {
        void onChange(Rect recogRect);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChangeRecogRectListener listener;
    private int flag;
    private boolean land;
    private boolean progress;
    private boolean circleProgress;
    private boolean borderContinue;
    private final Rect recogRect = new Rect();

    public OcrMaskView(Context context) {
        this(context, null);
    }

    public OcrMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public void setChangeRecogRectListener(OnChangeRecogRectListener listener) {
        this.listener = listener;
        updateRecogRect();
    }

    public void setFlag(int flag, boolean land) {
        this.flag = flag;
        this.land = land;
        updateRecogRect();
    }

    public int getFlag() {
        return flag;
    }

    public boolean isLand() {
        return land;
    }

    public void startProgress() {
        progress = true;
        invalidate();
    }

    public void stopProgress() {
        progress = false;
        invalidate();
    }

    public void startCircleProgress() {
        circleProgress = true;
        invalidate();
    }

    public void stopCircleProgress() {
        circleProgress = false;
        invalidate();
    }

    public void setRecogRectBorderContinue(boolean borderContinue) {
        this.borderContinue = borderContinue;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRecogRect();
    }

    /** A card (85.6 x 54 mm) centred in the view, long side across unless a portrait bank card, 80% of the view. */
    private void updateRecogRect() {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            recogRect.setEmpty();
        } else {
            float ratio = 54f / 85.6f;
            int cardW, cardH;
            if (land || flag != 3) {
                cardW = (int) (Math.min(w, h / ratio) * 0.8f);
                cardH = (int) (cardW * ratio);
            } else {
                cardH = (int) (Math.min(h, w / ratio) * 0.8f);
                cardW = (int) (cardH * ratio);
            }
            recogRect.set((w - cardW) / 2, (h - cardH) / 2, (w + cardW) / 2, (h + cardH) / 2);
        }
        if (listener != null) {
            listener.onChange(new Rect(recogRect));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(borderContinue ? Color.GREEN : Color.WHITE);
        canvas.drawRect(recogRect, paint);
        if (progress) {
            paint.setColor(Color.CYAN);
            canvas.drawLine(recogRect.left, recogRect.centerY(), recogRect.right, recogRect.centerY(), paint);
        }
        if (circleProgress) {
            paint.setColor(Color.YELLOW);
            canvas.drawCircle(recogRect.centerX(), recogRect.centerY(), 30, paint);
        }
    }
}
