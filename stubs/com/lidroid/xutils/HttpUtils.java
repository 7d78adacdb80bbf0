// Stand-in replacement for the xUtils 2 library's HttpUtils: an HttpURLConnection request on a worker thread, answered on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Unlike xUtils 2, whose send returns an HttpHandler that can cancel the request and which also
 * calls onStart and onLoading on the callback, this send returns nothing and calls only onSuccess
 * or onFailure, posted to the main looper from a new thread for each request.
 */
public class HttpUtils {

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(method, url, params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(body));
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
                        }
                    });
                }
            }
        }, "HttpUtils").start();
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            c.setRequestMethod(method.name());
            if (params != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = c.getOutputStream();
                os.write(params.toFormBody().getBytes("UTF-8"));
                os.close();
            }
            int code = c.getResponseCode();
            if (code >= 300) {
                throw new IOException("HTTP " + code + " " + c.getResponseMessage());
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1;) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
