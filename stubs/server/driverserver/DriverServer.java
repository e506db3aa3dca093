// Stand-in for the driver server, on 127.0.0.1 only: drivers from stubs/server/drivers.tsv, the
// rest in memory. Answers are JSON {code, message, data}, code 0 for success. A login code it
// sends is written to standard output, its log.
// Run: java stubs/server/driverserver/DriverServer.java [port]
package driverserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DriverServer {
    public static final String PATH = "/driver/api/rest/v4/";
    public final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> names = new HashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, String> applicants = new HashMap<>();
    public final List<String> locations = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    public DriverServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/drivers.tsv"))) {
            String[] f = line.split("\t");
            if (!line.startsWith("#") && f.length == 3) {
                passwords.put(f[0], f[1]);
                names.put(f[0], f[2]);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PATH, this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    public static void main(String[] args) throws IOException {
        DriverServer server = new DriverServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("driver server stand-in at " + server.baseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> p = form(query != null ? query
                : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer;
        switch (name) {
            case "login": answer = login(p); break;
            case "sendCode": answer = sendCode(p.get("account")); break;
            case "changePassword": answer = changePassword(p); break;
            case "register": answer = register(p); break;
            case "uploadLocation": answer = uploadLocation(p); break;
            case "agreement": answer = "<html><body><h1>服务协议</h1></body></html>"; break;
            default:
                answer = json(404, "没有这个接口", null);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (answer.startsWith("{") ? "application/json" : "text/html") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String login(Map<String, String> p) {
        String account = p.get("account");
        if (account == null || !String.valueOf(p.get("password")).equals(passwords.get(account))) {
            return json(1, "账号或密码错误", null);
        }
        if (p.containsKey("code") && !p.get("code").equals(codes.get(account))) {
            return json(2, "验证码错误", null);
        }
        codes.remove(account);
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return json(0, "登录成功", "{\"name\":" + quote(names.get(account)) + ",\"employToken\":" + quote(token) + "}");
    }

    private String sendCode(String account) {
        if (!passwords.containsKey(account)) {
            return json(1, "账号不存在", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        System.out.println("code for " + account + ": " + code);
        return json(0, "验证码已发送", null);
    }

    private String changePassword(Map<String, String> p) {
        String account = tokens.get(p.get("employToken"));
        if (account == null) {
            return json(4, "登录已过期", null);
        }
        if (!passwords.get(account).equals(p.get("oldPassword"))) {
            return json(3, "原密码错误", null);
        }
        passwords.put(account, p.get("newPassword"));
        tokens.values().removeIf(account::equals);
        return json(0, "修改成功", null);
    }

    private String register(Map<String, String> p) {
        String phone = p.get("phone");
        if (p.getOrDefault("phone", "").isEmpty() || p.getOrDefault("name", "").isEmpty()) {
            return json(5, "请填写姓名和手机号", null);
        }
        if (applicants.containsKey(phone) || passwords.containsKey(phone)) {
            return json(6, "该手机号已申请", null);
        }
        applicants.put(phone, p.get("name") + " " + p.get("lat") + "," + p.get("lng"));
        return json(0, "申请已提交", null);
    }

    private String uploadLocation(Map<String, String> p) {
        String account = tokens.get(p.get("employToken"));
        if (account == null) {
            return json(4, "登录已过期", null);
        }
        locations.add(account + " " + p.get("lat") + "," + p.get("lng"));
        return json(0, "ok", null);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String json(int code, String message, String data) {
        return "{\"code\":" + code + ",\"message\":" + quote(message) + ",\"data\":" + data + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
