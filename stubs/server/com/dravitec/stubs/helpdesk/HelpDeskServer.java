/*
 * Stand-in for the help-desk service that the embedded SDK (com.cyvelix / com.valvavia.cyvelix)
 * calls: a JDK HttpsServer on 127.0.0.1 answering the SDK's /sdkmobile/ calls (tickets,
 * comments with paging, attachments, ticket fields, init/verify, push tokens, custom fields) from
 * the tickets, comments, attachments and users it keeps. Its certificate is made at start with the
 * JDK's keytool; trustInThisJvm() makes this JVM's https clients trust it.
 * Runnable alone: java ... com.dravitec.stubs.helpdesk.HelpDeskServer [port] [appid]
 */
package com.dravitec.stubs.helpdesk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class HelpDeskServer {

    public static final String STATUS_NEW = "新建";
    public static final String STATUS_CLOSED = "已关闭";
    private static final String PASSWORD = "helpdesk";
    private static SSLContext sslContext;

    private final String appId;
    private HttpsServer server;
    private int nextTicketId = 1;
    private int nextCommentId = 1;
    private final Map<String, Ticket> tickets = new LinkedHashMap<>();
    private final Map<String, Attachment> attachments = new HashMap<>();
    /** verified end users: email -> name */
    private final Map<String, String> endUsers = new HashMap<>();
    /** push tokens: device token -> email */
    private final Map<String, String> pushTokens = new HashMap<>();
    /** the desk's active custom ticket fields: name -> title (set up by the desk, not by the app) */
    private final Map<String, String> ticketFields = new LinkedHashMap<>();

    public static class Ticket {
        public String id;
        public String email;
        public String title;
        public String status = STATUS_NEW;
        public long createdAt;
        public final Map<String, String> customFields = new LinkedHashMap<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public String id;
        public String author;
        public String content;
        public long createdAt;
        public final List<String> tokens = new ArrayList<>();
    }

    public static class Attachment {
        public String token;
        public String name;
        public byte[] data;
    }

    public HelpDeskServer(String appId) {
        this.appId = appId;
        ticketFields.put("field_1", "车型");
        ticketFields.put("field_2", "所在驾校");
    }

    public synchronized void start(int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/sdkmobile/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** host:port, as the SDK's help address takes it */
    public String getAddress() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Makes this JVM's HttpsURLConnection (Volley, uploads, image loading) trust the stand-in. */
    public static void trustInThisJvm() throws Exception {
        SSLContext.setDefault(sslContext());
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext().getSocketFactory());
    }

    /** A self-signed certificate for 127.0.0.1, made once per JVM with the JDK's keytool. */
    private static synchronized SSLContext sslContext() throws Exception {
        if (sslContext == null) {
            File keyStoreFile = File.createTempFile("helpdesk", ".p12");
            keyStoreFile.delete();
            keyStoreFile.deleteOnExit();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "helpdesk", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "365", "-dname", "CN=127.0.0.1",
                    "-ext", "san=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", keyStoreFile.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            readAll(process.getInputStream());
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStoreFile)) {
                keyStore.load(in, PASSWORD.toCharArray());
            }
            Certificate certificate = keyStore.getCertificate("helpdesk");
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            trustStore.setCertificateEntry("helpdesk", certificate);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD.toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            sslContext = context;
        }
        return sslContext;
    }

    // ---- the desk's state, as an agent or a run sees it ----

    public synchronized List<Ticket> getTickets() {
        return new ArrayList<>(tickets.values());
    }

    public synchronized Ticket getTicket(String id) {
        return tickets.get(id);
    }

    public synchronized Attachment getAttachment(String token) {
        return attachments.get(token);
    }

    public synchronized boolean isEndUser(String email) {
        return endUsers.containsKey(email);
    }

    public synchronized String getPushTokenOwner(String deviceToken) {
        return pushTokens.get(deviceToken);
    }

    /** An agent changes a ticket's status (e.g. closes it). */
    public synchronized void setStatus(String ticketId, String status) {
        tickets.get(ticketId).status = status;
    }

    public synchronized Ticket createTicket(String email, String title, String author, String content, List<String> tokens) {
        Ticket ticket = new Ticket();
        ticket.id = String.valueOf(nextTicketId++);
        ticket.email = email;
        ticket.title = title;
        ticket.createdAt = System.currentTimeMillis() / 1000;
        tickets.put(ticket.id, ticket);
        addComment(ticket, author, content, tokens);
        return ticket;
    }

    public synchronized Comment addComment(Ticket ticket, String author, String content, List<String> tokens) {
        Comment comment = new Comment();
        comment.id = String.valueOf(nextCommentId++);
        comment.author = author;
        comment.content = content;
        comment.createdAt = System.currentTimeMillis() / 1000;
        comment.tokens.addAll(tokens);
        ticket.comments.add(comment);
        return comment;
    }

    // ---- http ----

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            String path = exchange.getRequestURI().getPath().substring("/sdkmobile/".length());
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            if (path.equals("attachments/download")) {
                sendAttachment(exchange, query.get("token"));
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = new HashMap<>(query);
            Map<String, byte[]> files = new LinkedHashMap<>();
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), form, files);
            } else {
                form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            synchronized (this) {
                reply = answer(path, form, files, exchange);
            }
        } catch (RuntimeException e) {
            reply = error("请求无效: " + e);
        }
        int status = reply == null ? 404 : 200;
        if (reply == null) {
            reply = error("接口不存在");
        }
        byte[] bytes = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> form, Map<String, byte[]> files, HttpExchange exchange) {
        if (!appId.equals(form.get("appid"))) {
            return error("应用不存在");
        }
        String email = form.get("email");
        switch (path) {
            case "init/verify":
                if (isBlank(email)) {
                    return error("用户不能为空");
                }
                endUsers.put(email, form.get("name"));
                return ok("验证成功");
            case "init/EndUserSaveToken":
                if (isBlank(email) || isBlank(form.get("device_token"))) {
                    return error("参数不完整");
                }
                pushTokens.put(form.get("device_token"), email);
                return ok("保存成功");
            case "init/EndUserDelToken":
                if (pushTokens.remove(form.get("device_token")) == null) {
                    return error("推送令牌不存在");
                }
                return ok("删除成功");
            case "ticketFields/active": {
                JSONArray fields = new JSONArray();
                for (Map.Entry<String, String> field : ticketFields.entrySet()) {
                    fields.add(new JSONObject().fluentPut("name", field.getKey()).fluentPut("title", field.getValue()));
                }
                return ok("").fluentPut("ticket_fields", fields);
            }
            case "attachments/create":
                return uploadAttachments(files, exchange);
            default:
                break;
        }
        if (isBlank(email)) {
            return error("用户不能为空");
        }
        switch (path) {
            case "requests/create":
                return createTicket(email, form);
            case "requests/update":
                return reply(email, form);
            case "requests/comments":
                return comments(email, form);
            case "requests/view":
                return view(email, form);
            default:
                return null;
        }
    }

    private JSONObject uploadAttachments(Map<String, byte[]> files, HttpExchange exchange) {
        if (files.isEmpty()) {
            return error("没有上传文件");
        }
        JSONArray datas = new JSONArray();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            Attachment attachment = new Attachment();
            attachment.token = UUID.randomUUID().toString().replace("-", "");
            attachment.name = file.getKey();
            attachment.data = file.getValue();
            attachments.put(attachment.token, attachment);
            datas.add(toJson(attachment));
        }
        return ok("").fluentPut("datas", datas);
    }

    private JSONObject createTicket(String email, Map<String, String> form) {
        if (isBlank(form.get("content"))) {
            return error("内容不能为空");
        }
        List<String> tokens = tokens(form.get("uploads"));
        if (tokens == null) {
            return error("附件不存在");
        }
        Ticket ticket = createTicket(email, form.get("title"), author(email, form), form.get("content"), tokens);
        String custom = form.get("custom_fields");
        if (!isBlank(custom)) {
            for (Object item : JSON.parseArray(custom)) {
                JSONObject field = (JSONObject) item;
                if (ticketFields.containsKey(field.getString("name"))) {
                    ticket.customFields.put(field.getString("name"), field.getString("value"));
                }
            }
        }
        return new JSONObject().fluentPut("ticket", summary(ticket));
    }

    private JSONObject reply(String email, Map<String, String> form) {
        Ticket ticket = ownTicket(email, form.get("ticket_id"));
        if (ticket == null) {
            return error("工单不存在");
        }
        if (STATUS_CLOSED.equals(ticket.status)) {
            return error("工单已关闭");
        }
        if (isBlank(form.get("content"))) {
            return error("内容不能为空");
        }
        List<String> tokens = tokens(form.get("uploads"));
        if (tokens == null) {
            return error("附件不存在");
        }
        Comment comment = addComment(ticket, author(email, form), form.get("content"), tokens);
        return new JSONObject().fluentPut("ticket_id", ticket.id).fluentPut("comment_id", comment.id);
    }

    private JSONObject comments(String email, Map<String, String> form) {
        Ticket ticket = ownTicket(email, form.get("ticket_id"));
        if (ticket == null) {
            return error("工单不存在");
        }
        int page = Math.max(1, Integer.parseInt(form.get("page")));
        int perPage = Math.max(1, Integer.parseInt(form.get("per_page")));
        int count = ticket.comments.size();
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(count, page * perPage); i++) {
            Comment comment = ticket.comments.get(i);
            JSONArray files = new JSONArray();
            for (String token : comment.tokens) {
                files.add(toJson(attachments.get(token)));
            }
            list.add(new JSONObject().fluentPut("id", comment.id).fluentPut("content", comment.content)
                    .fluentPut("author_name", comment.author).fluentPut("created_at", comment.createdAt)
                    .fluentPut("attachments", files));
        }
        return new JSONObject().fluentPut("comments", list).fluentPut("request", summary(ticket))
                .fluentPut("count", count)
                .fluentPut("next_page", page * perPage < count ? page + 1 : null)
                .fluentPut("previous_page", page > 1 ? page - 1 : null);
    }

    private JSONObject view(String email, Map<String, String> form) {
        Ticket ticket = ownTicket(email, form.get("ticket_id"));
        if (ticket == null) {
            return error("工单不存在");
        }
        JSONArray fields = new JSONArray();
        fields.add(field("工单编号", ticket.id));
        fields.add(field("标题", ticket.title));
        fields.add(field("状态", ticket.status));
        fields.add(field("创建时间", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ticket.createdAt * 1000))));
        for (Map.Entry<String, String> custom : ticket.customFields.entrySet()) {
            fields.add(field(ticketFields.get(custom.getKey()), custom.getValue()));
        }
        return new JSONObject().fluentPut("ticket", summary(ticket)).fluentPut("ticket_field", fields);
    }

    private void sendAttachment(HttpExchange exchange, String token) throws IOException {
        Attachment attachment;
        synchronized (this) {
            attachment = attachments.get(token);
        }
        byte[] data = attachment == null ? new byte[0] : attachment.data;
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(attachment == null ? 404 : 200, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private Ticket ownTicket(String email, String ticketId) {
        Ticket ticket = ticketId == null ? null : tickets.get(ticketId);
        return ticket != null && ticket.email.equals(email) ? ticket : null;
    }

    /** The tokens of an "uploads" JSON array; null when one is unknown. */
    private List<String> tokens(String uploads) {
        List<String> tokens = new ArrayList<>();
        if (!isBlank(uploads)) {
            for (Object token : JSON.parseArray(uploads)) {
                if (!attachments.containsKey(String.valueOf(token))) {
                    return null;
                }
                tokens.add(String.valueOf(token));
            }
        }
        return tokens;
    }

    private String author(String email, Map<String, String> form) {
        return isBlank(form.get("name")) ? email : form.get("name");
    }

    private JSONObject toJson(Attachment attachment) {
        return new JSONObject().fluentPut("name", attachment.name).fluentPut("token", attachment.token)
                .fluentPut("content_url", "https://" + getAddress() + "/sdkmobile/attachments/download?token=" + attachment.token);
    }

    private static JSONObject summary(Ticket ticket) {
        return new JSONObject().fluentPut("id", ticket.id).fluentPut("title", ticket.title)
                .fluentPut("status", ticket.status).fluentPut("created_at", ticket.createdAt);
    }

    private static JSONObject field(String name, String value) {
        return new JSONObject().fluentPut("name", name).fluentPut("value", value);
    }

    private static JSONObject ok(String message) {
        return new JSONObject().fluentPut("error", 0).fluentPut("message", message);
    }

    private static JSONObject error(String message) {
        return new JSONObject().fluentPut("error", 1).fluentPut("message", message);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return map;
    }

    /** Splits a multipart body: parts with a filename go to files (keyed by filename), others to fields. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, marker, 0);
        while (start >= 0) {
            int afterMarker = start + marker.length;
            if (afterMarker + 2 > body.length || body[afterMarker] == '-') {
                break;
            }
            int headerStart = afterMarker + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int end = indexOf(body, delimiter, headerEnd);
            if (headerEnd < 0 || end < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, end);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.put(fileName, content);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = end + 2;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        HelpDeskServer server = new HelpDeskServer(args.length > 1 ? args[1] : "coach-app");
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("help-desk stand-in on https://" + server.getAddress() + "/sdkmobile/ (appid "
                + server.appId + ")");
    }
}
