/*
 * Shows one photo full-screen, loading it either from a web address through Picasso or from a
 * local file through BitmapFactory. The user can close the screen, or use the second button to
 * return RESULT_OK with the picture's slot index so the caller knows which picture the action
 * applies to.
 */
package com.ellezo.remotesign.sign.launch.multiple.ICBC;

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

public class ICBCCheckPicActivity extends BaseActivity {

    private ImageView mPhotoIv;
    /**
     * Slot number read from the "icbc_pic_index" extra, defaulting to 0 when absent, and sent back
     * unchanged by the second button.
     */
    private int index;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);
        mPhotoIv = findViewById(R.id.iv_bigphoto);
        initData();
        initEvent();
    }


    private void initData() {
        index = getIntent().getIntExtra("icbc_pic_index", 0);
        String imgPath = getIntent().getStringExtra("big_pic_path");
        if (!TextUtils.isEmpty(imgPath)) {
            // Any path starting with "http", including "https", goes to Picasso. Anything else is
            // decoded as a file path, and a file that fails to decode leaves the view empty.
            if (imgPath.startsWith("http")) {
                Picasso.get().load(imgPath).into(mPhotoIv);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                if (bitmap != null) {
                    mPhotoIv.setImageBitmap(bitmap);
                }
            }
        }
    }

    private void initEvent() {
        findViewById(R.id.fl_bigphoto_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Unlike back, this button finishes with RESULT_OK and the same index, so the caller can
        // tell the two exits apart.
        findViewById(R.id.fl_bigphoto_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("icbc_pic_index", index);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

}
