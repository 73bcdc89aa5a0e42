// Stands in for the real server's database: in-memory state loaded from seed.json, plus the shared views of it.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Store {
    final String base;
    final JSONObject seed;
    final Map<String, String> devices = new HashMap<>();        // device_id -> user id
    final Map<String, JSONObject> locations = new HashMap<>();  // device_id -> {province, city, area}
    final Map<String, String> smsTokens = new HashMap<>();      // getMsgCode token -> phone
    final Map<String, String> sms = new HashMap<>();            // phone -> last SMS code sent
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<JSONObject> carts = new ArrayList<>();
    final List<JSONObject> userCoupons = new ArrayList<>();
    final List<JSONObject> collects = new ArrayList<>();
    final List<JSONObject> orders = new ArrayList<>();
    final List<JSONObject> pointOrders = new ArrayList<>();
    final List<JSONObject> reviews = new ArrayList<>();
    final List<JSONObject> records = new ArrayList<>();         // points and balance changes, messages: {user, kind, text, amount, time}
    private int seq = 1000;

    Store(String base) {
        this.base = base;
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JSONObject uc : list("user_coupons")) userCoupons.add(o("id", next(), "user", g(uc, "user"), "c_id", g(uc, "c_id"), "used", ""));
    }

    String next() {
        return String.valueOf(++seq);
    }

    List<JSONObject> list(String key) {
        List<JSONObject> l = new ArrayList<>();
        for (Object x : seed.getJSONArray(key)) l.add((JSONObject) x);
        return l;
    }

    JSONObject find(String key, String field, String value) {
        for (JSONObject x : list(key)) if (g(x, field).equals(value)) return x;
        return null;
    }

    JSONObject good(String id) {
        return find("goods", "id", id);
    }

    JSONObject shop(String id) {
        return find("shops", "id", id);
    }

    String img(String name) {
        return base + "img/" + name + ".png";
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static String g(JSONObject j, String k) {
        return j.getString(k);
    }

    /** A new object with these fields copied from src. */
    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject j = new JSONObject(true);
        for (String k : keys) j.put(k, src.get(k));
        return j;
    }

    static BigDecimal m(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String f(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static boolean expired(JSONObject coupon) {
        return g(coupon, "failure_time").compareTo(LocalDate.now().toString()) < 0;
    }

    // ---- views shared by several endpoints ----

    String head(JSONObject u) {
        return g(u, "head_portrait").isEmpty() ? img("user" + g(u, "id")) : g(u, "head_portrait");
    }

    JSONObject loginBean(JSONObject u) {
        return pick(u, "id", "phone", "user_name", "invite_code").fluentPut("tel", g(u, "phone")).fluentPut("head_portrait", head(u));
    }

    boolean onSale(JSONObject g) {
        return g != null && !"2".equals(g(g, "p_status"));
    }

    String goodImg(String id) {
        return img("g" + id);
    }

    JSONObject brief(JSONObject g, String shopKey) {
        JSONObject j = pick(g, "id", "title", "price", "market_price", "sell_num").fluentPut("master_graph", goodImg(g(g, "id")));
        return shopKey == null ? j : j.fluentPut(shopKey, g(g, "b_id"));
    }

    List<JSONObject> shopCoupons(String bId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : list("coupons")) if (g(c, "b_id").equals(bId) && !expired(c)) l.add(c);
        return l;
    }

    /** Shop header fields of list rows (star_level numeric, coupon text). */
    JSONObject shopHead(JSONObject s, String idKey) {
        StringBuilder coupons = new StringBuilder();
        for (JSONObject c : shopCoupons(g(s, "id")))
            coupons.append(coupons.length() == 0 ? "" : ",").append("满").append(g(c, "full_money")).append("减").append(g(c, "minus_money"));
        return pick(s, "corporate_name", "star_level").fluentPut(idKey, g(s, "id")).fluentPut("head_portrait", img("shop" + g(s, "id")))
                .fluentPut("coupon", coupons.toString());
    }

    JSONObject couponBean(JSONObject c, String id, int mc) {
        return pick(c, "name", "category_id", "category_name", "full_money", "minus_money", "instructions", "failure_time")
                .fluentPut("id", id).fluentPut("type", "1").fluentPut("mc_status", mc);
    }

    boolean claimed(String user, String cId) {
        for (JSONObject uc : userCoupons) if (g(uc, "user").equals(user) && g(uc, "c_id").equals(cId)) return true;
        return false;
    }

    JSONObject sku(JSONObject g, String skvId) {
        JSONArray skus = g.getJSONArray("skus");
        if (skus != null) for (Object k : skus) if (g((JSONObject) k, "id").equals(skvId)) return (JSONObject) k;
        return null;
    }

    /** Spec text of a SKU, e.g. "橙味 500ml". */
    String skuText(JSONObject g, JSONObject sku) {
        StringBuilder sb = new StringBuilder();
        if (sku != null)
            for (Object a : g.getJSONArray("attr"))
                for (Object v : ((JSONObject) a).getJSONArray("val"))
                    if (sku.getJSONArray("vals").contains(g((JSONObject) v, "id")))
                        sb.append(sb.length() == 0 ? "" : " ").append(g((JSONObject) v, "specification_value"));
        return sb.toString();
    }

    String linePrice(JSONObject line) {
        JSONObject g = good(g(line, "product_id")), sku = sku(g, g(line, "skv_id"));
        return g(sku != null ? sku : g, "price");
    }

    JSONObject cartLine(JSONObject line) {
        JSONObject g = good(g(line, "product_id"));
        String skv = g(line, "skv_id");
        return pick(line, "cart_id", "product_id", "num").fluentPut("skv_id", skv.isEmpty() ? "0" : skv)
                .fluentPut("product_attr", skuText(g, sku(g, skv))).fluentPut("price", linePrice(line))
                .fluentPut("market_price", g(g, "market_price")).fluentPut("title", g(g, "title"))
                .fluentPut("master_graph", goodImg(g(g, "id"))).fluentPut("p_status", onSale(g) ? "1" : "2");
    }

    JSONObject defaultAddress(JSONObject u) {
        JSONArray a = u.getJSONArray("addresses");
        for (Object x : a) if ("1".equals(g((JSONObject) x, "is_default"))) return (JSONObject) x;
        return a.isEmpty() ? null : a.getJSONObject(0);
    }

    JSONObject address(JSONObject u, String id) {
        for (Object a : u.getJSONArray("addresses")) if (g((JSONObject) a, "address_id").equals(id)) return (JSONObject) a;
        return null;
    }
}
