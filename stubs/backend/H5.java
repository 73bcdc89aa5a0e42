// Stands in for the real server's h5 pages: plain HTML (no script library) rendered from the state, for the retailer whose
// device_id the page address carries; buttons reach the app through its JS bridge (window.android).
package backend;

import backend.BackendServer.Req;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;

import static backend.BackendServer.esc;
import static backend.Store.*;

final class H5 {
    private static final Map<String, String> TITLES = Map.of("qiandao", "签到", "me_jifen", "我的积分", "me_yue", "我的余额", "me_yongjin", "我的佣金",
            "xiaoxi", "消息", "me_jifenout", "积分订单", "orderdet", "订单详情", "pro_pingjia", "商品评价", "about_plat", "关于平台", "share", "分享");
    /** Pages of the signed-in retailer: without one they offer 登录. */
    private static final Set<String> OWN = Set.of("qiandao", "me_jifen", "me_yue", "me_yongjin", "xiaoxi", "me_jifenout", "orderdet");
    /** o_status texts as the app's order list shows them (2 of a pickup order: 等待买家自提). */
    private static final String[] STATUS = {"", "等待买家付款", "等待卖家发货", "卖家已发货", "已完成", "", "已评价"};
    private final Store s;
    private final Api api;

    H5(Store s, Api api) {
        this.s = s;
        this.api = api;
    }

    /** The page name (h5/name.html) for the params of its address. */
    String page(String name, Req q) {
        String title = TITLES.getOrDefault(name, name), body;
        synchronized (s) {
            JSONObject u = api.optUser(q);
            try {
                body = u == null && OWN.contains(name) ? p("请先登录") + button("登录", "toLogin") : body(name, q, u);
            } catch (Api.Fail f) {
                body = p(f.getMessage());
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>"
                + body + "</body></html>";
    }

    private String body(String name, Req q, JSONObject u) {
        return switch (name) {
            case "qiandao" -> signIn(q, u);
            case "me_jifen" -> p("当前积分：" + g(u, "integral")) + records(u, "integral", "暂无积分记录");
            case "me_yue" -> p("当前余额：￥" + g(u, "balance")) + records(u, "balance", "暂无余额记录");
            case "me_yongjin" -> p("我的佣金：￥" + Objects.toString(g(u, "commission"), "0.00")) + p("邀请码：" + g(u, "invite_code"))
                    + button("邀请好友", "app_meema");
            case "xiaoxi" -> records(u, "message", "暂无消息");
            case "me_jifenout" -> pointOrders(u);
            case "orderdet" -> order(api.order(u, q.get("id")));
            case "pro_pingjia" -> reviews(api.good(q.get("id")));
            case "about_plat" -> p("本平台连接批发商与零售店：在线采购商品，送货上门或到店自提，并有优惠券和积分商城。")
                    + p("客服电话：" + g(s.seed.getJSONObject("platform"), "6"));
            case "share" -> share(q);
            default -> q.get("id").isEmpty() ? "" : p(q.get("id"));
        };
    }

    /** Today is signed in when a points record 签到 of today exists; the 签到 link (sign=1) adds it, once a day. */
    private String signIn(Req q, JSONObject u) {
        String points = g(s.seed, "sign_points");
        boolean signed = false;
        for (JSONObject x : mine(u, "integral")) signed |= g(x, "text").equals("签到") && g(x, "time").startsWith(LocalDate.now().toString());
        if (!signed && q.get("sign").equals("1")) {
            api.addPoints(u, Integer.parseInt(points), "签到");
            signed = true;
        }
        String link = s.base + "h5/qiandao.html?device_id=" + URLEncoder.encode(q.get("device_id"), StandardCharsets.UTF_8) + "&sign=1";
        return p("每日签到得" + points + "积分") + p("当前积分：" + g(u, "integral"))
                + (signed ? p("今日已签到") : "<p><a href=\"" + esc(link) + "\">签到</a></p>");
    }

    /** The user's records of this kind, newest first. */
    private List<JSONObject> mine(JSONObject u, String kind) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : s.records) if (g(x, "user").equals(g(u, "id")) && g(x, "kind").equals(kind)) l.add(0, x);
        return l;
    }

    private String records(JSONObject u, String kind, String none) {
        List<String> l = new ArrayList<>();
        for (JSONObject x : mine(u, kind)) l.add(esc((g(x, "time") + " " + g(x, "text") + " " + g(x, "amount")).trim()));
        return ul(l, none);
    }

    private String pointOrders(JSONObject u) {
        List<String> l = new ArrayList<>();
        for (JSONObject po : s.pointOrders)
            if (g(po, "user").equals(g(u, "id")))
                l.add(0, esc(g(po, "add_time") + " " + g(po, "title") + " " + g(po, "required_integral") + "积分 运费￥" + g(po, "postage") + " "
                        + (g(po, "status").equals("1") ? "待支付" : "已兑换")));
        return ul(l, "暂无积分订单");
    }

    private String order(JSONObject od) {
        boolean pickup = g(od, "picking_method").equals("2");
        String st = g(od, "o_status");
        List<String> goods = new ArrayList<>();
        for (Object x : od.getJSONArray("detail")) {
            JSONObject d = (JSONObject) x;
            goods.add(esc(g(d, "product_name") + " " + g(d, "product_attr") + " ￥" + g(d, "product_price") + " ×" + g(d, "product_num")));
        }
        JSONObject a = od.getJSONObject("address");
        String where = pickup ? p("自提码：" + g(od, "pickup_code")) + p("自提时间：" + g(od, "pickup_time"))
                + p("自提地址：" + g(s.shop(g(od, "b_id")), "pickup_address"))
                : p("收货地址：" + g(a, "user_name") + " " + g(a, "phone") + " " + g(a, "province_name") + g(a, "city_name") + g(a, "area_name") + g(a, "address"));
        return p("订单编号：" + g(od, "order_sn")) + p("订单状态：" + (pickup && st.equals("2") ? "等待买家自提" : STATUS[Integer.parseInt(st)]))
                + p("店铺：" + g(od, "seller_name") + " " + g(od, "tel")) + ul(goods, "") + p("共" + g(od, "total_product") + "件商品")
                + p("运费：￥" + g(od, "express_money")) + p("优惠：-￥" + g(od, "minus_money")) + p("实付：￥" + g(od, "amount_money")) + where;
    }

    /** The product's reviews as stored: stars, text and photos, the reviewer's name unless anonymous (is_stay 2). */
    private String reviews(JSONObject x) {
        List<String> l = new ArrayList<>();
        for (JSONObject v : s.reviews)
            if (g(v, "product_id").equals(g(x, "id"))) {
                StringBuilder photos = new StringBuilder();
                for (String src : g(v, "img").split(",")) photos.append(img(src.trim()));
                String who = g(v, "is_stay").equals("2") ? "匿名用户" : g(s.find("users", "id", g(v, "user")), "user_name");
                l.add(esc(who + " " + g(v, "time")) + p("★".repeat(m(g(v, "quality")).intValue())) + p(g(v, "content")) + photos);
            }
        return p(g(x, "title")) + p("共" + l.size() + "条评价") + ul(l, "暂无评价");
    }

    /** The landing page of a share link: an invite (invite_code) or a product (id). */
    private String share(Req q) {
        JSONObject platform = s.seed.getJSONObject("platform");
        if (!q.get("invite_code").isEmpty())
            return img(q.get("head_portrait")) + p(q.get("user_name")) + p(g(platform, "5")) + p("邀请码：" + q.get("invite_code"));
        JSONObject x = api.good(q.get("id"));
        return img(q.get("avatar")) + p(q.get("phone")) + p(g(platform, "4")) + img(s.goodImg(g(x, "id"))) + p(g(x, "title")) + p("￥" + g(x, "price"));
    }

    private static String p(String text) {
        return "<p>" + esc(text) + "</p>";
    }

    private static String img(String src) {
        return src.isEmpty() ? "" : "<img src=\"" + esc(src) + "\" width=\"120\"/>";
    }

    private static String button(String text, String bridgeMethod) {
        return "<button onclick=\"android." + bridgeMethod + "()\">" + esc(text) + "</button>";
    }

    private static String ul(List<String> items, String none) {
        return items.isEmpty() ? p(none) : "<ul><li>" + String.join("</li><li>", items) + "</li></ul>";
    }
}
