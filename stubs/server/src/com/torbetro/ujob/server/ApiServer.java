/*
 * Stands in for the app's API server (stubs/server): every endpoint of http/ApiInterface.java on
 * the JDK's HTTP server, form-encoded POSTs answered with HTTP 200 and
 * {"code":200,"msg":"…","message":"…","data":…}; errors carry another code and the text in msg and message.
 * The SMS gateway is not rebuilt: send_message / forget_message print the code on the console.
 * 替身：代替 app 的 API 服务器，数据只在内存里。
 */
package com.torbetro.ujob.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ApiServer {

    interface Handler {
        Object handle(Req req);
    }

    /** 表单字段；没有的字段读作 "" */
    static class Req {
        final Map<String, String> form;

        Req(Map<String, String> form) {
            this.form = form;
        }

        boolean has(String key) {
            return form.containsKey(key);
        }

        String s(String key) {
            String v = form.get(key);
            return v == null ? "" : v;
        }

        int i(String key) {
            return Store.toInt(s(key));
        }
    }

    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    // 这些接口由 Retrofit 按模型解析：出错时不带 data
    private final Set<String> typed = new HashSet<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;

    private ApiServer(int port) throws IOException {
        new SeekerApi(store).addTo(this);
        new CompanyApi(store).addTo(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ujob API 替身已启动: http://127.0.0.1:" + server.port() + "/");
    }

    /** port 为 0 时用一个空闲端口 */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("无法在端口 " + port + " 启动", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** 仅供测试：这个手机号最近一次收到的验证码 */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCodes.get(phone);
        }
    }

    void raw(String path, Handler handler) {
        routes.put(path, handler);
    }

    void typed(String path, Handler handler) {
        routes.put(path, handler);
        typed.add(path);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, Object> body = new LinkedHashMap<>();
        try {
            Handler handler = routes.get(path);
            if (handler == null) throw new Store.ApiError(1004, "接口不存在");
            Req req = new Req(readForm(ex));
            Object data;
            synchronized (store) {
                data = handler.handle(req);
            }
            body.put("code", 200);
            body.put("msg", "操作成功");
            body.put("message", "操作成功");
            body.put("data", data);
        } catch (Store.ApiError e) {
            error(body, path, e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(body, path, 1001, "参数错误");
        }
        byte[] out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void error(Map<String, Object> body, String path, int code, String msg) {
        body.put("code", code);
        body.put("msg", msg);
        body.put("message", msg);
        if (!typed.contains(path)) {
            body.put("data", "");
        }
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }
}
