/*
 * Dialog whose only content is one ImageView showing a drawable resource; tapping the image
 * dismisses it. Instances come only from the nested Builder, because the constructor is private.
 */
package com.calratec.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

/**
 * 只显示一张图片的对话框，点击图片关闭
 */
public class ImageDialog extends Dialog {

    private ImageDialog(Context context, int imageRes) {
        super(context);
        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        // Lets the view's bounds follow the image's aspect ratio.
        image.setAdjustViewBounds(true);
        image.setOnClickListener(v -> dismiss());
        setContentView(image);
    }

    public static class Builder {
        private final Context context;
        /**
         * Stays 0 unless setDialogImage is called before build.
         */
        private int imageRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogImage(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public ImageDialog build() {
            // Each build creates a new dialog, so one builder can produce several.
            return new ImageDialog(context, imageRes);
        }
    }
}
