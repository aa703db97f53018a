/*
 * Clickable span that colours its text blue. A click opens a dialog holding an empty ImageView,
 * downloads the image on a new thread and posts the bitmap back to the main thread. Tapping the
 * image closes the dialog.
 */
package com.raldelin.standard.exam;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;

import com.raldelin.standard.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 试题中“图1”“图2”这类可点击的说明文字：点击后在对话框中显示该图片。
 */
public class ShuoMClickableSpan extends ClickableSpan {

    /**
     * Used only as the image's content description.
     */
    private final String string;
    private final Context context;
    private final String url;

    public ShuoMClickableSpan(String string, Context context, String url) {
        this.string = string;
        this.context = context;
        this.url = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super runs first so its link styling, such as the underline, stays in place; then the
        // colour is replaced with blue.
        ds.setColor(context.getResources().getColor(R.color.blue));
    }

    @Override
    public void onClick(View widget) {
        // The dialog is shown before the download starts, so it stays blank until the bitmap
        // arrives, or for good if the download fails.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        final ImageView imageView = new ImageView(context);
        imageView.setContentDescription(string);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        dialog.show();
        // Bound to the main looper because the ImageView may only be changed on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Only the connection step is limited, to 3000 ms.
                    connection.setConnectTimeout(3000);
                    InputStream in = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode, and
                    // setImageBitmap(null) then leaves the view empty.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any failure is only printed; the dialog stays open with no image.
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
