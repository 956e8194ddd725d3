/*
 * STAND-IN for the SDK's game server behind H.URL_V5, which can't be had here: a JDK HTTP server
 * on 127.0.0.1 that answers the SDK's form POSTs from what it receives and keeps in memory
 * (accounts by device id, tokens, binds). Every answer is {"code":0|error,"msg":..,"data":..}.
 * Start it, then point the SDK at it: H.URL_V5 = server.url().
 */
package com.elvano.sdk.gtarcade.ko.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GameServer implements HttpHandler {
    private static final String ROOT = "/sdk/";

    private final HttpServer mServer;
    private final Map<String, String> mUidByDevice = new HashMap<String, String>();
    private final Map<String, String> mUidByToken = new HashMap<String, String>();
    /** "type:openId" of each bound third-party user, to its uid */
    private final Map<String, String> mUidBySocial = new HashMap<String, String>();
    private final Set<String> mPhoneBound = new HashSet<String>();
    private final Set<String> mUpgraded = new HashSet<String>();

    private GameServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext(ROOT, this);
        mServer.start();
    }

    public static GameServer start() throws IOException {
        return new GameServer();
    }

    /** the base that H.URL_V5 takes, ending with a slash */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + ROOT;
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath().substring(ROOT.length()), form(exchange.getRequestBody()));
        } catch (JSONException e) {
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static JSONObject answer(int code, String msg, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }

    private synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
        if ("v5/config".equals(path)) {
            JSONArray config = new JSONArray();
            config.put(new JSONObject().put("key", "supportUrl").put("value", url() + "support"));
            config.put(new JSONObject().put("key", "H5UserHome").put("value", url() + "home"));
            config.put(new JSONObject().put("key", "supportEmail").put("value", "support@127.0.0.1"));
            config.put(new JSONObject().put("key", "noticeUrl").put("value", url() + "notice"));
            return answer(0, "ok", config);
        }
        if ("v5/tLogin".equals(path)) {
            String deviceId = form.get("deviceId");
            if (deviceId == null || deviceId.isEmpty()) {
                return answer(3, "deviceId is missing", null);
            }
            if (!mUidByDevice.containsKey(deviceId)) {
                mUidByDevice.put(deviceId, String.valueOf(10001 + mUidByDevice.size()));
            }
            return login(mUidByDevice.get(deviceId));
        }
        String uid = mUidByToken.get(form.get("token"));
        if (uid == null) {
            return answer(1, "unknown token: log in first", null);
        }
        switch (path) {
            case "v5/logout":
                mUidByToken.remove(form.get("token"));
                return answer(0, "logged out", null);
            case "v5/chkBind":
                return answer(0, "ok", new JSONObject().put("phone", mPhoneBound.contains(uid)));
            case "v5/bindPhone":
                mPhoneBound.add(uid);
                return answer(0, "phone bound", null);
            case "v5/socialBind":
            case "v5/otherAccountUpgrade":
                String social = form.get("type") + ":" + form.get("openId");
                String owner = mUidBySocial.get(social);
                if (owner != null && !owner.equals(uid)) {
                    return answer(2, social + " is bound to another account", null);
                }
                mUidBySocial.put(social, uid);
                if (path.equals("v5/socialBind")) {
                    return answer(0, "bound", null);
                }
                mUpgraded.add(uid);
                return login(uid);
            default:
                return answer(404, "unknown path " + path, null);
        }
    }

    /** a new token for the account */
    private JSONObject login(String uid) throws JSONException {
        String token = UUID.randomUUID().toString();
        mUidByToken.put(token, uid);
        return answer(0, "ok", new JSONObject().put("uid", uid).put("token", token)
                .put("guest", !mUpgraded.contains(uid)).put("loginTs", String.valueOf(System.currentTimeMillis() / 1000)));
    }
}
