/*
 * The SDK's requests: a form POST to H.URL_V5 + path off the UI thread, whose JSON answer
 * ({"code":0,"msg":..,"data":..}) comes back on the UI thread. A request that fails answers code -1
 * with the failure's message.
 */
package com.elvano.sdk.gtarcade.ko.common.util;

import android.os.Handler;
import android.os.Looper;

import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.module.base.Account;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's form POSTs and hands back their JSON answer. post fixes the address, runs
 * request on a new thread and posts its result to a Handler on the main looper, so the callback
 * runs on the UI thread. request writes the body that encode builds and reads the answer. An IO or
 * JSON failure becomes {"code":-1,"msg":..}, with no data. tokenParams gives a map that callers
 * fill before posting, as UpgradeManager.postOAuth does.
 */
public class HttpUtils {

    public interface Callback {
        void onResponse(JSONObject response);
    }

    public static void post(final String path, final Map<String, String> params, final Callback callback) {
        // The address is read now, so changing H.URL_V5 afterwards does not redirect a request
        // already posted.
        final String url = H.URL_V5 + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject response = request(url, params);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response);
                    }
                });
            }
        }).start();
    }

    /**
     * The parameters that name the logged-in account: its token ("" when nobody is logged in).
     */
    public static Map<String, String> tokenParams() {
        Account account = SdkConfig.getInstance().getAccount();
        // A new map each call, so a caller can put its own parameters in without touching another
        // request's.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", account == null ? "" : account.getToken());
        return params;
    }

    /**
     * The parameters as a form body or query: a=1&b=2, each part URL-encoded.
     */
    public static String encode(Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The & goes before every pair but the first, and a null value is sent as "null".
                // Example: {type=facebook, openId=a b} gives type=facebook&openId=a+b, in the
                // HashMap's iteration order, which is not fixed.
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return form.toString();
    }

    private static JSONObject request(String url, Map<String, String> params) {
        GtaLog.d("post " + url);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A connect or read that takes over ten seconds throws an IOException and so answers
            // code -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(encode(params).getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            // Status 400 and above reads the error stream, so a JSON error body from the server
            // reaches the caller with the server's own code.
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            // A failing status with no body at all, such as a bare 404, fails with the message
            // "HTTP 404".
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream stream = in) {
                byte[] buffer = new byte[4096];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            GtaLog.d("post " + url + " failed: " + e);
            JSONObject failure = new JSONObject();
            try {
                failure.put("code", -1);
                // String.valueOf keeps the key when the exception has no message, since putting a
                // null value would leave msg out.
                failure.put("msg", String.valueOf(e.getMessage()));
            } catch (JSONException ignored) {
            }
            return failure;
        }
    }
}
