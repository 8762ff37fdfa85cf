/*
 * Stacks an image view that can be moved and zoomed under a border view that marks the crop area,
 * both filling the layout. It keeps their horizontal padding equal so the image and the frame
 * agree on the crop region. Cropping is delegated to the image view. clipFile also saves the
 * result as a JPEG through MediaStore and returns the file path that the media database records
 * for it.
 */
package com.calratec.base.widgets;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ClipImageLayout extends RelativeLayout
{

    private ClipZoomImageView zoomImageView;
    private CutImageBorderView borderView;
    private int horizontalPadding = 20;
    private Context context;

    public ClipImageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        zoomImageView = new ClipZoomImageView(context);
        borderView = new CutImageBorderView(context);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The border is added after the image view, so it is drawn on top.
        this.addView(zoomImageView, lp);
        this.addView(borderView, lp);
        // 计算padding的px
        horizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                horizontalPadding, getResources().getDisplayMetrics());
        // The default of 20 is in dp and is converted to pixels, for example 60 px at a density of
        // 3; both children must get the same value.
        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }

    /**
     * 对外公布设置边距的方法
     */
    public void setHorizontalPadding(int mHorizontalPadding)
    {
        // Unlike the constructor, this value is taken as pixels and passed on without conversion.
        this.horizontalPadding = mHorizontalPadding;
        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }

    /**
     * 裁切图片
     */
    public Bitmap clipBitmap()
    {
        return zoomImageView.clip();
    }

    public File clipFile()
    {
        // Each call clips again; the bitmap is compressed to JPEG at quality 80 and named by the
        // current time in milliseconds.
        Bitmap bitmap = zoomImageView.clip();
        String path = Environment
                .getExternalStorageDirectory() + "/clip";
        // 文件名
        String pictureFileName = System.currentTimeMillis() + ".jpg";
        // 文件夹
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            // 目录不存在则创建
            fileDir.mkdir();
        }
        File picFile = new File(path + "/" + pictureFileName);
        ContentValues values = new ContentValues();
        // The RELATIVE_PATH column exists from Android 10 (Q) on, and there it places the entry in
        // Pictures/clip; older versions do not set it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "clip");
        }
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, pictureFileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        ContentResolver contentResolver = context.getContentResolver();
        // The MediaStore row is inserted first, and the bytes are then written through the uri it
        // returns.
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream outputStream = null;
        try {
            outputStream = contentResolver.openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            // 如果插入失败，则删除本条 MediaStore 记录，释放数据库空间
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                contentResolver.delete(uri, null);
            }
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The returned File is the path stored in the DATA column of the new MediaStore row.
        return getMediaUri2File(uri);
    }

    /**
     * Reads the DATA column of the row behind uri and closes the cursor before returning; it
     * returns null when the query gives no cursor or no row.
     */
    public File getMediaUri2File(Uri uri) {
        String[] proj = {MediaStore.Files.FileColumns.DATA};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, proj, null, null, null);
        String path = null;
        File file = null;
        if (cursor != null && cursor.moveToFirst()) {
            int index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            path = cursor.getString(index);
            file = new File(path);
        }
        if (cursor != null) {
            cursor.close();
        }
        return file;
    }


    /**
     * These setters only forward to the zoomable image view, and the border is unaffected.
     */
    public void setImageBitmap(Bitmap bitmap)
    {
        zoomImageView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable)
    {
        zoomImageView.setImageDrawable(drawable);
    }

    public void setImageURI(Uri uri)
    {
        zoomImageView.setImageURI(uri);
    }

}
