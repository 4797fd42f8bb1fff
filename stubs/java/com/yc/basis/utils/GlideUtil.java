// Stand-in for the com.yc.basis base library (not served): downloads an image with OkHttp and decodes it with
// BitmapFactory; the listener is called on OkHttp's thread.
package com.yc.basis.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GlideUtil {
    private static final OkHttpClient client = new OkHttpClient();

    public interface Listener {
        void ok(Bitmap bitmap);

        void error();
    }

    public static void getBitmap(String url, Listener listener) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            listener.error();
            return;
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.error();
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                response.close();
                if (bitmap == null) {
                    listener.error();
                } else {
                    listener.ok(bitmap);
                }
            }
        });
    }
}
