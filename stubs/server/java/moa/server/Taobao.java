package moa.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static moa.server.MoaServer.*;

/**
 * Stands in for the backend's Taobao rebate and ele.me calls (an affiliate goods service behind
 * them): categories, goods lists with filters and sorts, brands, 9.9 picks, sales ranks, search,
 * links, Taobao authorization (answered with errorCode as the app reads it), orders claimed by
 * their number, order statistics.
 */
class Taobao {
    final MoaServer s;
    final List<JsonObject> orders = new ArrayList<>();

    Taobao(MoaServer s) {
        this.s = s;
        for (JsonObject o : list(s.arr("orders"))) {
            User u = s.byMobile(str(o, "user"));
            o.addProperty("uid", u == null ? 0 : u.id);
            o.addProperty("paid", ago(o));
            o.addProperty("PaidTime", time(num(o, "paid")));
            o.addProperty("SyncDateTime", time(now()));
            orders.add(o);
        }
        s.on("GET_CATEGORY", r -> ok(s.arr("categories")));
        s.on("GET_TAO_LIST", this::taoList);
        s.on("GET_BRANDS", r -> ok(page(list(s.arr("brands")), r, 30)));
        s.on("GET_NINE_LIST", r -> goods(r, g -> r.get("nineCid").equals("-1") ? num(g, "NineCid") > 0 : str(g, "NineCid").equals(r.get("nineCid")), null, true));
        s.on("GET_RANK_LIST", this::rankList);
        s.on("TAOBAO_SEARCH", r -> goods(r, g -> str(g, "GoodsName").contains(r.get("key").trim()), "SaleCount", true));
        s.on("GET_TAOBAO_LINK", r -> {
            r.user();
            return ok(m("Link", str(s.find("goods", "GoodsId", r.get("goodsId"), "商品不存在"), "link")));
        });
        s.on("GET_TAOBAO_BINDING", this::binding);
        s.on("/h5/taobao_oauth", r -> {
            User u = r.userOrNull();
            if (u != null) u.taobao = true;
            return page(u == null ? "授权失败" : "授权成功", u == null ? "请先登录" : "淘宝账号授权成功，请返回应用");
        });
        s.on("GET_ELM_LINK", this::elm);
        s.on("COMMIT_ORDER", this::commit);
        s.on("TAOBAO_ORDER", r -> ok(page(mine(r.user()), r, 10)));
        s.on("GET_TAOBAO_ORDER", r -> {
            List<JsonObject> l = mine(r.user());
            return m("code", 1, "errorCode", 0, "msg", "成功", "total", l.size(), "data", page(l, r, 10));
        });
        s.on("GET_TAOBAO_STATISTICS", this::statistics);
    }

    interface Filter {
        boolean ok(JsonObject g);
    }

    /** Goods payload as the rebate screens read it: code 1 and errorCode 0, totalNum, data. */
    private Object goods(Req r, Filter f, String sortKey, boolean desc) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : list(s.arr("goods"))) if (f.ok(g)) l.add(g);
        if (sortKey != null) sort(l, sortKey, desc);
        return m("code", 1, "errorCode", 0, "msg", "成功", "totalNum", l.size(), "data", page(l, r, 10));
    }

    private static void sort(List<JsonObject> l, final String key, boolean desc) {
        Comparator<JsonObject> c = (a, b) -> Double.compare(Double.parseDouble(str(a, key)), Double.parseDouble(str(b, key)));
        Collections.sort(l, desc ? c.reversed() : c);
    }

    private Object taoList(Req r) {
        String[] keys = {"HotPush", "addDaysAgo", "SaleCount", "", "", "LastPrice", "LastPrice"};
        int sort = r.i("sort", 0);
        String key = sort >= 0 && sort < keys.length && !keys[sort].isEmpty() ? keys[sort] : "HotPush";
        return goods(r, g -> (r.get("cids").isEmpty() || str(g, "Cid").equals(r.get("cids")))
                && (r.get("subcid").isEmpty() || str(g, "Subcid").equals(r.get("subcid")))
                && (r.get("brandIds").isEmpty() || str(g, "BrandId").equals(r.get("brandIds"))), key, sort != 1 && sort != 6);
    }

    private Object rankList(Req r) {
        String[] keys = {"TwoSaleCount", "DailySaleCount", "HotPush", "MonthSales"};
        int t = r.i("type", 1);
        if (t < 1 || t > 4) throw new Refuse(0, "榜单类型错误");
        List<JsonObject> l = list(s.arr("goods"));
        sort(l, keys[t - 1], true);
        return m("code", 1, "errorCode", 0, "msg", "成功", "data", l.subList(0, Math.min(20, l.size())));
    }

    /** errorCode 0: not authorized yet, data.url is the authorization page; 1: authorized. */
    private Object binding(Req r) {
        User u = r.userOrNull();
        if (u == null) return m("code", 4, "errorCode", 4, "msg", "登录已失效，请重新登录");
        if (u.taobao) return m("code", 1, "errorCode", 1, "msg", "已授权", "data", m("url", ""));
        return m("code", 1, "errorCode", 0, "msg", "请先授权淘宝账号", "data", m("url", s.base + "h5/taobao_oauth?token=" + u.token));
    }

    /** errorCode 1: data.url is the coupon link; 2: Taobao authorization needed; other: data.msg. */
    private Object elm(Req r) {
        User u = r.userOrNull();
        if (u == null) return m("code", 4, "errorCode", 3, "msg", "请先登录", "data", m("msg", "请先登录"));
        if (!u.taobao) return m("code", 1, "errorCode", 2, "msg", "请先授权淘宝账号", "data", m("msg", "请先授权淘宝账号"));
        return m("code", 1, "errorCode", 1, "msg", "成功", "data", m("url", str(s.seed, "elmUrl")));
    }

    private static String time(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sec * 1000));
    }

    List<JsonObject> mine(User u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : orders) if (num(o, "uid") == u.id) l.add(o);
        Collections.sort(l, (a, b) -> Long.compare(num(b, "paid"), num(a, "paid")));
        return l;
    }

    /** Claims an order by its number: a synced order is attributed, an unknown one waits for sync. */
    private Object commit(Req r) {
        User u = r.user();
        String no = r.get("order").trim();
        if (!no.matches("\\d{10,}")) throw new Refuse(0, "请输入正确的订单号");
        for (JsonObject o : orders) {
            if (!str(o, "TradeId").equals(no)) continue;
            if (num(o, "uid") != 0) throw new Refuse(0, "该订单已被提交");
            o.addProperty("uid", u.id);
            return ok("订单提交成功", null);
        }
        JsonObject o = GSON.toJsonTree(m("Id", orders.size() + 1, "TradeId", no, "Name", "订单" + no, "ItemImg", s.base + "img/order.png",
                "AlipayTotalPrice", 0, "PreAmount", "0.00", "Amount", "0.00", "UserAmount", "0.00", "TkStatus", 12, "Status", 0,
                "StatusStr", "待同步", "uid", u.id, "paid", now(), "PaidTime", time(now()), "SyncDateTime", time(now()))).getAsJsonObject();
        orders.add(o);
        return ok("订单提交成功", null);
    }

    private Object statistics(Req r) {
        User u = r.user();
        String[] names = {"today", "yesterday", "thisMonth", "lastMonth"};
        Map<String, Object> data = m();
        for (int i = 0; i < 4; i++) {
            long from = i < 2 ? Money.periodStart("day", i) : Money.periodStart("month", i - 2);
            long to = i < 2 ? Money.periodStart("day", i - 1) : Money.periodStart("month", i - 3);
            int payCount = 0, setCount = 0;
            double pay = 0, set = 0;
            for (JsonObject o : mine(u)) {
                long t = num(o, "paid");
                if (t < from || t >= to || num(o, "TkStatus") == 13) continue;
                payCount++;
                pay += Double.parseDouble(str(o, "UserAmount"));
                if (num(o, "TkStatus") == 3) {
                    setCount++;
                    set += Double.parseDouble(str(o, "UserAmount"));
                }
            }
            data.put(names[i], m("PaymentCount", "" + payCount, "PaymentIncome", String.format("%.2f", pay),
                    "SettlementCount", "" + setCount, "SettlementIncome", String.format("%.2f", set)));
        }
        return m("code", 1, "errorCode", 0, "msg", "成功", "data", data);
    }
}
