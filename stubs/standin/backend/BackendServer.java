/* Stand-in for the Youke app's own backend server, https://api.example/youke/...iwf (notes/server-contract.md).
 * HTTPS on port 443 (certificate for api.example and app.service.example in api.example.p12) carries the
 * JSON-over-form API to Api, and the terms pages the app's WebViews load (app.service.example/app/term/_1000.iwf);
 * plain HTTP on port 80 serves the files the answers name (http://api.example/files/...: data files and
 * uploads), the e-mail confirmation links, and the beacon stand-ins' "/api.php" and "/gateway.if".
 * Both listen on the loopback address; the JVM hosts file stubs/hosts points the names there.
 * In-process: BackendServer.start() ... BackendServer.stop(); alone: the main method. The working
 * directory must be the project's (or set -Dstandin.backend.dir=.../stubs/standin/backend). */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.xiaomi.mipush.sdk.PushService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    public static final String HOST = "api.example";
    private static final char[] KEYSTORE_PASSWORD = "standin".toCharArray();
    private static HttpsServer https;
    private static HttpServer http;
    private static ExecutorService pool;
    private static Api api;
    private static File dir;
    private static final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private static volatile long lastRequest;

    private BackendServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[backend] https://" + HOST + " on port 443, files on port 80 (loopback); stop with Ctrl-C");
    }

    /** Starts both servers with fresh state from data.json; does nothing when they are running. */
    public static synchronized void start() throws Exception {
        if (https != null) return;
        dir = new File(System.getProperty("standin.backend.dir", "stubs/standin/backend"));
        api = new Api(dir, "http://" + HOST + "/files/");
        InetAddress loopback = InetAddress.getByName(HOST); // where the hosts file points the name
        ExecutorService threads = pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        java.util.concurrent.Executor counted = task -> {
            busy.incrementAndGet();
            lastRequest = System.currentTimeMillis();
            threads.execute(() -> {
                try {
                    task.run();
                } finally {
                    lastRequest = System.currentTimeMillis();
                    busy.decrementAndGet();
                }
            });
        };
        try {
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls(new File(dir, HOST + ".p12"))));
            https.createContext("/youke/", BackendServer::serveApi);
            https.createContext("/app/term/_1000.iwf", BackendServer::serveTerm);
            https.setExecutor(counted);
            http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            http.createContext("/files/", BackendServer::serveFile);
            http.createContext("/youke/member/confirm", BackendServer::confirmEmail);
            http.createContext("/mail", x -> {
                String link = api.lastMail(query(x).getOrDefault("to", ""));
                send(x, link == null ? 404 : 200, "text/plain", link == null ? "no mail" : link);
            });
            standin.beacon.BeaconStandIn.register(http);
            http.setExecutor(counted);
            https.start();
            http.start();
        } catch (Exception e) {
            stop();
            throw e;
        }
    }

    /**
     * Stops both servers once the requests the app has already queued are answered: none is in progress and none
     * came for 300 ms (at most 3 s), so no answer is cut off.
     */
    public static synchronized void stop() {
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end
                && (busy.get() > 0 || System.currentTimeMillis() - lastRequest < 300); ) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        https = null;
        http = null;
        pool = null;
    }

    /** The confirmation link last mailed to this address by youke/member/_3000, or null. */
    public static String lastMail(String email) {
        return api == null ? null : api.lastMail(email);
    }

    /** How many saves youke/<kind>/_5300 counted for one item, e.g. saveCount("translate 2"). */
    public static int saveCount(String item) {
        Api a = api;
        if (a == null) return 0;
        synchronized (a) {
            return a.saves.getOrDefault(item, 0);
        }
    }

    /** TLS as the server side under Robolectric needs it: "TLS" and the default key manager algorithm. */
    private static SSLContext tls(File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** POST https://api.example/youke/<group>/<name>.iwf with a form or multipart body. */
    private static void serveApi(HttpExchange x) throws IOException {
        try {
            Map<String, String> params = query(x);
            Map<String, byte[]> files = new HashMap<>();
            byte[] body = readAll(x.getRequestBody());
            String type = x.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) multipart(body, type, params, files);
            else form(new String(body, StandardCharsets.UTF_8), params);
            String path = x.getRequestURI().getPath().substring("/youke/".length()).replaceFirst("\\.iwf$", "");
            com.google.gson.JsonObject answer = api.call(path, new Api.Req(params, files));
            if (answer == null) send(x, 404, "application/json", "{\"code\":404,\"message\":\"no such endpoint\"}");
            else send(x, 200, "application/json", answer.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "application/json", "{\"code\":500,\"message\":\"server error\"}");
        }
    }

    /** GET https://app.service.example/app/term/_1000.iwf?accessTermsType=T: that term of data.json as a page. */
    private static void serveTerm(HttpExchange x) throws IOException {
        com.google.gson.JsonObject term = api.term(query(x).getOrDefault("accessTermsType", ""));
        if (term == null) {
            send(x, 404, "text/html", "<p>No such terms.</p>");
            return;
        }
        String name = Api.s(term, "accessTermsTypeNm");
        send(x, 200, "text/html", "<html><head><meta charset=\"UTF-8\"><title>" + name + "</title></head><body><h1>" + name
                + "</h1>" + Api.s(term, "accessTermsContent") + "</body></html>");
    }

    /** GET http://api.example/files/<name>: a file of stubs/standin/backend/files, or files/up/<name>: an upload. */
    private static void serveFile(HttpExchange x) throws IOException {
        String name = x.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes = name.startsWith("up/") ? api.uploaded(name.substring(3)) : null;
        File f = new File(dir, "files/" + name);
        if (bytes == null && name.matches("[\\w-]+\\.\\w+") && f.isFile()) bytes = Files.readAllBytes(f.toPath());
        if (bytes == null) {
            send(x, 404, "text/plain", "not found");
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        x.getResponseHeaders().set("Content-Type", ext.equals("wav") ? "audio/wav" : ext.equals("mp3") ? "audio/mpeg"
                : ext.equals("png") ? "image/png" : ext.equals("jpg") ? "image/jpeg" : "application/octet-stream");
        x.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * GET http://api.example/youke/member/confirm?code=<ticket>, the link youke/member/_3000 mails: the
     * confirmation goes out as a pass-through push on the ticket's topic (the app subscribed it).
     */
    private static void confirmEmail(HttpExchange x) throws IOException {
        String ticket = query(x).getOrDefault("code", ""), email = api.confirm(ticket);
        if (email == null) {
            send(x, 404, "text/html", "<p>This link is not valid (any more).</p>");
            return;
        }
        com.google.gson.JsonObject content = Api.obj("clazz", "PassThroughMemberConfirmWithEmailData", "topic", ticket, "email", email);
        int reached = 0;
        try {
            reached = PushService.getInstance().sendToTopic(ticket, content.toString(), "Youke", email, true);
        } catch (LinkageError e) {
            // started without android-all on the class path: there is no app to reach
        }
        send(x, 200, "text/html", "<p>" + email + " is confirmed; " + reached + " device(s) told.</p>");
    }

    private static Map<String, String> query(HttpExchange x) {
        Map<String, String> p = new LinkedHashMap<>();
        form(x.getRequestURI().getRawQuery(), p);
        return p;
    }

    /** application/x-www-form-urlencoded; a key without "=" (how httpclient sends a null value) maps to null. */
    static void form(String body, Map<String, String> p) {
        if (body == null) return;
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? null : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** multipart/form-data: parts with a filename go to files, the others to p. */
    static void multipart(byte[] body, String contentType, Map<String, String> p, Map<String, byte[]> files) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!m.find()) return;
        byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
        while (at >= 0) {
            int start = at + delimiter.length - 2;
            if (start + 2 > body.length || body[start] == '-') break;
            int headEnd = indexOf(body, blank, start), end = indexOf(body, delimiter, start);
            if (headEnd < 0 || end < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            Matcher n = name.matcher(head);
            if (n.find()) {
                if (head.contains("filename=")) files.put(n.group(1), content);
                else p.put(n.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = end + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream body = in) {
            return body.readAllBytes();
        }
    }

    private static void send(HttpExchange x, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }
}
