/*
 * loadImage wraps one download in a BaseTask: the fetch and decode run in onTaskRunning on a
 * worker, and onTaskResult applies the bitmap on the main thread. download logs any exception and
 * returns null, and a null result leaves the view's current image untouched.
 */
package com.tellerel.sdk2.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tellerel.sdk2.net.BaseTask;
import com.tellerel.sdk2.utils.log.LogU;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture from a url on a background thread and sets it on the view on the main thread.
 */
public class ImageUtils {

    public static void loadImage(final String url, final ImageView imageView) {
        // A null or empty url returns before any task starts.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object param) {
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                return download(url);
            }

            @Override
            public void onTaskProgress(int taskId, Object... progresses) {
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                if (result != null) {
                    imageView.setImageBitmap((Bitmap) result);
                }
            }

            @Override
            public void onTaskCancelled(int taskId) {
            }
        });
        baseTask.execute();
    }

    /**
     * Delegates straight to the two-argument form.
     */
    public static void loadImage(Activity activity, String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read timeouts send a stalled server down the logged-null
            // path.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            // decodeStream returns null for data it cannot decode, and that null then skips the
            // view update.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            LogU.getInstance("ImageUtils").e("图片加载失败: " + url + " " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
