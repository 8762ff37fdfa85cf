/*
 * Fetches a captcha image from a fixed URL on a background AsyncTask, shows it in the given
 * ImageView and passes the captcha header value to a callback. loadVerifyPicture starts a new
 * task: onPreExecute clears the view, doInBackground downloads the image and stores the header in
 * the shared captcha field, and onPostExecute runs on the UI thread to show the image and report
 * success or failure. cancelLoadImageTaskIfNeeded cancels the most recent task, so onPostExecute
 * and the callback are skipped for it.
 */
package com.calratec.user.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.calratec.base.http.ApiUrls;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PictureVerifyHelper {

    private CaptchaLoadTask loadTask;
    private ImageView captchaView;
    private PictureVerifyCallback listener;
    private String captcha;

    public PictureVerifyHelper(Context context, ImageView captchaView, PictureVerifyCallback listener) {
        this.captchaView = captchaView;
        this.listener = listener;
    }

    public interface PictureVerifyCallback {
        void onImageLoadFail();

        void onImageLoadSuccessfully(String captcha);
    }

    // Downloads the captcha image; the server sends the captcha token in the "captcha" response header
    private Bitmap downloadBitmap(String url) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            URL uri = new URL(url);
            urlConnection = (HttpURLConnection) uri.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            // The header is read before the body; if it is absent, getHeaderField returns null and
            // that null is what the success callback receives.
            captcha = urlConnection.getHeaderField("captcha");
            inputStream = urlConnection.getInputStream();
            Bitmap bitmap;
            // decodeStream returns null when the bytes are not a decodable image, which
            // onPostExecute reports as a load failure.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // Reached only after an IOException, so the task sees null and calls onImageLoadFail.
        return null;
    }

    public void cancelLoadImageTaskIfNeeded() {
        if (loadTask != null)
            loadTask.cancel(true);
    }

    public void loadVerifyPicture() {
        // Each call replaces loadTask, so a later cancel reaches only the newest task.
        loadTask = new CaptchaLoadTask();
        loadTask.execute(ApiUrls.VERIFY_PICTURE_URL);
    }

    class CaptchaLoadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                captchaView.setImageBitmap(bitmap);
                // captcha was written on the background thread in downloadBitmap and is read here
                // after the task finishes.
                listener.onImageLoadSuccessfully(captcha);
            } else {
                listener.onImageLoadFail();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            captchaView.setImageBitmap(null);
        }
    }

}
