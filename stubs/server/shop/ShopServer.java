/*
 * Stand-in for the shop's back-end, which can't be had here: a small working server on the JDK's
 * HTTP server, holding its state in memory and starting from the seed data in stubs/server/seed.json.
 * The tests and the launcher start it on a free port of this machine and point HttpApi at it.
 */
package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ShopServer {
    private final HttpServer server;
    private final String base;
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> userIds = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JSONArray> orders = new HashMap<>();
    private final Map<String, JSONArray> messages = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final JSONArray market;
    /** The upgrade record the app is offered; tests change it. */
    public final JSONObject upgrade;
    /** How long each answer waits, in ms; tests set it to play a slow server. */
    public volatile long delay;

    public static ShopServer start() throws IOException {
        return new ShopServer(JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)));
    }

    private ShopServer(JSONObject seed) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        for (Object o : seed.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            String phone = user.getString("phone");
            userIds.put(phone, user.getString("id"));
            orders.put(phone, user.getJSONArray("orders"));
            JSONArray list = new JSONArray();
            for (Object m : user.getJSONArray("messages")) {
                JSONObject message = (JSONObject) m;
                if (message.containsKey("fileUrl")) {
                    message.put("fileUrl", message.getString("fileUrl").replace("/files/", base + "/files/"));
                }
                message.put("created", String.valueOf(parseTime(message.getString("createdStr"))));
                list.add(message);
            }
            messages.put(phone, list);
        }
        market = seed.getJSONArray("market");
        upgrade = seed.getJSONObject("upgrade");
        upgrade.put("pathAndroid", base + upgrade.getString("pathAndroid"));
        for (Map.Entry<String, Object> file : seed.getJSONObject("files").entrySet()) {
            files.put(file.getKey(), file.getValue().toString().getBytes(StandardCharsets.UTF_8));
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /** Scheme, host and port of this server, for HttpApi.serverOverride. */
    public String baseUrl() {
        return base;
    }

    /** The last code sent to that phone: the SMS is the device's part, so it is read here. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    public synchronized JSONArray messagesOf(String phone) {
        return messages.get(phone);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> uploads = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, uploads);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        byte[] reply;
        String contentType = "application/json; charset=utf-8";
        int status = 200;
        synchronized (this) {
            if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                reply = files.get(path.substring(7));
                contentType = "application/octet-stream";
            } else {
                Object answer = answer(path, params, uploads);
                if (answer == null) {
                    status = 404;
                    answer = reply("404");
                }
                reply = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private Object answer(String path, Map<String, String> params, Map<String, byte[]> uploads) {
        String phone = phoneOf(params.get("authToken"));
        switch (path) {
            case "/api/code/send/registerorlogin": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(params.get("phone"), code);
                System.out.println("ShopServer: SMS code " + code + " for " + params.get("phone"));
                return reply("2000");
            }
            case "/api/app/login": {
                String mobile = params.get("mobile");
                if (mobile == null || !params.get("code").equals(codes.get(mobile))) {
                    return reply("1001");
                }
                codes.remove(mobile);
                if (!userIds.containsKey(mobile)) {
                    userIds.put(mobile, String.valueOf(2000 + userIds.size()));
                    orders.put(mobile, new JSONArray());
                    messages.put(mobile, new JSONArray());
                }
                String token = Long.toHexString(random.nextLong());
                tokens.put(token, mobile);
                JSONObject user = new JSONObject();
                user.put("id", userIds.get(mobile));
                JSONObject data = new JSONObject();
                data.put("authToken", token);
                data.put("user", user);
                return reply("0").fluentPut("data", data);
            }
            case "/api/app/upgrade":
                return reply("0").fluentPut("status", 0).fluentPut("data", upgrade);
            case "/api/basic/resources/daily/query": {
                JSONArray rows = new JSONArray();
                for (Object row : market) {
                    if (((JSONObject) row).getString("cityName").equals(params.get("cityName"))) {
                        rows.add(row);
                    }
                }
                return new JSONObject().fluentPut("status", 0).fluentPut("data",
                        page(rows, Integer.parseInt(params.get("start")), Integer.parseInt(params.get("length"))));
            }
            case "/api/orders/queryForMarket": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> user : userIds.entrySet()) {
                    if (user.getValue().equals(params.get("userId"))) {
                        list = page(orders.get(user.getKey()), Integer.parseInt(params.get("pageIndex")),
                                Integer.parseInt(params.get("pageSize")));
                    }
                }
                return new JSONObject().fluentPut("status", 0).fluentPut("data", new JSONObject().fluentPut("list", list));
            }
        }
        if (phone == null) {
            return path.startsWith("/api/") || path.startsWith("/common/") ? reply("0001") : null;
        }
        switch (path) {
            case "/api/app/logout":
                tokens.remove(params.get("authToken"));
                return reply("0");
            case "/api/app/req/callme":
                addMessage(phone, "1", new JSONObject());
                return reply("7000");
            case "/common/uploadfileall": {
                if (uploads.isEmpty()) {
                    return reply("4000");
                }
                Map.Entry<String, byte[]> upload = uploads.entrySet().iterator().next();
                String name = files.size() + "-" + upload.getKey();
                files.put(name, upload.getValue());
                return new JSONObject().fluentPut("code", 6000).fluentPut("data", base + "/files/" + name);
            }
            case "/api/app/req/img":
                addMessage(phone, "2", new JSONObject().fluentPut("fileUrl", params.get("imgList")));
                return new JSONObject().fluentPut("code", 7000);
            case "/api/app/msg/list": {
                String since = params.get("lastDateTime");
                JSONArray newer = new JSONArray();
                for (Object o : messages.get(phone)) {
                    JSONObject message = (JSONObject) o;
                    if (since == null || message.getString("createdStr").compareTo(since) > 0) {
                        newer.add(0, message);
                    }
                }
                return reply("7000").fluentPut("data", newer);
            }
            case "/api/app/buy/history":
                return reply("7000").fluentPut("data", boughtItems(phone));
            case "/api/app/req/buyagain": {
                JSONArray items = new JSONArray();
                for (String id : params.get("ids").split(",")) {
                    for (Object o : boughtItems(phone)) {
                        JSONObject bought = (JSONObject) o;
                        if (bought.getString("id").equals(id)) {
                            items.add(new JSONObject().fluentPut("categoryName", bought.get("categoryName"))
                                    .fluentPut("materialName", bought.get("materialName"))
                                    .fluentPut("factoryName", bought.get("factoryName"))
                                    .fluentPut("spec1", bought.get("spec")));
                        }
                    }
                }
                if (items.isEmpty()) {
                    return reply("4000");
                }
                addMessage(phone, "4", new JSONObject().fluentPut("items", items));
                return reply("7000");
            }
        }
        return null;
    }

    /** Each distinct goods line of the user's orders, once, with an id made from where it was found. */
    private JSONArray boughtItems(String phone) {
        JSONArray result = new JSONArray();
        List<String> seen = new ArrayList<>();
        JSONArray list = orders.get(phone);
        for (int i = 0; i < list.size(); i++) {
            JSONArray items = list.getJSONObject(i).getJSONArray("items");
            for (int j = 0; j < items.size(); j++) {
                JSONObject item = items.getJSONObject(j);
                String key = item.getString("nsortName") + item.getString("material") + item.getString("spec")
                        + item.getString("factory");
                if (!seen.contains(key)) {
                    seen.add(key);
                    result.add(new JSONObject().fluentPut("id", i + "-" + j)
                            .fluentPut("categoryName", item.get("nsortName")).fluentPut("materialName", item.get("material"))
                            .fluentPut("spec", item.get("spec")).fluentPut("factoryName", item.get("factory")));
                }
            }
        }
        return result;
    }

    private void addMessage(String phone, String type, JSONObject message) {
        long now = Math.max(System.currentTimeMillis(), lastCreated(phone) + 1000);
        message.put("type", type);
        message.put("created", String.valueOf(now));
        message.put("createdStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        messages.get(phone).add(message);
    }

    /** Newer than every message the user has, so the per-user cursor never skips one. */
    private long lastCreated(String phone) {
        JSONArray list = messages.get(phone);
        return list.isEmpty() ? 0 : list.getJSONObject(list.size() - 1).getLongValue("created");
    }

    private String phoneOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    private static JSONObject reply(String code) {
        return new JSONObject().fluentPut("code", code);
    }

    private static JSONArray page(JSONArray rows, int pageNumber, int size) {
        JSONArray page = new JSONArray();
        for (int i = (pageNumber - 1) * size; i >= 0 && i < rows.size() && i < pageNumber * size; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static long parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Form fields go to params; each file part to uploads under its file name. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> uploads) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = new String(part.substring(0, headerEnd).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                uploads.put(headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"),
                        content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
