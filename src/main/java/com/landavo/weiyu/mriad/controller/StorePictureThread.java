/*
 * Downloads an image over HTTP on its own thread, decodes it into a bitmap and inserts it into the
 * device's media store images, then broadcasts a media-scanner request for the location the store
 * returns. WeiyuUtilityController.storePicture creates and starts one thread per request, passing
 * itself so run can reach its context. Each thread owns its own HTTP client, and the finally block
 * shuts that client down on every path, including the early return and any exception.
 */
package com.landavo.weiyu.mriad.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import com.landavo.weiyu.util.L;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 功能：
 * 1.从指定的url下载图片并保存到系统相册。
 */
final class StorePictureThread extends Thread {

    /**
     * Passed unchanged to HttpGet; a malformed address makes that constructor throw inside run's
     * try, so the catch handles it.
     */
    private String url;
    /**
     * Used only for its context, to reach the content resolver and to send the scanner broadcast.
     */
    private WeiyuUtilityController controller;

    StorePictureThread(WeiyuUtilityController controller, String url) {
        super();
        this.controller = controller;
        this.url = url;
    }

    @Override
    public final void run() {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        try {
            InputStream inputstream = null;

            HttpGet httpget = new HttpGet(url);
            httpget.addHeader("Connection", "close");

            HttpResponse response = httpclient.execute(httpget);
            // Any status other than 200 leaves inputstream null, so run returns without saving
            // anything.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity httpentity = response.getEntity();
                inputstream = httpentity.getContent();
            }

            if (inputstream == null) {
                return;
            }

            Options bitmapOpts = new Options();
            bitmapOpts.inJustDecodeBounds = false;
            // Decodes full pixels, not just bounds, at four bytes per pixel; a 1000x1000 image
            // needs about 4 MB.
            bitmapOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeStream(inputstream, null, bitmapOpts);
            long currentTimeMillis = System.currentTimeMillis();
            // The millisecond clock gives titles such as "picture-12345.jpg", so two saves rarely
            // share a title.
            String filename = "picture-" + currentTimeMillis + ".jpg";

            // insertImage returns the new entry's content URI as a string, or null when the insert
            // fails.
            String filePath = Media.insertImage(controller.context.getContentResolver(), bitmap, filename, "");
            if (filePath != null) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.parse(filePath);
                intent.setData(uri);
                controller.context.sendBroadcast(intent);
            } else {
                L.e("AdsMOGO SDK", "MOGORM storePicture filePath is null");
            }

        } catch (Exception e) {
            String msg = "Exception addPicture event: " + e.getMessage();
            L.e("AdsMOGO SDK", "MOGORM storePicture err:" + msg);
        } finally {
            // Runs after the early return as well, releasing the client's connections.
            httpclient.getConnectionManager().shutdown();
        }
    }

}
