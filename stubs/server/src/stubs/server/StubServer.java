/*
 * Stand-in for the app's backend (https://api.clinic-app.example/), which can't be had: a small
 * HTTPS server on the JDK's com.sun.net.httpserver that does the real work in memory. Doctors and
 * notices come from doctors.csv and notices.csv beside it. Besides the app's calls it has two routes
 * of its own: GET stub/sms?mobile= (the last code "sent by SMS") and POST stub/doctor (the doctor's
 * side of an order), see the README.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static final String HOST = "https://api.clinic-app.example/";
    static final Set<String> OPEN = Set.of("11", "12", "14", "15", "13");
    /** A doctor is busy from accepting an order until the visit is done. */
    static final Set<String> BUSY = Set.of("12", "14", "15");
    static final Set<String> PUBLIC = Set.of("site/token", "site/captcha", "users/signup", "users/login", "users/password");

    static class User {
        String id, username, mobile, email, password, avatarUrl = "";
        final Set<String> readNotices = new HashSet<>();
        final Set<String> collection = new LinkedHashSet<>();
    }

    static class Order {
        String id, userId, doctorId, status = "11", address, orderNo;
        double lat, lng;
        Map<String, Object> bill;
    }

    final Map<String, User> usersByMobile = new HashMap<>();
    final Map<String, User> usersById = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Set<String> tokens = new HashSet<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<String[]> doctors, notices;
    final List<String> advice = new ArrayList<>(), complaints = new ArrayList<>();
    final Random random = new Random();
    int nextUser = 1, nextOrder = 1000;

    StubServer(Path dir) throws IOException {
        doctors = csv(dir.resolve("doctors.csv"));
        notices = csv(dir.resolve("notices.csv"));
    }

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(System.getProperty("stub.dir", "stubs/server"));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        StubServer stub = new StubServer(dir);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir.resolve("keystore.p12").toFile())) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", stub::handle);
        server.start();
        System.out.println("stub server on https://api.clinic-app.example:" + port + "/");
    }

    static List<String[]> csv(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split(","));
        }
        return rows;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Object answer;
        try {
            if (path.startsWith("uploads/")) {
                byte[] img;
                synchronized (this) {
                    img = uploads.get(path.substring(8));
                }
                send(ex, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
                return;
            }
            Map<String, Object> params = params(ex);
            synchronized (this) {
                answer = route(ex, path, params);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = fail("服务器错误");
        }
        if (answer == null) {
            send(ex, 404, "application/json; charset=utf-8", json(fail("没有这个接口")).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", json(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    Map<String, Object> route(HttpExchange ex, String path, Map<String, Object> p) {
        if (path.startsWith("stub/")) return stubRoute(path, p);
        if (path.equals("site/token")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            return ok("token", token);
        }
        if (!csrfValid(ex.getRequestHeaders().getFirst("csrf-token"), path)) return fail("非法请求");
        User user = sessionUser(ex);
        if (!PUBLIC.contains(path) && user == null) return Map.of("ok", 401, "message", "登录已失效，请重新登录");
        switch (path) {
        case "site/captcha": {
            String mobile = s(p, "mobile");
            if (!mobile.matches("\\d{11}")) return fail("手机号格式不正确");
            String code = String.format("%05d", random.nextInt(100000));
            codes.put(mobile, code);
            System.out.println("SMS to " + mobile + ": 您的验证码是" + code);
            return ok();
        }
        case "users/signup": {
            String mobile = s(p, "mobile");
            if (!codeMatches(mobile, s(p, "code"))) return fail("验证码错误");
            if (usersByMobile.containsKey(mobile)) return fail("该手机号已注册");
            if (s(p, "username").isEmpty() || s(p, "password").isEmpty()) return fail("用户名和密码不能为空");
            User u = new User();
            u.id = String.valueOf(nextUser++);
            u.username = s(p, "username");
            u.mobile = mobile;
            u.email = s(p, "email");
            u.password = s(p, "password");
            usersByMobile.put(mobile, u);
            usersById.put(u.id, u);
            codes.remove(mobile);
            return ok();
        }
        case "users/login": {
            User u = usersByMobile.get(s(p, "mobile"));
            if (u == null || !u.password.equals(s(p, "password"))) return fail("手机号或密码错误");
            String session = UUID.randomUUID().toString();
            sessions.put(session, u.id);
            ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/");
            Order o = openOrder(u);
            long unread = notices.stream().filter(n -> !u.readNotices.contains(n[0])).count();
            return ok("id", u.id, "username", u.username, "email", u.email, "status", o == null ? "10" : o.status,
                    "order_id", o == null ? "" : o.id, "avatarUrl", u.avatarUrl, "newNotice", String.valueOf(unread));
        }
        case "users/password": {
            User u = usersByMobile.get(s(p, "mobile"));
            if (u == null) return fail("该手机号未注册");
            if (!codeMatches(u.mobile, s(p, "code"))) return fail("验证码错误");
            if (s(p, "password").isEmpty()) return fail("密码不能为空");
            u.password = s(p, "password");
            codes.remove(u.mobile);
            return ok();
        }
        case "users/logout":
            sessions.remove(sessionId(ex));
            return ok();
        case "users/view": {
            User u = usersById.getOrDefault(s(p, "user_id"), user);
            return ok("username", u.username, "mobile", u.mobile, "email", u.email);
        }
        case "users/setting": {
            String mobile = s(p, "mobile");
            if (!mobile.isEmpty() && !mobile.equals(user.mobile)) {
                if (!codeMatches(mobile, s(p, "code"))) return fail("验证码错误");
                if (usersByMobile.containsKey(mobile)) return fail("该手机号已注册");
                codes.remove(mobile);
                usersByMobile.remove(user.mobile);
                user.mobile = mobile;
                usersByMobile.put(mobile, user);
            }
            if (!s(p, "username").isEmpty()) user.username = s(p, "username");
            if (!s(p, "email").isEmpty()) user.email = s(p, "email");
            if (!s(p, "password").isEmpty()) user.password = s(p, "password");
            return ok();
        }
        case "users/avatar": {
            if (!(p.get("file") instanceof byte[])) return fail("请选择图片");
            String name = UUID.randomUUID() + ".jpg";
            uploads.put(name, (byte[]) p.get("file"));
            user.avatarUrl = HOST + "uploads/" + name;
            return ok("url", user.avatarUrl);
        }
        case "users/advice":
            if (s(p, "content").isEmpty()) return fail("内容不能为空");
            advice.add(user.id + ": " + s(p, "content"));
            return ok();
        case "users/status": {
            Order o = openOrder(user);
            if (o == null) return ok("status", "10", "order_id", "", "user_id", user.id);
            String[] d = doctor(o.doctorId);
            return ok("order_id", o.id, "status", o.status, "distance", distance(o.lat, o.lng, d), "user_id", user.id,
                    "username", d[1], "doctor_id", d[0], "avatarUrl", avatar(d), "mobile", d[5], "email", "", "address", o.address);
        }
        case "notice/index": {
            List<Object> list = new ArrayList<>();
            for (String[] n : notices) list.add(Map.of("id", n[0], "title", n[1], "content", n[2]));
            return ok("notices", list);
        }
        case "notice/view":
            for (String[] n : notices) {
                if (s(p, "notice_id").isEmpty() || Integer.parseInt(n[0]) <= Integer.parseInt(s(p, "notice_id"))) {
                    user.readNotices.add(n[0]);
                }
            }
            return ok();
        case "order/create": {
            double lat = Double.parseDouble(s(p, "latitude")), lng = Double.parseDouble(s(p, "longitude"));
            Set<String> skip = Set.of(s(p, "doctor_ids").split(","));
            List<Map<String, Object>> found = new ArrayList<>();
            for (String[] d : doctors) {
                long metres = distance(lat, lng, d);
                if (d[2].equals(s(p, "qualifications")) && !skip.contains(d[0]) && !busy(d[0]) && metres <= 30000) {
                    found.add(Map.of("distance", metres, "doctor", doctorJson(d)));
                }
            }
            found.sort((a, b) -> Long.compare((Long) a.get("distance"), (Long) b.get("distance")));
            return ok("docdors", found);
        }
        case "order/confirm": {
            String[] d = doctor(s(p, "doctor_id"));
            if (d == null) return fail("没有这位医师");
            Order open = openOrder(user);
            if (open != null && !open.status.equals("11")) return fail("您还有未完成的订单");
            if (open != null) open.status = "10"; // switching doctor: the order not yet accepted gives way
            if (busy(d[0])) return fail("该医师正忙，请选择其他医师");
            Order o = new Order();
            o.id = String.valueOf(nextOrder++);
            o.userId = user.id;
            o.doctorId = d[0];
            o.lat = Double.parseDouble(s(p, "latitude"));
            o.lng = Double.parseDouble(s(p, "longitude"));
            o.address = o.lat + "," + o.lng;
            o.orderNo = "RV" + System.currentTimeMillis() + o.id;
            orders.put(o.id, o);
            return ok("id", o.id);
        }
        }
        Order o = orders.get(s(p, "order_id"));
        if (o != null && !o.userId.equals(user.id)) o = null; // another user's order is not found
        switch (path) {
        case "order/view": {
            if (o == null) return fail("订单不存在");
            String[] d = doctor(o.doctorId);
            return ok("id", o.id, "doctor_id", d[0], "username", d[1], "mobile", d[5], "email", "", "avatarUrl", avatar(d),
                    "score", d[6], "hospital", d[3], "address", o.address, "distance", distance(o.lat, o.lng, d),
                    "certificate_code", d[4], "working_time", d[7]);
        }
        case "order/exit":
            if (o == null) return fail("订单不存在");
            if (!o.status.equals("11")) return fail("医师已接单，订单无法取消");
            o.status = "10";
            return ok();
        case "order/visit":
            return move(o, "14", "15");
        case "order/refuse":
            return move(o, "14", "10");
        case "order/detail": {
            if (o == null) return fail("订单不存在");
            if (o.bill == null) return fail("订单尚未完成");
            String[] d = doctor(o.doctorId);
            Map<String, Object> r = new LinkedHashMap<>(o.bill);
            r.putAll(ok("is_collect", user.collection.contains(d[0]) ? 1 : 0, "username", d[1], "certificate_code", d[4],
                    "hospital", d[3], "mobile", d[5], "doctor_id", d[0], "avatarUrl", avatar(d), "score", d[6],
                    "working_time", d[7], "order_no", o.orderNo));
            return r;
        }
        case "order/score":
            if (s(p, "score").isEmpty()) return fail("请为医师评分");
            return move(o, "13", "10");
        case "collection/create": {
            String id = s(p, "doctor_id").isEmpty() ? s(p, "did") : s(p, "doctor_id");
            if (doctor(id) == null) return fail("没有这位医师");
            user.collection.add(id);
            return ok();
        }
        case "collection/delete":
            user.collection.remove(s(p, "doctor_id"));
            return ok();
        case "collection/index": {
            List<Object> list = new ArrayList<>();
            for (String id : user.collection) {
                String[] d = doctor(id);
                list.add(Map.of("doctorId", d[0], "doctorName", d[1], "doctorAvatar", avatar(d), "doctorQualifications", d[2],
                        "dcotorHospital", d[3], "doctorWorking", d[7], "doctorMobile", d[5], "doctorScore", d[6]));
            }
            return ok("collection", list);
        }
        case "complaint/create":
            if (s(p, "content").isEmpty()) return fail("内容不能为空");
            complaints.add(s(p, "doctor_id") + ": " + s(p, "content"));
            return ok();
        }
        return null;
    }

    /** The stub's own routes: the last SMS code of a mobile, and the doctor's side of an order. */
    Map<String, Object> stubRoute(String path, Map<String, Object> p) {
        if (path.equals("stub/sms")) {
            String code = codes.get(s(p, "mobile"));
            return code == null ? fail("没有发送过验证码") : ok("code", code);
        }
        if (!path.equals("stub/doctor")) return null;
        Order o = orders.get(s(p, "order_id"));
        if (o == null) return fail("订单不存在");
        String action = s(p, "action");
        String[][] steps = { { "accept", "11", "12" }, { "visit", "12", "14" }, { "done", "15", "13" } };
        for (String[] step : steps) {
            if (step[0].equals(action)) {
                if (!o.status.equals(step[1])) return fail("订单状态为" + o.status + "，不能" + action);
                o.status = step[2];
                if (action.equals("done")) o.bill = bill(p);
                return ok("status", o.status);
            }
        }
        return fail("action: accept, visit or done");
    }

    /** The bill of a done order: registration, medicine, notes and drugs "name:num:price:specifications;...". */
    static Map<String, Object> bill(Map<String, Object> p) {
        double registration = Double.parseDouble(s(p, "registration").isEmpty() ? "0" : s(p, "registration"));
        double medicine = Double.parseDouble(s(p, "medicine").isEmpty() ? "0" : s(p, "medicine"));
        List<Object> drugs = new ArrayList<>();
        for (String drug : s(p, "drugs").split(";")) {
            String[] f = drug.split(":");
            if (f.length == 4) drugs.add(Map.of("name", f[0], "num", Integer.parseInt(f[1]), "price", f[2], "specifications", f[3]));
        }
        return Map.of("registration", registration, "medicine", medicine, "cope_with", registration + medicine,
                "real_pay", registration + medicine, "content", s(p, "content"), "drug", drugs);
    }

    Map<String, Object> move(Order o, String from, String to) {
        if (o == null) return fail("订单不存在");
        if (!o.status.equals(from)) return fail("订单状态已改变");
        o.status = to;
        return ok();
    }

    Order openOrder(User u) {
        for (Order o : orders.values()) {
            if (o.userId.equals(u.id) && OPEN.contains(o.status)) return o;
        }
        return null;
    }

    boolean busy(String doctorId) {
        for (Order o : orders.values()) {
            if (o.doctorId.equals(doctorId) && BUSY.contains(o.status)) return true;
        }
        return false;
    }

    String[] doctor(String id) {
        for (String[] d : doctors) {
            if (d[0].equals(id)) return d;
        }
        return null;
    }

    static Map<String, Object> doctorJson(String[] d) {
        return Map.of("id", d[0], "avatar", avatar(d), "certificate_code", d[4], "lat", d[8], "lng", d[9], "mobile", d[5],
                "username", d[1], "score", d[6], "hospital", d[3], "working_time", d[7]);
    }

    static String avatar(String[] d) {
        return d.length > 10 ? d[10] : "";
    }

    /** Great-circle distance in metres from the point to the doctor. */
    static long distance(double lat, double lng, String[] d) {
        double lat2 = Math.toRadians(Double.parseDouble(d[8])), lat1 = Math.toRadians(lat);
        double dLat = lat2 - lat1, dLng = Math.toRadians(Double.parseDouble(d[9]) - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    boolean codeMatches(String mobile, String code) {
        return !code.isEmpty() && code.equals(codes.get(mobile));
    }

    String sessionId(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("SESSION=([\\w-]+)").matcher(cookie == null ? "" : cookie);
        return m.find() ? m.group(1) : null;
    }

    User sessionUser(HttpExchange ex) {
        String id = sessions.get(sessionId(ex));
        return id == null ? null : usersById.get(id);
    }

    /** base64 {"sign": md5(token + path + time), "token": base64(token), "key": base64(time)}, token issued or empty. */
    boolean csrfValid(String header, String path) {
        try {
            Base64.Decoder b64 = Base64.getMimeDecoder();
            String json = new String(b64.decode(header), StandardCharsets.UTF_8);
            String token = new String(b64.decode(field(json, "token")), StandardCharsets.UTF_8);
            String time = new String(b64.decode(field(json, "key")), StandardCharsets.UTF_8);
            if (!token.isEmpty() && !tokens.contains(token)) return false;
            byte[] md5 = MessageDigest.getInstance("MD5").digest((token + path + time).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) hex.append(String.format("%02x", b));
            return hex.toString().equals(field(json, "sign"));
        } catch (Exception e) {
            return false;
        }
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        if (!m.find()) throw new IllegalArgumentException(name);
        return m.group(1).replace("\\/", "/").replace("\\n", "");
    }

    /** Query string and form or multipart body; a multipart file part comes as byte[]. */
    static Map<String, Object> params(HttpExchange ex) throws IOException {
        Map<String, Object> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            byte[] boundary = ("--" + type.replaceAll(".*boundary=", "")).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int next = indexOf(body, boundary, start + boundary.length);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                ByteArrayOutputStream part = new ByteArrayOutputStream();
                part.write(body, headEnd + 4, next - 2 - headEnd - 4);
                if (name.find()) {
                    p.put(name.group(1), head.contains("filename=") ? part.toByteArray() : part.toString(StandardCharsets.UTF_8));
                }
                start = next;
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    static void form(String encoded, Map<String, Object> p) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static String s(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v instanceof String ? ((String) v).trim() : "";
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ok", 1);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ok", 0);
        m.put("message", message);
        return m;
    }

    static String json(Object v) {
        if (v instanceof Map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (b.length() > 1) b.append(',');
                b.append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return b.append('}').toString();
        }
        if (v instanceof List) {
            StringBuilder b = new StringBuilder("[");
            for (Object o : (List<?>) v) {
                if (b.length() > 1) b.append(',');
                b.append(json(o));
            }
            return b.append(']').toString();
        }
        if (v instanceof Number) return v.toString();
        return "\"" + String.valueOf(v).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
