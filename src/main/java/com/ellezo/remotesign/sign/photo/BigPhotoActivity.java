/*
 * Shows one photo full screen, either a remote image loaded with Picasso when the path starts with
 * "http" or a local file decoded into a bitmap. The back control just finishes, leaving the caller
 * a cancelled result. The cancel control returns RESULT_OK carrying the same direction flag it
 * received, so the caller can tell which photo the action concerns. Remote photos hide that cancel
 * control.
 */
package com.ellezo.remotesign.sign.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.common.view.BaseActivity;
import com.squareup.picasso.Picasso;

public class BigPhotoActivity extends BaseActivity {
    private ImageView mPhotoIv;
    private boolean isFront;
    private String photoPath;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);
        mPhotoIv = (ImageView) findViewById(R.id.iv_bigphoto);

        initData();
        initEvent();
    }

    private void initData() {
        // Defaults to false when the caller sends no flag.
        isFront = getIntent().getBooleanExtra("big_pic_direction", false);
        photoPath = getIntent().getStringExtra("big_pic_path");
        if (!TextUtils.isEmpty(photoPath)) {
            // The prefix test also matches "https" URLs.
            if (photoPath.startsWith("http")) {
                Picasso.get().load(photoPath).into(mPhotoIv);
                findViewById(R.id.fl_bigphoto_cancle).setVisibility(View.GONE);
            } else {
                // decodeFile yields null for a missing or unreadable file, in which case the view
                // stays blank.
                Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                if (bitmap != null) {
                    mPhotoIv.setImageBitmap(bitmap);
                }
            }
        }
    }

    private void initEvent() {
        findViewById(R.id.fl_bigphoto_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.fl_bigphoto_cancle).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("big_pic_direction", isFront);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

    }
}
