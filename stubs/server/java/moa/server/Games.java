package moa.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static moa.server.MoaServer.*;

/**
 * Stands in for the backend's game calls (own games with awards and rank rewards, the Taojin,
 * Xianwan, Xiqu and Duoyou proxies) and for the game platforms themselves: the JXW H5 protocol
 * on api/jxw_details (act, mid, utoken, sign = MD5(mid + utoken)), the game list Api/Game/GetGames
 * (ThirdType 1 JXW, 2 PC蛋蛋) and the PC蛋蛋 play list IFS/SDK/SDK_PlayList.ashx. A game's
 * progress is how often the user started it (its participation-log saves).
 */
class Games {
    final MoaServer s;
    final Set<String> claimed = new HashSet<>();

    Games(MoaServer s) {
        this.s = s;
        s.on("GET_GAME_LIST", this::gameList);
        s.on("GET_GAME_DETAIL", this::detail);
        s.on("GET_GAME_LINK", this::link);
        s.on("GET_PRIZE", this::prize);
        s.on("GET_RANK_AWARD_INFO", r -> ok(m("state", rankState(r.user(), r.get("gameid")))));
        s.on("GET_RANK_AWARD", this::rankAward);
        s.on("GET_TAOJIN_DETAIL", r -> platform(r, "taojin", "detail"));
        s.on("GET_XIANWAN_DETAIL", r -> platform(r, "xianwan", "detail"));
        s.on("GET_XIQU_DETAIL", r -> platform(r, "xiqu", "detail"));
        s.on("GET_XIANWAN_URL", r -> platform(r, "xianwan", "down"));
        s.on("GET_XIQU_URL", r -> platform(r, "xiqu", "down"));
        s.on("GET_DUOYU_URL", r -> {
            r.user();
            JsonObject g = s.find("games", "thirdId", r.get("id"), "游戏不存在");
            return ok(m("url", str(g, "url")));
        });
        s.on("JXW_DETAILS", this::jxw);
        s.on("/Api/Game/GetGames", this::getGames);
        s.on("/IFS/SDK/SDK_PlayList.ashx", r -> m("code", 1, "msg", "成功", "data", m("items", s.arr("pcddPlayList"))));
    }

    int plays(User u, int businessType, String id) {
        Integer n = s.plays.get(u.id + "|" + businessType + "|" + id);
        return n == null ? 0 : n;
    }

    private Object gameList(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : list(s.arr("games"))) {
            boolean cate = r.get("cateid").isEmpty() || str(g, "cateid").equals(r.get("cateid"));
            boolean third = r.get("isthird").isEmpty() || str(g, "isthird").equals(r.get("isthird"));
            if (cate && third) l.add(g);
        }
        return ok(page(l, r, 10));
    }

    // ---- own games: awards reached by progress (0 not reached, 1 claimable, 2 claimed)

    private JsonObject game(String id) {
        JsonObject g = s.seed.getAsJsonObject("gameDetails").getAsJsonObject(id);
        if (g == null) throw new Refuse(0, "该游戏已下架");
        return g.deepCopy();
    }

    private Object detail(Req r) {
        User u = r.user();
        String id = r.get("gameid");
        JsonObject g = game(id);
        int plays = plays(u, 1, id), got = 0;
        for (JsonObject a : list(g.getAsJsonArray("award"))) {
            for (JsonObject d : list(a.getAsJsonArray("data"))) {
                boolean done = claimed.contains(u.id + "|award|" + str(d, "id"));
                if (done) got++;
                d.addProperty("state", done ? 2 : plays >= num(d, "level") ? 1 : 0);
            }
        }
        JsonArray data = new JsonArray();
        data.add(GSON.toJsonTree(m("name", "试玩次数", "value", "" + plays)));
        data.add(GSON.toJsonTree(m("name", "已领奖励", "value", got + "个")));
        g.add("gameData", data);
        return ok(g);
    }

    private Object link(Req r) {
        r.user();
        return m("code", 1, "msg", "成功", "link", str(game(r.get("gameid")), "link"));
    }

    private Object prize(Req r) {
        User u = r.user();
        for (Map.Entry<String, com.google.gson.JsonElement> e : s.seed.getAsJsonObject("gameDetails").entrySet()) {
            for (JsonObject a : list(e.getValue().getAsJsonObject().getAsJsonArray("award"))) {
                for (JsonObject d : list(a.getAsJsonArray("data"))) {
                    if (!str(d, "id").equals(r.get("awardid"))) continue;
                    if (claimed.contains(u.id + "|award|" + str(d, "id"))) throw new Refuse(0, "该奖励已领取");
                    if (plays(u, 1, e.getKey()) < num(d, "level")) throw new Refuse(0, "未达到领取条件");
                    claimed.add(u.id + "|award|" + str(d, "id"));
                    s.credit(u, num(d, "downgold"), "game", "游戏奖励：" + str(d, "condition"));
                    return ok("领取成功，获得" + str(d, "downgold") + "金币", null);
                }
            }
        }
        throw new Refuse(0, "奖励不存在");
    }

    /** 0 not ranked, 1 ranked and claimable, 2 claimed. */
    private int rankState(User u, String id) {
        JsonObject rank = game(id).getAsJsonObject("rank");
        if (rank == null) return 0;
        if (claimed.contains(u.id + "|rank|" + id)) return 2;
        return plays(u, 1, id) >= num(rank, "level") ? 1 : 0;
    }

    private Object rankAward(Req r) {
        User u = r.user();
        String id = r.get("gameid");
        int st = rankState(u, id);
        if (st == 0) throw new Refuse(0, "您暂未上榜");
        if (st == 2) throw new Refuse(0, "奖励已领取");
        claimed.add(u.id + "|rank|" + id);
        s.credit(u, num(game(id).getAsJsonObject("rank"), "gold"), "game", "游戏排行奖励");
        return ok("领奖成功", null);
    }

    /** Taojin, Xianwan, Xiqu: the platform's own payload, with errorCode 0 beside code 1. */
    private Object platform(Req r, String key, String part) {
        r.user();
        JsonObject g = s.seed.getAsJsonObject(key).getAsJsonObject(r.get("id"));
        if (g == null) throw new Refuse(0, "该游戏已下架");
        Object data = part.equals("down") ? m("url", str(g, "down")) : g.get("detail");
        return m("code", 1, "errorCode", 0, "msg", "成功", "data", data);
    }

    // ---- JXW platform: tasks 1 claimed, 2 claimable, 3 not reached; per user by utoken

    private Object jxw(Req r) {
        String act = r.get("act");
        User u = null;
        for (User x : s.users) if (x.utoken.equals(r.get("utoken"))) u = x;
        Object empty = act.equals("ad_prize") || act.equals("rank_detail") ? new JsonObject() : null;
        if (!r.get("sign").equalsIgnoreCase(md5(r.get("mid") + r.get("utoken")))) return jxwFail("签名错误", empty);
        if (u == null) return jxwFail("用户不存在，请重新登录", empty);
        if (act.equals("rank_detail")) return rankDetail(u, r.get("rank_id"));
        JsonObject ad = s.seed.getAsJsonObject("jxw").getAsJsonObject(r.get("ad_id"));
        if (ad == null) return jxwFail("广告不存在", empty);
        ad = ad.deepCopy();
        String adId = r.get("ad_id");
        if (act.equals("ad_info")) {
            JsonObject info = ad.getAsJsonObject("info");
            if (claimed.contains(u.id + "|active|" + adId)) info.addProperty("active", "0");
            return m("code", 1, "msg", "成功", "data", info);
        }
        if (act.equals("active")) {
            claimed.add(u.id + "|active|" + adId);
            return m("code", 1, "msg", "激活成功");
        }
        if (act.equals("refresh")) {
            s.refreshed.put(u.id + "|" + adId, now());
            return m("code", 1, "msg", "刷新成功");
        }
        if (act.equals("ad_prize")) {
            int plays = plays(u, 5, adId);
            JsonArray play = new JsonArray();
            for (com.google.gson.JsonElement f : ad.getAsJsonArray("fields")) {
                play.add(GSON.toJsonTree(m("field_name", f.getAsString(), "play_val", "" + plays)));
            }
            Long t = s.refreshed.get(u.id + "|" + adId);
            return m("code", 1, "msg", "成功", "data", m("refresh_time", t == null ? now() : t, "play_data", play,
                    "task_prize", m("shiwan", tasks(u, ad, "shiwan"), "charge", tasks(u, ad, "charge"), "jingji", ad.get("jingji"))));
        }
        if (act.equals("one_key_prize")) {
            long gold = 0;
            for (String kind : new String[]{"shiwan", "charge"}) {
                for (JsonObject t : tasks(u, ad, kind)) {
                    boolean picked = r.get("task_id").isEmpty() || r.get("task_id").equals(str(t, "task_id"));
                    if (picked && num(t, "status") == 2) {
                        claimed.add(u.id + "|jxw|" + adId + "|" + str(t, "task_id"));
                        gold += Math.round(t.get("task_prize_coin").getAsDouble() * 1000);
                    }
                }
            }
            if (r.get("task_id").isEmpty()) {
                for (JsonObject j : list(ad.getAsJsonArray("jingji"))) {
                    Map<String, Object> ru = rankUser(u, str(j, "rank_id"));
                    if (ru != null && "2".equals(ru.get("status"))) {
                        claimed.add(u.id + "|jxwrank|" + str(j, "rank_id"));
                        gold += num(s.seed.getAsJsonObject("jxwRanks").getAsJsonObject(str(j, "rank_id")), "gold");
                    }
                }
            }
            if (gold == 0) return jxwFail("暂无可领取的奖励", null);
            s.credit(u, gold, "game", "聚享玩游戏奖励");
            return m("code", 1, "msg", "领取成功");
        }
        return jxwFail("未知操作", null);
    }

    private static Object jxwFail(String msg, Object data) {
        Map<String, Object> m = m("code", 0, "msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    private List<JsonObject> tasks(User u, JsonObject ad, String kind) {
        List<JsonObject> l = list(ad.has(kind) ? ad.getAsJsonArray(kind) : new JsonArray());
        String adId = str(ad.getAsJsonObject("info"), "id");
        for (JsonObject t : l) {
            int st = claimed.contains(u.id + "|jxw|" + adId + "|" + str(t, "task_id")) ? 1 : plays(u, 5, adId) >= num(t, "level") ? 2 : 3;
            t.addProperty("status", st);
            t.addProperty("ad_id", adId);
        }
        return l;
    }

    /** The user's line in a JXW rank: [] when not ranked, else status 1 claimed / 2 not claimed. */
    private Map<String, Object> rankUser(User u, String rankId) {
        JsonObject rank = s.seed.getAsJsonObject("jxwRanks").getAsJsonObject(rankId);
        if (rank == null || plays(u, 5, str(rank, "ad_id")) < num(rank, "level")) return null;
        return m("status", claimed.contains(u.id + "|jxwrank|" + rankId) ? "1" : "2");
    }

    private Object rankDetail(User u, String rankId) {
        JsonObject rank = s.seed.getAsJsonObject("jxwRanks").getAsJsonObject(rankId);
        if (rank == null) return jxwFail("排行不存在", new JsonObject());
        Map<String, Object> user = rankUser(u, rankId);
        return m("code", 1, "msg", "成功", "data", m("user", user == null ? new JsonArray() : user, "title", str(rank, "title"),
                "stime", now() - 86400 * num(rank, "startDaysAgo"), "etime", now() + 86400 * num(rank, "endDays"),
                "note", str(rank, "note"), "list", rank.get("list")));
    }

    /** The platform game list: ThirdType 1 (JXW) or 2 (PC蛋蛋), PageIndex from 1. */
    private Object getGames(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : list(s.arr("games"))) if (str(g, "thirdType").equals(r.get("ThirdType"))) l.add(g);
        int size = Math.max(1, r.i("PageSize", 10)), from = (Math.max(1, r.i("PageIndex", 1)) - 1) * size;
        List<JsonObject> pg = from >= l.size() ? new ArrayList<JsonObject>() : l.subList(from, Math.min(l.size(), from + size));
        return m("code", 1, "msg", "成功", "total", l.size(), "data", pg);
    }
}
