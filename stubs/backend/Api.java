// Stands in for the real server's endpoints: every Controller/action path the app calls, matched case-insensitively.
package backend;

import backend.BackendServer.Req;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.*;

import static backend.Store.*;
import static java.math.BigDecimal.ZERO;

final class Api {
    /** Answer "no data" (status 2); an empty list does the same. */
    static final Object NONE = new Object();

    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String info) {
            super(info);
            this.status = status;
        }
    }

    private static final Comparator<JSONObject> SALES = Comparator.comparing((JSONObject x) -> m(g(x, "sell_num"))).reversed();
    private static final Comparator<JSONObject> PRICE = Comparator.comparing((JSONObject x) -> m(g(x, "price")));
    private final Store s;
    private final Random rnd = new Random();

    Api(Store s) {
        this.s = s;
    }

    Object call(String path, Req r) {
        synchronized (s) {
            return route(path.toLowerCase(Locale.ROOT), r);
        }
    }

    private Object route(String a, Req r) {
        return switch (a) {
            case "public/getopenscreen" -> o("address", "@" + s.base.substring(7) + "img/splash.png", "content", g(s.seed.getJSONObject("splash"), "content"));
            case "public/version_name" -> o("url", s.base + "h5/download.html", "versioncode", s.seed.getJSONObject("version").get("versioncode"));
            case "public/platform" -> {
                String t = g(s.seed.getJSONObject("platform"), r.get("type"));
                yield t == null ? NONE : o("data", t);
            }
            case "public/getmsgcode" -> {
                String token = Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
                s.smsTokens.put(token, phone(r, "phone"));
                yield o("code", token);
            }
            case "public/sendmsg" -> {
                if (!r.get("phone").equals(s.smsTokens.remove(r.get("code")))) throw fail("验证码发送失败");
                s.sms.put(r.get("phone"), String.format("%06d", rnd.nextInt(1000000)));
                yield null;
            }
            case "public/uploadone" -> {
                if (r.file == null || r.file.length == 0) throw fail("请选择图片");
                String name = s.next() + (r.fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
                s.uploads.put(name, r.file);
                yield o("url", s.base + "upload/" + name);
            }
            case "mapibase/setlocation" -> {
                s.locations.put(r.get("device_id"), o("province", r.get("province"), "city", r.get("city"), "area", r.get("area")));
                yield null;
            }
            case "retailer/login" -> {
                JSONObject u = found(s.find("users", "phone", r.get("phone")), "该手机号未注册");
                if (!g(u, "password").equals(r.get("password"))) throw fail("密码错误");
                yield signIn(r, u);
            }
            case "retailer/register" -> register(r);
            case "retailer/wxlogin" -> {
                JSONObject u = s.find("users", "openid", need(r, "openid", "缺少openid"));
                yield u == null ? NONE : signIn(r, u);
            }
            case "retailer/bindphone" -> bindPhone(r);
            case "retailer/signout" -> {
                user(r);
                s.devices.remove(r.get("device_id"));
                yield null;
            }
            case "retailinfo/my" -> my(r);
            case "retailinfo/updateretailinfo" -> {
                JSONObject u = user(r);
                if (r.get("user_name").isEmpty() && r.get("head_portrait").isEmpty()) throw fail("请输入要修改的内容");
                for (String k : new String[]{"user_name", "head_portrait"}) if (!r.get(k).isEmpty()) u.put(k, r.get(k));
                yield null;
            }
            case "retailinfo/erweima" -> {
                String code = g(user(r), "invite_code");
                yield o("code", code, "path", s.img("qr_" + code));
            }
            case "retailinfo/updatepassword" -> {
                JSONObject u = user(r);
                if (!g(u, "password").equals(r.get("password"))) throw fail("原密码错误");
                if (!need(r, "newPassword", "请输入新密码").equals(r.get("repassword"))) throw fail("两次输入的密码不一致");
                u.put("password", r.get("newPassword"));
                yield null;
            }
            case "retailinfo/updatephone" -> {
                JSONObject u = user(r);
                if (!g(u, "password").equals(r.get("password"))) throw fail("登录密码错误");
                String phone = phone(r, r.get("newPhone").isEmpty() ? "phone" : "newPhone");
                if (s.find("users", "phone", phone) != null) throw fail("该手机号已被使用");
                checkSms(phone, r.get("msgCode"));
                u.put("phone", phone);
                yield null;
            }
            case "retailinfo/setpaypassword" -> {
                user(r).put("pay_password", payPassword(r));
                yield null;
            }
            case "retailinfo/updatepaypassword" -> {
                JSONObject u = user(r);
                if (!g(u, "phone").equals(r.get("phone"))) throw fail("手机号与当前账号不一致");
                String password = payPassword(r);
                checkSms(r.get("phone"), r.get("msgCode"));
                u.put("pay_password", password);
                yield null;
            }
            case "retailinfo/addresslist" -> page(new ArrayList<>(user(r).getJSONArray("addresses")), r);
            case "retailinfo/addaddress" -> saveAddress(user(r), o("address_id", s.next()), r);
            case "retailinfo/editaddress" -> {
                JSONObject u = user(r);
                yield saveAddress(u, found(s.address(u, r.get("address_id")), "地址不存在"), r);
            }
            case "retailinfo/deladdress" -> {
                JSONObject u = user(r);
                JSONArray all = u.getJSONArray("addresses");
                all.remove(found(s.address(u, r.get("address_id")), "地址不存在"));
                yield oneDefault(all);
            }
            case "homepage/index" -> home();
            case "homepage/getcategory" -> s.list("categories");
            case "homepage/productlist" -> productList(r);
            case "homepage/hotsellingtoday" -> {
                List<JSONObject> l = onSale(), out = new ArrayList<>();
                sortGoods(l, r.get("sales_volume"), r.get("price_sort"), true);
                for (JSONObject x : l) out.add(s.brief(x, "u_id"));
                yield page(out, r);
            }
            case "homepage/highqualitybusiness" -> {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject sh : shopsByStar()) out.add(s.shopHead(sh, "id"));
                yield page(out, r);
            }
            case "homepage/getbusiness" -> {
                JSONObject sh = shop(r.get("id"));
                String n = String.valueOf(shopGoods(sh, "", "").size());
                JSONArray cat = new JSONArray();
                for (Object c : sh.getJSONArray("categories")) cat.add(pick((JSONObject) c, "id", "name").fluentPut("parentid", "0"));
                yield o("business_info", pick(sh, "corporate_name", "tel_num", "province_name", "city_name", "area_name", "address", "star_level")
                        .fluentPut("head_portrait", s.img("shop" + g(sh, "id"))).fluentPut("total_product", n), "category", cat, "total_product", n);
            }
            case "homepage/getbusinessproduct" -> {
                List<JSONObject> l = shopGoods(shop(r.get("id")), r.get("sc_id"), r.get("keyword")), out = new ArrayList<>();
                sortGoods(l, r.get("sales_volume"), r.get("price_sort"), false);
                for (JSONObject x : l) out.add(s.brief(x, null).fluentPut("attr", x.getJSONArray("attr")));
                yield page(out, r);
            }
            case "homepage/getcombinationvalue" -> combination(r);
            case "public/getproductdetail" -> detail(r);
            case "cart/addcart" -> addCart(r);
            case "cart/cartlist" -> cartList(r);
            case "cart/modifycart" -> {
                JSONObject u = user(r), line = null;
                for (JSONObject l : lines(u)) if (g(l, "cart_id").equals(r.get("cart_id"))) line = l;
                if (line == null) throw fail("购物车商品不存在");
                JSONObject x = s.good(g(line, "product_id"));
                int n = toInt(g(line, "num")) + (r.get("operation").equals("1") ? 1 : -1);
                if (r.get("operation").equals("1") && n > stockOf(x, s.sku(x, g(line, "skv_id")))) throw fail("库存不足");
                if (n <= 0) s.carts.remove(line);
                else line.put("num", String.valueOf(n));
                yield null;
            }
            case "cart/deletecart" -> {
                JSONObject u = user(r);
                List<String> ids = split(r.get("cart_ids"));
                if (!s.carts.removeIf(l -> mine(l, u) && ids.contains(g(l, "cart_id")))) throw fail("请选择要删除的商品");
                yield null;
            }
            case "order/submitorder" -> submitOrder(r);
            case "order/getbusinessaddress" -> pick(shop(r.get("b_id")), "pickup_address");
            case "order/getcouponbywholesaler" -> {
                JSONObject u = user(r);
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject uc : usable(u, r.get("b_id"), checkoutLines(u, r))) out.add(s.couponBean(coupon(uc), g(uc, "id"), 1));
                yield out;
            }
            case "order/usecoupon" -> {
                JSONObject u = user(r), sh = shop(r.get("b_id"));
                List<JSONObject> lines = checkoutLines(u, r);
                JSONObject uc = chosenCoupon(u, r, lines);
                BigDecimal total = total(lines), post = postage(sh, total), minus = uc == null ? ZERO : m(g(coupon(uc), "minus_money"));
                yield o("order_money", f(total.subtract(minus).max(ZERO).add(post)), "postage_status", freeShipping(sh, total) ? 2 : 1,
                        "postage", f(post), "minus_money", f(minus));
            }
            case "order/payorder" -> payOrder(r);
            case "order/getmemberbalance" -> {
                JSONObject u = user(r);
                yield o("balance", g(u, "balance"), "pay_password", !g(u, "pay_password").isEmpty());
            }
            case "order/cancelpay" -> cancelPay(r);
            case "retailinfo/retailorderlist" -> orderList(r);
            case "retailinfo/handleretailorder" -> {
                JSONObject od = order(user(r), r.get("order_id"));
                String os = g(od, "o_status"), type = r.get("type");
                if (type.equals("1") && os.equals("3")) complete(od);
                else if (type.equals("2") && (os.equals("4") || os.equals("6"))) s.orders.remove(od);
                else throw fail(type.equals("1") ? "当前订单不能确认收货" : "当前订单不能删除");
                yield null;
            }
            case "retailinfo/distributioncouponsbywholesaler" -> {
                JSONObject u = user(r);
                Set<String> cats = new HashSet<>();
                for (String id : r.ids) {
                    JSONObject x = s.good(id);
                    if (x != null) cats.addAll(List.of(g(x, "category_id"), g(x, "category_id2")));
                }
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject c : s.shopCoupons(r.get("retailer_id")))
                    if (!s.claimed(g(u, "id"), g(c, "id")) && (g(c, "category_id").isEmpty() || cats.contains(g(c, "category_id"))))
                        out.add(s.couponBean(c, g(c, "id"), 0));
                yield out;
            }
            case "indexbase/getbusinesscouponbywholesaler" -> {
                JSONObject u = optUser(r);
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject c : s.shopCoupons(r.get("b_id")))
                    out.add(s.couponBean(c, g(c, "id"), u != null && s.claimed(g(u, "id"), g(c, "id")) ? 1 : 0));
                yield out;
            }
            case "indexbase/receivebusinesscouponbywholesaler" -> {
                JSONObject u = user(r), c = s.find("coupons", "id", r.get("c_id"));
                if (c == null || !g(c, "b_id").equals(r.get("b_id"))) throw fail("优惠券不存在");
                if (expired(c)) throw fail("优惠券已过期");
                if (s.claimed(g(u, "id"), g(c, "id"))) throw fail("您已领取过该优惠券");
                s.userCoupons.add(o("id", s.next(), "user", g(u, "id"), "c_id", g(c, "id"), "used", ""));
                yield null;
            }
            case "retailinfo/mecouponbywholesaler" -> myCoupons(r);
            case "indexbase/integralmall" -> {
                JSONObject u = optUser(r);
                BigDecimal min = opt(r.get("min_integral")), max = opt(r.get("max_integral"));
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject pg : s.list("point_goods")) {
                    BigDecimal need = m(g(pg, "required_integral"));
                    if ((min == null || need.compareTo(min) >= 0) && (max == null || need.compareTo(max) <= 0)) l.add(pointItem(pg));
                }
                Object page = page(l, r);
                yield page == NONE || l.isEmpty() ? NONE : o("integral", u == null ? "0" : g(u, "integral"), "list", page);
            }
            case "indexbase/integralmalldetail" -> {
                JSONObject pg = pointGood(r.get("id")), u = optUser(r);
                String id = g(pg, "id");
                yield pointItem(pg).fluentPut("desc", g(pg, "desc")).fluentPut("postage", g(pg, "postage"))
                        .fluentPut("content", "<p>" + g(pg, "content") + "</p><img src=\"" + s.img("pg" + id + "_d") + "\" width=\"100%\"/>")
                        .fluentPut("is_collection", u != null && collected(u, "2", id))
                        .fluentPut("rotation_map", new JSONArray(List.<Object>of(s.img("pg" + id), s.img("pg" + id + "_2"))));
            }
            case "order/submitintegralorder" -> {
                JSONObject u = user(r), pg = pointGood(r.get("id"));
                checkPoints(u, pg);
                yield o("product", pointItem(pg).fluentPut("postage", g(pg, "postage")), "address", s.defaultAddress(u));
            }
            case "order/payintegralorder" -> payPointOrder(r);
            case "indexbase/addcollect" -> {
                JSONObject u = user(r);
                String type = r.get("type"), id = r.get("product_id");
                if (type.equals("1")) good(id);
                else if (type.equals("2")) pointGood(id);
                else throw fail("参数错误");
                if (!collected(u, type, id)) s.collects.add(o("user", g(u, "id"), "type", type, "product_id", id));
                yield null;
            }
            case "indexbase/cancelcollect" -> {
                JSONObject u = user(r);
                s.collects.removeIf(c -> mine(c, u) && g(c, "type").equals(r.get("type")) && g(c, "product_id").equals(r.get("product_id")));
                yield null;
            }
            case "retailinfo/membercollection" -> collections(r);
            case "retailinfo/toevaluate" -> {
                JSONObject od = completedOrder(r);
                JSONArray list = new JSONArray();
                for (String pid : orderGoods(od)) list.add(o("product_id", pid, "list", s.goodImg(pid)));
                yield o("order_id", g(od, "order_id"), "list", list);
            }
            case "retailinfo/add_evaluate" -> addEvaluate(r);
            case "wholesaler/ship" -> {   // the wholesaler's side: ships a paid express order (2 → 3) or hands over a pickup order (2 → 4)
                for (JSONObject od : s.orders)
                    if (g(od, "order_id").equals(r.get("order_id")) && g(od, "o_status").equals("2")) {
                        if (g(od, "picking_method").equals("2")) complete(od);
                        else {
                            od.fluentPut("o_status", "3").put("ship_time", System.currentTimeMillis());
                            record(g(od, "user"), "message", "您的订单" + g(od, "order_sn") + "已发货", "");
                        }
                        yield null;
                    }
                throw fail("订单不存在或不是待发货状态");
            }
            default -> throw new Fail(404, "");
        };
    }

    // ---- helpers ----

    private static Fail fail(String info) {
        return new Fail(0, info);
    }

    private static String need(Req r, String k, String info) {
        if (r.get(k).isEmpty()) throw fail(info);
        return r.get(k);
    }

    private static String phone(Req r, String k) {
        if (!r.get(k).matches("1\\d{10}")) throw fail("手机号格式不正确");
        return r.get(k);
    }

    private static int toInt(String v) {
        BigDecimal b = opt(v);
        return b == null ? 0 : b.intValue();
    }

    private static BigDecimal opt(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static List<String> split(String ids) {
        return Arrays.stream(ids.split(",")).map(String::trim).filter(x -> !x.isEmpty()).toList();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Page p (1-based, 10 a page) of the list; the whole list when no p is sent. */
    private static Object page(List<?> l, Req r) {
        if (r.get("p").isEmpty()) return l;
        int from = (Math.max(1, toInt(r.get("p"))) - 1) * 10;
        return from >= l.size() ? NONE : new ArrayList<>(l.subList(from, Math.min(l.size(), from + 10)));
    }

    JSONObject optUser(Req r) {
        String id = s.devices.get(r.get("device_id"));
        return id == null ? null : s.find("users", "id", id);
    }

    private JSONObject user(Req r) {
        if (optUser(r) == null) throw new Fail(-1, "请先登录");
        return optUser(r);
    }

    private static boolean mine(JSONObject x, JSONObject u) {
        return g(x, "user").equals(g(u, "id"));
    }

    JSONObject good(String id) {
        return found(s.good(id), "商品不存在");
    }

    private JSONObject shop(String id) {
        return found(s.shop(id), "店铺不存在");
    }

    private JSONObject pointGood(String id) {
        return found(s.find("point_goods", "id", id), "商品不存在");
    }

    private static JSONObject found(JSONObject x, String info) {
        if (x == null) throw fail(info);
        return x;
    }

    private JSONObject coupon(JSONObject userCoupon) {
        return s.find("coupons", "id", g(userCoupon, "c_id"));
    }

    private List<JSONObject> onSale() {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : s.list("goods")) if (s.onSale(x)) l.add(x);
        return l;
    }

    private List<JSONObject> shopGoods(JSONObject sh, String scId, String keyword) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : onSale())
            if (g(x, "b_id").equals(g(sh, "id")) && (scId.isEmpty() || scId.equals(g(x, "sc_id"))) && g(x, "title").contains(keyword)) l.add(x);
        return l;
    }

    private List<JSONObject> shopsByStar() {
        List<JSONObject> l = s.list("shops");
        l.sort(Comparator.comparing((JSONObject x) -> m(g(x, "star_level"))).reversed());
        return l;
    }

    private static void sortGoods(List<JSONObject> l, String sales, String price, boolean salesByDefault) {
        if (!sales.isEmpty() && !sales.equals("0") || salesByDefault && !price.equals("1") && !price.equals("2")) l.sort(SALES);
        else if (price.equals("1")) l.sort(PRICE);
        else if (price.equals("2")) l.sort(PRICE.reversed());
    }

    private static int stockOf(JSONObject x, JSONObject sku) {
        return toInt(g(sku != null ? sku : x, "stock"));
    }

    private static void moveStock(JSONObject x, JSONObject sku, int n) {
        for (JSONObject j : sku == null ? List.of(x) : List.of(x, sku)) j.put("stock", String.valueOf(toInt(g(j, "stock")) + n));
        x.put("sell_num", String.valueOf(toInt(g(x, "sell_num")) - n));
    }

    void addPoints(JSONObject u, int n, String why) {
        u.put("integral", String.valueOf(toInt(g(u, "integral")) + n));
        record(g(u, "id"), "integral", why, (n > 0 ? "+" : "") + n);
    }

    /** Keeps a points or balance change (with its amount) or a message (kind "message") for the user's h5 pages. */
    private void record(String user, String kind, String text, String amount) {
        s.records.add(o("user", user, "kind", kind, "text", text, "amount", amount, "time", now("yyyy-MM-dd HH:mm:ss")));
    }

    // ---- sign-in, SMS, account ----

    private void checkSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(s.sms.get(phone))) throw fail("验证码错误");
        s.sms.remove(phone);
    }

    private JSONObject signIn(Req r, JSONObject u) {
        if (!r.get("device_id").isEmpty()) s.devices.put(r.get("device_id"), g(u, "id"));
        return s.loginBean(u);
    }

    private JSONObject newUser(String phone, String password) {
        String id = s.next();
        JSONObject u = o("id", id, "phone", phone, "password", password, "pay_password", "", "user_name", "用户" + phone.substring(7),
                "head_portrait", "", "balance", "0.00", "integral", "0", "star_level", "0", "invite_code", "CLM" + id, "openid", "",
                "addresses", new JSONArray());
        s.seed.getJSONArray("users").add(u);
        return u;
    }

    /** Fills an address from the request; one marked default becomes the retailer's only default. */
    private Object saveAddress(JSONObject u, JSONObject a, Req r) {
        need(r, "user_name", "请填写收货人");
        phone(r, "phone");
        need(r, "area", "请选择所在地区");
        need(r, "address", "请填写详细地址");
        for (String k : new String[]{"user_name", "phone", "province", "city", "area", "province_name", "city_name", "area_name", "address"}) a.put(k, r.get(k));
        JSONArray all = u.getJSONArray("addresses");
        if (!all.contains(a)) all.add(a);
        boolean def = r.get("is_default").equals("1");
        if (def) for (Object x : all) ((JSONObject) x).put("is_default", "0");
        a.put("is_default", def ? "1" : "0");
        return oneDefault(all);
    }

    /** A retailer with addresses always has one default: the first, when none is marked. */
    private static Object oneDefault(JSONArray all) {
        for (Object x : all) if (g((JSONObject) x, "is_default").equals("1")) return null;
        if (!all.isEmpty()) all.getJSONObject(0).put("is_default", "1");
        return null;
    }

    private Object register(Req r) {
        String phone = phone(r, "phone"), password = need(r, "password", "请输入密码");
        if (s.find("users", "phone", phone) != null) throw fail("该手机号已注册");
        checkSms(phone, r.get("code"));
        return signIn(r, newUser(phone, password).fluentPut("inviter_code", r.get("invite_code")));
    }

    private Object bindPhone(Req r) {
        String openid = need(r, "openid", "缺少openid"), phone = phone(r, "phone");
        JSONObject u = s.find("users", "phone", phone);
        if (u == null && r.get("password").isEmpty()) throw fail("请输入密码");
        checkSms(phone, r.get("code"));
        if (u == null) u = newUser(phone, r.get("password"));
        for (JSONObject x : s.list("users")) if (openid.equals(g(x, "openid"))) x.put("openid", "");
        u.put("openid", openid);
        return signIn(r, u);
    }

    private Object my(Req r) {
        JSONObject u = user(r);
        int n = 0;
        for (JSONObject uc : s.userCoupons) if (mine(uc, u) && g(uc, "used").isEmpty() && !expired(coupon(uc))) n++;
        return pick(u, "user_name", "balance", "star_level", "phone", "integral", "invite_code").fluentPut("tel", g(u, "phone"))
                .fluentPut("head_portrait", s.head(u)).fluentPut("type", g(u, "pay_password").isEmpty() ? 0 : 1).fluentPut("count", String.valueOf(n));
    }

    private static String payPassword(Req r) {
        if (!need(r, "pay_password", "请输入支付密码").equals(r.get("pay_repassword"))) throw fail("两次输入的支付密码不一致");
        return r.get("pay_password");
    }

    // ---- catalog ----

    private Object home() {
        JSONArray banner = new JSONArray(), cat = new JSONArray(), cpl = new JSONArray(), hot = new JSONArray(), like = new JSONArray(), biz = new JSONArray();
        for (JSONObject b : s.list("banners"))
            banner.add(pick(b, "operation", "obj_id", "content").fluentPut("image", s.img("banner" + g(b, "id"))));
        List<JSONObject> goods = onSale();
        for (JSONObject c : s.list("categories")) {
            String id = g(c, "id");
            cat.add(o("id", id, "name", g(c, "name"), "icon", s.img("cat" + id), "bk_image", s.img("catbk" + id), "parentid", "0"));
            JSONArray pl = new JSONArray();
            for (JSONObject x : goods) if (g(x, "category_id").equals(id) && pl.size() < 3) pl.add(s.brief(x, "b_id"));
            cpl.add(o("id", id, "bk_image", s.img("catbk" + id), "productList", pl));
        }
        goods.sort(SALES);
        for (int i = 0; i < goods.size(); i++) (i < 4 ? hot : like).add(s.brief(goods.get(i), "b_id"));
        for (JSONObject sh : shopsByStar())
            if (biz.size() < 6) biz.add(pick(sh, "id", "star_level").fluentPut("b_name", g(sh, "corporate_name")).fluentPut("head_portrait", s.img("shop" + g(sh, "id"))));
        return o("banner", banner, "category", cat, "productList", hot, "businessList", biz, "cpl", cpl, "youMayAlsoLike", like);
    }

    private Object productList(Req r) {
        String kw = r.get("keyword"), c1 = r.get("category_id"), c2 = r.get("category_id2");
        JSONObject screen = r.get("screen").startsWith("{") ? JSON.parseObject(r.get("screen")) : new JSONObject();
        BigDecimal min = opt(r.get("min_price")), max = opt(r.get("max_price"));
        Map<String, JSONArray> byShop = new LinkedHashMap<>();
        for (JSONObject x : onSale()) {
            BigDecimal price = m(g(x, "price"));
            boolean ok = g(x, "title").contains(kw) && (c1.isEmpty() || c1.equals(g(x, "category_id"))) && (c2.isEmpty() || c2.equals(g(x, "category_id2")))
                    && (min == null || price.compareTo(min) >= 0) && (max == null || price.compareTo(max) <= 0);
            for (String k : screen.keySet())
                if (!g(screen, k).isEmpty() && !g(screen, k).equals(g(x.getJSONObject("screen"), k))) ok = false;
            if (ok) byShop.computeIfAbsent(g(x, "b_id"), k -> new JSONArray()).add(s.brief(x, null));
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, JSONArray> e : byShop.entrySet()) out.add(s.shopHead(s.shop(e.getKey()), "u_id").fluentPut("list", e.getValue()));
        return page(out, r);
    }

    private Object combination(Req r) {
        JSONObject x = good(r.get("product_id"));
        Set<String> picked = new HashSet<>();
        try {
            for (Object v : JSON.parseObject(r.get("attr_ids")).values()) picked.add(String.valueOf(v));
        } catch (RuntimeException e) {
            throw fail("请选择规格");
        }
        JSONArray skus = x.getJSONArray("skus");
        for (Object k : skus == null ? List.of() : skus)
            if (new HashSet<>(((JSONObject) k).getJSONArray("vals").toJavaList(String.class)).equals(picked))
                return pick((JSONObject) k, "id", "price", "stock");
        throw fail("该规格暂无货");
    }

    private Object detail(Req r) {
        JSONObject x = good(r.get("product_id")), sh = s.shop(g(x, "b_id")), u = optUser(r);
        String id = g(x, "id");
        JSONArray photo = new JSONArray();
        for (String suffix : new String[]{"", "_2", "_3"}) photo.add(o("path", s.goodImg(id + suffix)));
        int evaluations = 0;
        for (JSONObject v : s.reviews) if (g(v, "product_id").equals(id)) evaluations++;
        return pick(x, "id", "title", "desc", "price", "market_price", "stock", "integral", "attr").fluentPut("u_id", g(x, "b_id"))
                .fluentPut("content", "<p>" + g(x, "content") + "</p><img src=\"" + s.goodImg(id + "_d") + "\" width=\"100%\"/>")
                .fluentPut("is_collection", u != null && collected(u, "1", id) ? "1" : "0").fluentPut("photo", photo)
                .fluentPut("wholesalers_is_coupon", s.shopCoupons(g(x, "b_id")).isEmpty() ? "0" : "1").fluentPut("evaluate_num", String.valueOf(evaluations))
                .fluentPut("business", pick(sh, "corporate_name", "star_level", "tel_num", "express_amount").fluentPut("head_portrait", s.img("shop" + g(sh, "id"))));
    }

    // ---- cart ----

    private List<JSONObject> lines(JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : s.carts) if (mine(x, u)) l.add(x);
        return l;
    }

    private JSONObject line(JSONObject u, JSONObject x, String skv) {
        for (JSONObject l : lines(u)) if (g(l, "product_id").equals(g(x, "id")) && g(l, "skv_id").equals(skv)) return l;
        return null;
    }

    /** Adds n units to the user's line of (good, sku), creating the line. */
    private JSONObject toCart(JSONObject u, JSONObject x, String skv, int n) {
        JSONObject l = line(u, x, skv);
        if (l == null) s.carts.add(l = o("cart_id", s.next(), "user", g(u, "id"), "b_id", g(x, "b_id"), "product_id", g(x, "id"), "skv_id", skv, "num", "0"));
        l.put("num", String.valueOf(toInt(g(l, "num")) + n));
        return l;
    }

    private Object addCart(Req r) {
        JSONObject u = user(r), x = good(r.get("product_id"));
        if (!s.onSale(x)) throw fail("商品已下架");
        if (!r.get("b_id").isEmpty() && !r.get("b_id").equals(g(x, "b_id"))) throw fail("商品不属于该店铺");
        String skv = r.get("skv_id").equals("0") ? "" : r.get("skv_id");
        JSONObject sku = s.sku(x, skv), l = line(u, x, skv);
        if (!skv.isEmpty() && sku == null) throw fail("规格不存在");
        if (sku == null && x.getJSONArray("attr") != null && !x.getJSONArray("attr").isEmpty()) throw fail("请选择规格");
        int n = r.get("num").isEmpty() ? 1 : toInt(r.get("num"));
        if (n <= 0) throw fail("数量不正确");
        if ((l == null ? 0 : toInt(g(l, "num"))) + n > stockOf(x, sku)) throw fail("库存不足");
        return pick(toCart(u, x, skv, n), "cart_id");
    }

    private Object cartList(Req r) {
        String b = r.get("b_id");
        Map<String, List<JSONObject>> byShop = new LinkedHashMap<>();
        for (JSONObject l : lines(user(r))) if (b.isEmpty() || b.equals(g(l, "b_id"))) byShop.computeIfAbsent(g(l, "b_id"), k -> new ArrayList<>()).add(l);
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : byShop.entrySet()) {
            JSONObject sh = s.shop(e.getKey());
            JSONArray list = new JSONArray();
            BigDecimal total = ZERO;
            for (JSONObject l : e.getValue()) {
                JSONObject v = s.cartLine(l);
                list.add(v);
                if (g(v, "p_status").equals("1")) total = total.add(m(g(v, "price")).multiply(m(g(v, "num"))));
            }
            out.add(s.shopHead(sh, "b_id").fluentPut("b_status", "1").fluentPut("total_money", f(total)).fluentPut("postage", g(sh, "postage")).fluentPut("list", list));
        }
        return out;
    }

    // ---- goods orders ----

    /** The user's valid cart lines of shop b_id among cids. */
    private List<JSONObject> checkoutLines(JSONObject u, Req r) {
        shop(r.get("b_id"));
        List<String> ids = split(r.get("cids"));
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : lines(u))
            if (ids.contains(g(x, "cart_id")) && g(x, "b_id").equals(r.get("b_id")) && s.onSale(s.good(g(x, "product_id")))) l.add(x);
        if (l.isEmpty()) throw fail("请选择要结算的商品");
        return l;
    }

    private BigDecimal total(List<JSONObject> lines) {
        BigDecimal t = ZERO;
        for (JSONObject l : lines) t = t.add(m(s.linePrice(l)).multiply(m(g(l, "num"))));
        return t;
    }

    private static boolean freeShipping(JSONObject sh, BigDecimal total) {
        BigDecimal t = m(g(sh, "express_amount"));
        return t.signum() > 0 && total.compareTo(t) >= 0;
    }

    private static BigDecimal postage(JSONObject sh, BigDecimal total) {
        return freeShipping(sh, total) ? ZERO : m(g(sh, "postage"));
    }

    private Object submitOrder(Req r) {
        JSONObject u = user(r), sh = shop(r.get("b_id"));
        List<JSONObject> lines = checkoutLines(u, r);
        BigDecimal total = total(lines), post = postage(sh, total);
        JSONArray pl = new JSONArray();
        for (JSONObject l : lines) {
            JSONObject v = s.cartLine(l);
            pl.add(pick(v, "title", "master_graph", "price", "num").fluentPut("id", g(v, "product_id")).fluentPut("specification", g(v, "product_attr"))
                    .fluentPut("product_money", f(m(g(v, "price")).multiply(m(g(v, "num"))))));
        }
        return pick(sh, "corporate_name", "express_amount").fluentPut("address", s.defaultAddress(u)).fluentPut("productList", pl)
                .fluentPut("postage", f(post)).fluentPut("postage_status", freeShipping(sh, total) ? 2 : 1)
                .fluentPut("total_money", f(total)).fluentPut("order_money", f(total.add(post)));
    }

    /** The user's unused, unexpired coupons of shop bId that these lines reach (category and threshold). */
    private List<JSONObject> usable(JSONObject u, String bId, List<JSONObject> lines) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject uc : s.userCoupons) {
            JSONObject c = coupon(uc);
            String cat = g(c, "category_id");
            BigDecimal reach = ZERO;
            for (JSONObject line : lines) {
                JSONObject x = s.good(g(line, "product_id"));
                if (cat.isEmpty() || cat.equals(g(x, "category_id")) || cat.equals(g(x, "category_id2"))) reach = reach.add(m(s.linePrice(line)).multiply(m(g(line, "num"))));
            }
            if (mine(uc, u) && g(uc, "used").isEmpty() && g(c, "b_id").equals(bId) && !expired(c) && reach.compareTo(m(g(c, "full_money"))) >= 0) l.add(uc);
        }
        return l;
    }

    private JSONObject chosenCoupon(JSONObject u, Req r, List<JSONObject> lines) {
        String id = r.get("coupon_id");
        if (id.isEmpty() || id.equals("0")) return null;
        for (JSONObject uc : usable(u, r.get("b_id"), lines)) if (g(uc, "id").equals(id)) return uc;
        throw fail("该优惠券不可用");
    }

    /** Takes amount from the balance (kept as a record); the pay password is checked when required or given. */
    private void payByBalance(JSONObject u, String password, BigDecimal amount, boolean passwordRequired, String why) {
        if (passwordRequired && g(u, "pay_password").isEmpty()) throw fail("请先设置支付密码");
        if ((passwordRequired || !password.isEmpty()) && !password.equals(g(u, "pay_password"))) throw fail("支付密码错误");
        if (m(g(u, "balance")).compareTo(amount) < 0) throw fail("余额不足");
        u.put("balance", f(m(g(u, "balance")).subtract(amount)));
        record(g(u, "id"), "balance", why, "-" + f(amount));
    }

    private static String payinfo(String type, String sn, BigDecimal amount) {
        return switch (type) {
            case "1" -> JSON.toJSONString(o("appid", "wx0000000000000000", "partnerid", "1000000001", "prepayid", "wx" + sn,
                    "package", "Sign=WXPay", "noncestr", sn, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", sn));
            case "2" -> "out_trade_no=" + sn + "&total_amount=" + f(amount);
            case "5" -> "TOKEN" + sn;
            default -> "";
        };
    }

    private Object payOrder(Req r) {
        JSONObject u = user(r), sh = shop(r.get("b_id")), addr = s.address(u, r.get("address_id"));
        List<JSONObject> lines = checkoutLines(u, r);
        boolean pickup = r.get("picking_method").equals("2");
        if (!pickup && addr == null) throw fail("请选择收货地址");
        if (pickup && r.get("pickup_time").isEmpty()) throw fail("请选择自提时间");
        for (JSONObject l : lines) {
            JSONObject x = s.good(g(l, "product_id"));
            if (toInt(g(l, "num")) > stockOf(x, s.sku(x, g(l, "skv_id")))) throw fail(g(x, "title") + "库存不足");
        }
        JSONObject uc = chosenCoupon(u, r, lines);
        BigDecimal total = total(lines), post = pickup ? ZERO : postage(sh, total), minus = uc == null ? ZERO : m(g(coupon(uc), "minus_money"));
        BigDecimal amount = total.subtract(minus).max(ZERO).add(post);
        String type = r.get("pay_type"), id = s.next(), sn = now("yyyyMMddHHmmss") + id;
        boolean external = List.of("1", "2", "5").contains(type);
        if (!external) payByBalance(u, r.get("pay_password"), amount, true, "订单" + sn + "支付");
        JSONArray detail = new JSONArray();
        int count = 0;
        for (JSONObject l : lines) {
            JSONObject x = s.good(g(l, "product_id")), sku = s.sku(x, g(l, "skv_id"));
            count += toInt(g(l, "num"));
            detail.add(pick(l, "product_id", "skv_id").fluentPut("product_name", g(x, "title")).fluentPut("product_num", g(l, "num"))
                    .fluentPut("product_price", s.linePrice(l)).fluentPut("product_attr", s.skuText(x, sku)).fluentPut("master_graph", s.goodImg(g(x, "id"))));
            moveStock(x, sku, -toInt(g(l, "num")));
        }
        s.carts.removeAll(lines);
        if (uc != null) uc.put("used", id);
        JSONObject od = o("order_id", id, "order_sn", sn, "user", g(u, "id"), "b_id", g(sh, "id"), "seller_name", g(sh, "corporate_name"),
                "tel", g(sh, "tel_num"), "o_status", external ? "1" : "2", "picking_method", pickup ? "2" : "1", "pickup_time", r.get("pickup_time"),
                "pickup_code", pickup ? String.format("%06d", rnd.nextInt(1000000)) : "", "address", addr, "detail", detail,
                "total_product", String.valueOf(count), "amount_money", f(amount), "express_money", f(post), "minus_money", f(minus),
                "pay_type", type, "add_time", now("yyyy-MM-dd HH:mm:ss"));
        for (String k : new String[]{"leave_comments", "is_invoice", "invoice_type", "invoice_content", "invoice", "i_name", "i_number"}) od.put(k, r.get(k));
        s.orders.add(od);
        return pick(od, "order_id", "order_sn", "pickup_code").fluentPut("payinfo", payinfo(type, sn, amount));
    }

    JSONObject order(JSONObject u, String id) {
        for (JSONObject od : s.orders) if (mine(od, u) && g(od, "order_id").equals(id)) return od;
        throw fail("订单不存在");
    }

    /** Undoes an unpaid order: goods go back to the cart and stock, the coupon is released (type 2: points order, points refunded).
     *  A paid pickup order still waiting for pickup is cancelled too: stock back, coupon released, the amount paid refunded to the balance. */
    private Object cancelPay(Req r) {
        JSONObject u = user(r);
        if (r.get("type").equals("2")) {
            for (JSONObject po : s.pointOrders)
                if (mine(po, u) && g(po, "order_id").equals(r.get("id")) && g(po, "status").equals("1")) {
                    addPoints(u, toInt(g(po, "required_integral")), "取消兑换" + g(po, "title"));
                    moveStock(pointGood(g(po, "product_id")), null, 1);
                    s.pointOrders.remove(po);
                    return null;
                }
            throw fail("订单不存在或已支付");
        }
        JSONObject od = order(u, r.get("id"));
        boolean paidPickup = g(od, "o_status").equals("2") && g(od, "picking_method").equals("2");
        if (!g(od, "o_status").equals("1") && !paidPickup) throw fail("该订单不能取消");
        for (Object x : od.getJSONArray("detail")) {
            JSONObject d = (JSONObject) x, gd = s.good(g(d, "product_id"));
            moveStock(gd, s.sku(gd, g(d, "skv_id")), toInt(g(d, "product_num")));
            if (!paidPickup) toCart(u, gd, g(d, "skv_id"), toInt(g(d, "product_num")));
        }
        if (paidPickup) {
            u.put("balance", f(m(g(u, "balance")).add(m(g(od, "amount_money")))));
            record(g(u, "id"), "balance", "订单" + g(od, "order_sn") + "取消退款", "+" + f(m(g(od, "amount_money"))));
        }
        for (JSONObject uc : s.userCoupons) if (g(uc, "used").equals(g(od, "order_id"))) uc.put("used", "");
        s.orders.remove(od);
        return null;
    }

    private Object orderList(Req r) {
        JSONObject u = user(r);
        String st = r.get("status");
        List<JSONObject> out = new ArrayList<>();
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            JSONObject od = s.orders.get(i);
            String os = g(od, "o_status");
            if (!mine(od, u) || !(st.isEmpty() || st.equals("0") || st.equals(os) || st.equals("4") && os.equals("6"))) continue;
            long left = 7 - (System.currentTimeMillis() - od.getLongValue("ship_time")) / 86400000L;
            out.add(pick(od, "order_id", "order_sn", "o_status", "picking_method", "tel", "amount_money", "express_money", "seller_name",
                    "total_product", "detail", "pickup_code", "pickup_time").fluentPut("receiving_time", os.equals("3") ? String.valueOf(Math.max(0, left)) : ""));
        }
        return page(out, r);
    }

    /** Order completed (received or picked up): the buyer earns the goods' points and gets a message. */
    private void complete(JSONObject od) {
        od.put("o_status", "4");
        int points = 0;
        for (Object x : od.getJSONArray("detail"))
            points += toInt(g(s.good(g((JSONObject) x, "product_id")), "integral")) * toInt(g((JSONObject) x, "product_num"));
        addPoints(s.find("users", "id", g(od, "user")), points, "订单" + g(od, "order_sn") + "完成");
        record(g(od, "user"), "message", "您的订单" + g(od, "order_sn") + "已完成", "");
    }

    // ---- coupons, points, collections, evaluation ----

    private Object myCoupons(Req r) {
        JSONObject u = user(r);
        String type = r.get("type").isEmpty() ? "1" : r.get("type");
        Map<String, JSONArray> byShop = new LinkedHashMap<>();
        for (JSONObject uc : s.userCoupons) {
            JSONObject c = coupon(uc);
            boolean used = !g(uc, "used").isEmpty(), exp = expired(c);
            if (!mine(uc, u) || !(type.equals("2") ? used : type.equals("3") ? !used && exp : !used && !exp)) continue;
            byShop.computeIfAbsent(g(c, "b_id"), k -> new JSONArray()).add(pick(c, "full_money", "minus_money", "name", "failure_time")
                    .fluentPut("id", g(uc, "id")).fluentPut("retailers_id", g(c, "b_id")).fluentPut("type", type)
                    .fluentPut("category_name", g(c, "category_name").isEmpty() ? "通用分类" : g(c, "category_name")));
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, JSONArray> e : byShop.entrySet()) out.add(o("corporate_name", g(s.shop(e.getKey()), "corporate_name"), "list", e.getValue()));
        return page(out, r);
    }

    private JSONObject pointItem(JSONObject pg) {
        return pick(pg, "id", "title", "required_integral", "market_price", "sell_num", "stock", "unit").fluentPut("master_graph", s.img("pg" + g(pg, "id")));
    }

    private static void checkPoints(JSONObject u, JSONObject pg) {
        if (toInt(g(pg, "stock")) <= 0) throw fail("库存不足");
        if (toInt(g(u, "integral")) < toInt(g(pg, "required_integral"))) throw fail("积分不足");
    }

    private Object payPointOrder(Req r) {
        JSONObject u = user(r), pg = pointGood(r.get("id")), addr = s.address(u, r.get("address_id"));
        checkPoints(u, pg);
        if (addr == null) throw fail("请选择收货地址");
        String type = r.get("pay_type"), id = s.next(), sn = now("yyyyMMddHHmmss") + id;
        boolean external = type.equals("1") || type.equals("2");
        BigDecimal post = m(g(pg, "postage"));
        if (!external) payByBalance(u, r.get("pay_password"), post, true, "积分订单" + sn + "运费");
        addPoints(u, -toInt(g(pg, "required_integral")), "兑换" + g(pg, "title"));
        moveStock(pg, null, -1);
        s.pointOrders.add(o("order_id", id, "order_sn", sn, "user", g(u, "id"), "product_id", g(pg, "id"), "title", g(pg, "title"),
                "required_integral", g(pg, "required_integral"), "postage", f(post), "address", addr, "pay_type", type,
                "status", external ? "1" : "2", "add_time", now("yyyy-MM-dd HH:mm:ss")));
        return o("order_id", id, "order_sn", sn, "payinfo", payinfo(type, sn, post), "pickup_code", "");
    }

    /** Collect types (add, cancel and the memberCollection lists): 1 = goods, 2 = points. */
    private boolean collected(JSONObject u, String type, String productId) {
        for (JSONObject c : s.collects) if (mine(c, u) && g(c, "type").equals(type) && g(c, "product_id").equals(productId)) return true;
        return false;
    }

    private Object collections(Req r) {
        JSONObject u = user(r);
        boolean goods = !r.get("type").equals("2");
        Map<String, JSONArray> byShop = new LinkedHashMap<>();
        List<JSONObject> out = new ArrayList<>();
        for (int i = s.collects.size() - 1; i >= 0; i--) {
            JSONObject c = s.collects.get(i);
            if (!mine(c, u) || !g(c, "type").equals(goods ? "1" : "2")) continue;
            if (goods) {
                JSONObject x = s.good(g(c, "product_id"));
                byShop.computeIfAbsent(g(x, "b_id"), k -> new JSONArray()).add(pick(x, "title", "price").fluentPut("product_id", g(x, "id"))
                        .fluentPut("master_graph", s.goodImg(g(x, "id"))).fluentPut("p_status", s.onSale(x) ? "1" : "2"));
            } else {
                JSONObject pg = pointGood(g(c, "product_id"));
                out.add(pick(pg, "title", "required_integral").fluentPut("product_id", g(pg, "id")).fluentPut("master_graph", s.img("pg" + g(pg, "id")))
                        .fluentPut("i_status", toInt(g(pg, "stock")) > 0 ? "1" : "2"));
            }
        }
        for (Map.Entry<String, JSONArray> e : byShop.entrySet())
            out.add(o("r_name", g(s.shop(e.getKey()), "corporate_name"), "u_id", e.getKey(), "list", e.getValue()));
        return page(out, r);
    }

    private JSONObject completedOrder(Req r) {
        JSONObject od = order(user(r), r.get("order_id"));
        if (!g(od, "o_status").equals("4")) throw fail("该订单暂不能评价");
        return od;
    }

    private static Set<String> orderGoods(JSONObject od) {
        Set<String> l = new java.util.LinkedHashSet<>();
        for (Object x : od.getJSONArray("detail")) l.add(g((JSONObject) x, "product_id"));
        return l;
    }

    private Object addEvaluate(Req r) {
        JSONObject od = completedOrder(r);
        JSONArray items;
        try {
            items = JSON.parseArray(r.get("product_info"));
        } catch (RuntimeException e) {
            items = null;
        }
        if (items == null || items.isEmpty()) throw fail("请填写评价");
        for (Object x : items) if (!orderGoods(od).contains(g((JSONObject) x, "product_id"))) throw fail("评价的商品不属于该订单");
        for (Object x : items)
            s.reviews.add(pick((JSONObject) x, "product_id", "quality", "content", "img").fluentPut("id", s.next()).fluentPut("user", g(od, "user"))
                    .fluentPut("order_id", g(od, "order_id")).fluentPut("speed", r.get("speed")).fluentPut("attitude", r.get("attitude"))
                    .fluentPut("is_stay", r.get("is_stay")).fluentPut("time", now("yyyy-MM-dd HH:mm:ss")));
        od.put("o_status", "6");
        return null;
    }
}
