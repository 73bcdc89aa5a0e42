// Stands in for the app's real backend server: HTTP side (routing, params, envelope, images, web pages).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** One request: trimmed param names, query + form + multipart merged. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final List<String> ids = new ArrayList<>();   // repeated p_id[]
        byte[] file;
        String fileName = "";

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }
    }

    private static final Charset UTF = StandardCharsets.UTF_8, ISO = StandardCharsets.ISO_8859_1;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private final H5 h5;
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();   // lower-case path -> params

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        api = new Api(store);
        h5 = new H5(store, api);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF));
            } finally {
                ex.close();
            }
        });
    }

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.sms.get(phone);
        }
    }

    /** The params of the last request to that endpoint (path matched case-insensitively), or null. */
    public Map<String, String> lastParams(String path) {
        synchronized (store) {
            return lastParams.get(path.toLowerCase(Locale.ROOT));
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend at " + s.url());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String query = ex.getRequestURI().getRawQuery();
        if (path.startsWith("img/")) {
            send(ex, 200, "image/png", png(path.substring(4).replaceFirst("\\.png$", "")));
        } else if (path.startsWith("h5/")) {
            Req q = new Req();
            form(query, q);
            String name = path.substring(3).replaceFirst("\\.html$", "");
            String html = h5.page(name, q);
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF));
        } else if (path.startsWith("upload/")) {
            byte[] b;
            synchronized (store) {
                b = store.uploads.get(path.substring(7));
            }
            if (b == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
        } else {
            Req r = new Req();
            form(query, r);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            if (ct.toLowerCase().startsWith("multipart/")) multipart(body, ct, r);
            else form(new String(body, UTF), r);
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                synchronized (store) {
                    lastParams.put(path.toLowerCase(Locale.ROOT), r.p);
                }
                Object data = api.call(path, r);
                boolean empty = data == Api.NONE || data instanceof Collection && ((Collection<?>) data).isEmpty();
                out.put("status", empty ? 2 : 1);
                out.put("info", empty ? "暂无数据" : "操作成功");
                out.put("data", empty ? null : data);
            } catch (Api.Fail f) {
                if (f.status == 404) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                out.put("status", f.status);
                out.put("info", f.getMessage());
                out.put("data", null);
            }
            send(ex, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(out, SerializerFeature.WriteMapNullValue).getBytes(UTF));
        }
    }

    private static void form(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF).trim();
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF);
            if (k.equals("p_id[]")) r.ids.add(v.trim());
            else r.p.put(k, v);
        }
    }

    private static void multipart(byte[] body, String ct, Req r) {
        String b = ct.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
        for (String part : new String(body, ISO).split(Pattern.quote("--" + b))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(part.substring(0, h));
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
            byte[] content = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO);
            if (file.find()) {
                r.file = content;
                r.fileName = file.group(1);
            } else if (name.find()) form(URLEncoder.encode(name.group(1), UTF) + "=" + URLEncoder.encode(new String(content, UTF), UTF), r);
        }
    }

    /** A small solid PNG whose colour follows the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }
}
