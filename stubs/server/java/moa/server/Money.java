package moa.server;

import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static moa.server.MoaServer.*;

/**
 * Stands in for the backend's gold calls: gold ledger and withdrawal history, withdrawal (needs a
 * bound Alipay account and enough gold), day/week/month ranks from the ledger and their rewards,
 * invite data, reward tiers and poster, daily sign-in.
 */
class Money {
    final MoaServer s;
    final List<Map<String, Object>> tixian = new ArrayList<>();
    final Set<String> claimed = new HashSet<>();

    Money(MoaServer s) {
        this.s = s;
        for (JsonObject o : list(s.arr("users"))) {
            User u = s.byMobile(str(o, "mobile"));
            if (o.has("tixian")) for (JsonObject t : list(o.getAsJsonArray("tixian"))) {
                tixian.add(m("uid", u.id, "money", str(t, "money"), "status", (int) num(t, "status"),
                        "addtime", ago(t), "content", str(t, "content")));
            }
        }
        s.on("GET_GOLD_DETAILS", this::goldDetails);
        s.on("GET_TX_DTAILST", r -> ok(m("tixian", page(tixianOf(r.user()), r, 10))));
        s.on("PUT_MONEY", this::withdraw);
        s.on("GET_TOP", this::top);
        s.on("GET_TOP_AWARD", this::topAward);
        s.on("GET_INVITE_DATA", this::invite);
        s.on("GET_INVITE_CODE", this::claimTier);
        s.on("GET_POSTER_DATA", this::poster);
        s.on("GET_SIGN_INFO", this::signInfo);
        s.on("SIGN_IN", this::signIn);
    }

    // ---- dates (server's time zone)

    static String today() {
        return LocalDate.now().toString();
    }

    private static long sec(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    static long dayStart(int back) {
        return sec(LocalDate.now().minusDays(back));
    }

    /** Start of the period (day, week from Monday, month) that lies `back` periods ago. */
    static long periodStart(String period, int back) {
        LocalDate d = LocalDate.now();
        if (period.equals("week")) return sec(d.with(DayOfWeek.MONDAY).minusWeeks(back));
        if (period.equals("month")) return sec(d.withDayOfMonth(1).minusMonths(back));
        return sec(d.minusDays(back));
    }

    // ---- ledger and withdrawals

    private Object goldDetails(Req r) {
        User u = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Entry e : s.ledger) {
            if (e.uid == u.id) rows.add(0, m("content", e.title, "gold", (e.gold > 0 ? "+" : "") + e.gold, "addtime", e.time));
        }
        return ok(m("gold", page(rows, r, 15), "total", "" + u.gold));
    }

    List<Map<String, Object>> tixianOf(User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : tixian) {
            if (t.get("uid").equals(u.id)) {
                Map<String, Object> row = new HashMap<>(t);
                row.remove("uid");
                rows.add(0, row);
            }
        }
        return rows;
    }

    /** Withdraws the whole balance in steps of 1000 gold (¥1) to the bound Alipay account. */
    private Object withdraw(Req r) {
        User u = r.user();
        if (u.alipay.isEmpty()) throw new Refuse(0, "请先绑定支付宝账号");
        long min = num(s.seed, "withdrawMin");
        long gold = u.gold / 1000 * 1000;
        if (gold <= 0 || gold < min) throw new Refuse(0, "金币不足，满" + min / 1000 + "元才能提现");
        String money = String.format("%.2f", gold / 1000.0);
        tixian.add(m("uid", u.id, "money", money, "status", 0, "addtime", now(),
                "content", "提现至支付宝 " + u.alipay + "（" + u.realname + "），审核中"));
        s.credit(u, -gold, "tixian", "提现" + money + "元");
        return ok("提现申请已提交", m("money", money, "gold", "" + u.gold));
    }

    // ---- ranks

    private static final String[] PERIOD = {"week", "", "", "day", "day", "month"};
    private static final String[] KIND = {"", "", "", "game", "task", ""};

    /** Week (0) and game-day (3) boards sum gold earned; the task-day board (4) counts paid tasks, the month board (5) invited users. */
    private List<Object[]> board(int type, int back) {
        String period = PERIOD[type];
        long from = periodStart(period, back), to = periodStart(period, back - 1);
        Map<Integer, Long> sum = new HashMap<>();
        for (Entry e : s.ledger) {
            boolean counts = type != 5 && e.gold > 0 && !e.kind.equals("rank") && (KIND[type].isEmpty() || KIND[type].equals(e.kind));
            if (counts && e.time >= from && e.time < to) sum.put(e.uid, sum.getOrDefault(e.uid, 0L) + (type == 4 ? 1 : e.gold));
        }
        for (User x : s.users) {
            if (type == 5 && x.inviter > 0 && x.regtime >= from && x.regtime < to) sum.put(x.inviter, sum.getOrDefault(x.inviter, 0L) + 1);
        }
        List<Object[]> rows = new ArrayList<>();
        for (Map.Entry<Integer, Long> x : sum.entrySet()) rows.add(new Object[]{s.byId(x.getKey()), x.getValue()});
        Collections.sort(rows, (a, b) -> Long.compare((Long) b[1], (Long) a[1]));
        return rows;
    }

    private int type(Req r) {
        int t = r.i("type", 3);
        if (t < 0 || t >= PERIOD.length || PERIOD[t].isEmpty()) throw new Refuse(0, "榜单类型错误");
        return t;
    }

    private List<JsonObject> awards(int type) {
        return list(s.seed.getAsJsonObject("topAward").getAsJsonArray("" + type));
    }

    /** The reward the user may claim for last period's rank of this board, or null. */
    private JsonObject reward(User u, int type) {
        List<Object[]> last = board(type, 1);
        List<JsonObject> aw = awards(type);
        for (int i = 0; i < last.size() && i < aw.size(); i++) {
            if (last.get(i)[0] == u && !claimed.contains(claimKey(u, type))) return aw.get(i);
        }
        return null;
    }

    private String claimKey(User u, int type) {
        return "top|" + u.id + "|" + type + "|" + periodStart(PERIOD[type], 1);
    }

    private List<Map<String, Object>> rows(List<Object[]> b, int n) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (int i = 0; i < b.size() && i < n; i++) l.add(m("username", s.name((User) b.get(i)[0]), "gold", "" + b.get(i)[1]));
        return l;
    }

    private Object top(Req r) {
        User u = r.user();
        int type = type(r);
        int n = Math.max(10, awards(type).size());
        return ok(m("thisWeekGold", rows(board(type, 0), n), "lastWeekGold", rows(board(type, 1), n),
                "topAward", awards(type), "haveGold", 1, "topGold", reward(u, type) == null ? 0 : 1));
    }

    private Object topAward(Req r) {
        User u = r.user();
        int type = type(r);
        JsonObject a = reward(u, type);
        if (a == null) throw new Refuse(0, "暂无可领取的奖励");
        claimed.add(claimKey(u, type));
        s.credit(u, num(a, "gold"), "rank", "排行榜第" + str(a, "ranknum") + "名奖励");
        return ok("领取成功", null);
    }

    // ---- invites

    List<User> invitees(User u) {
        List<User> l = new ArrayList<>();
        for (User x : s.users) if (x.inviter == u.id) l.add(x);
        return l;
    }

    long earned(User u) {
        long sum = 0;
        for (Entry e : s.ledger) if (e.uid == u.id && e.gold > 0 && !e.kind.equals("invite")) sum += e.gold;
        return sum;
    }

    long kindSum(User u, String kind) {
        long sum = 0;
        for (Entry e : s.ledger) if (e.uid == u.id && e.kind.equals(kind)) sum += e.gold;
        return sum;
    }

    /** Tier state: 1 claimed, 2 claimable, 3 not reached. Friends' gold reaches "condition"; a tixian tier needs a friend's withdrawal. */
    private int state(User u, JsonObject tier, boolean tixianTier) {
        if (claimed.contains("invite|" + u.id + "|" + str(tier, "id"))) return 1;
        boolean reached = false;
        long friends = 0;
        for (User f : invitees(u)) {
            friends += earned(f);
            if (!tixianOf(f).isEmpty()) reached = tixianTier;
        }
        if (!tixianTier) reached = friends >= num(tier, "condition");
        return reached ? 2 : 3;
    }

    private List<JsonObject> tiers(User u, String key) {
        List<JsonObject> l = list(s.arr(key));
        for (JsonObject t : l) t.addProperty("getGold", state(u, t, key.equals("inviteTixian")));
        return l;
    }

    String inviteUrl(User u) {
        return s.base + "h5/invite?code=" + u.id;
    }

    private Object invite(Req r) {
        User u = r.user();
        JsonObject rates = s.obj("inviteRates");
        return ok(m("inviteUrl", inviteUrl(u), "invitegold", kindSum(u, "invite"), "game", rates.get("game"),
                "task", rates.get("task"), "licai", rates.get("licai"), "tixian", tiers(u, "inviteTixian"),
                "gold", tiers(u, "inviteTiers"), "friends", invitees(u).size()));
    }

    private Object claimTier(Req r) {
        User u = r.user();
        String id = r.get("id");
        for (String key : new String[]{"inviteTiers", "inviteTixian"}) {
            for (JsonObject t : tiers(u, key)) {
                if (!str(t, "id").equals(id)) continue;
                int st = (int) num(t, "getGold");
                if (st == 1) throw new Refuse(0, "该奖励已领取");
                if (st == 3) throw new Refuse(0, "未达到领取条件");
                claimed.add("invite|" + u.id + "|" + id);
                s.credit(u, num(t, "gold"), "invite", "邀请好友奖励");
                return ok("领取成功", null);
            }
        }
        throw new Refuse(0, "奖励不存在");
    }

    private Object poster(Req r) {
        User u = r.user();
        List<Map<String, Object>> log = new ArrayList<>();
        for (int i = s.ledger.size() - 1; i >= 0 && log.size() < 10; i--) {
            Entry e = s.ledger.get(i);
            if (e.gold > 0) log.add(m("username", s.name(s.byId(e.uid)), "gold", "" + e.gold));
        }
        return ok(m("invitePic", s.arr("invitePic"), "headpic", u.headpic, "inviteUser", s.name(u), "inviteUrl", inviteUrl(u),
                "userGoldLog", log, "golds", String.format("%.2f", kindSum(u, "invite") / 1000.0)));
    }

    // ---- sign-in

    private int days(User u) {
        return today().equals(u.lastSign) || LocalDate.now().minusDays(1).toString().equals(u.lastSign) ? u.signDays : 0;
    }

    private long signGold(int day) {
        com.google.gson.JsonArray a = s.arr("signGold");
        return a.get((day - 1) % a.size()).getAsLong();
    }

    private Object signInfo(Req r) {
        User u = r.user();
        boolean signed = today().equals(u.lastSign);
        int days = days(u);
        return ok(m("is_sign", signed ? 1 : 0, "days", days, "gold", signGold(signed ? days : days + 1)));
    }

    private Object signIn(Req r) {
        User u = r.user();
        if (today().equals(u.lastSign)) throw new Refuse(0, "今日已签到");
        u.signDays = days(u) + 1;
        u.lastSign = today();
        long gold = signGold(u.signDays);
        s.credit(u, gold, "sign", "第" + u.signDays + "天签到");
        return ok("签到成功", m("gold", gold, "days", u.signDays));
    }
}
