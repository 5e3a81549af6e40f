package moa.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static moa.server.MoaServer.*;

/**
 * Stands in for the backend's home and task calls: banners, articles, new-user recommendations,
 * search, task menu, list, detail, link, submission form, screenshots, submissions and their
 * review, from the seed's content.
 */
class Home {
    final MoaServer s;
    final Map<String, Integer> taken = new HashMap<>();
    final List<Map<String, Object>> submissions = new ArrayList<>();

    Home(MoaServer s) {
        this.s = s;
        for (JsonObject o : list(s.arr("users"))) {
            User u = s.byMobile(str(o, "mobile"));
            if (o.has("tasklog")) for (JsonObject t : list(o.getAsJsonArray("tasklog"))) {
                submissions.add(m("uid", u.id, "taskid", str(t, "taskid"), "tasktitle", str(t, "tasktitle"), "state", (int) num(t, "state"),
                        "content", str(t, "content"), "gold", str(t, "gold"), "addtime", ago(t)));
            }
        }
        s.on("GET_BANNER", r -> ok(s.arr("banners")));
        s.on("GET_ARTICLE_LIST", r -> ok(page(list(articles()), r, 10)));
        s.on("GET_ARTICLE_DETAIL", r -> {
            for (JsonObject a : list(articles())) if (str(a, "id").equals(r.get("id"))) return ok(a);
            throw new Refuse(0, "文章不存在");
        });
        s.on("GET_RECOMMEND", r -> {
            r.user();
            return ok(s.obj("recommend"));
        });
        s.on("SEARCH", this::search);
        s.on("GET_TASK_MENU", r -> ok(s.arr("taskMenu")));
        s.on("GET_TASK_LIST", this::taskList);
        s.on("GET_TASK_DETAIL", this::taskDetail);
        s.on("GET_TASK_LINK", r -> {
            r.user();
            return ok(m("murl", str(task(r.get("id")), "murl")));
        });
        s.on("GET_SUB_TYPE", r -> {
            JsonObject t = task(r.get("id"));
            return ok(m("pic", num(t, "pic"), "subData", t.get("subData")));
        });
        s.on("SUB_TASK_IMG", this::subImg);
        s.on("SUB_DATA", this::subData);
        s.on("/h5/", r -> page(r.get("title").isEmpty() ? "页面" : r.get("title"), r.path + " " + r.p));
    }

    private JsonArray articles() {
        JsonArray a = new JsonArray();
        for (JsonObject o : list(s.arr("articles"))) {
            o.addProperty("addtime", ago(o));
            a.add(o);
        }
        return a;
    }

    JsonObject task(String id) {
        JsonObject t = s.find("tasks", "id", id, "任务不存在");
        long left = num(t, "num") - taken.getOrDefault(id, 0);
        if (!str(t, "num").contains("不限")) t.addProperty("num", "" + Math.max(0, left));
        t.addProperty("endtime", now() + 86400 * num(t, "endDays"));
        return t;
    }

    private List<JsonObject> match(String key, String word) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : list(s.arr(key))) if (str(o, "title").contains(word)) l.add(o);
        return l;
    }

    private Object search(Req r) {
        r.user();
        String word = r.need("search", "请输入搜索内容");
        return ok(m("task", match("tasks", word), "game", match("games", word)));
    }

    private Object taskList(Req r) {
        int menu = r.i("type", 0), cate = r.i("cate", 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : list(s.arr("tasks"))) {
            if ((menu == 0 || num(t, "menu") == menu) && (cate == 0 || num(t, "cate") == cate)) l.add(t);
        }
        return ok(page(l, r, 10));
    }

    /** An unknown or offline task answers with no data, so the screen shows it as taken down. */
    private Object taskDetail(Req r) {
        for (JsonObject t : list(s.arr("tasks"))) {
            if (str(t, "id").equals(r.get("id")) && !"0".equals(str(t, "online"))) return ok(task(r.get("id")));
        }
        return ok("任务已下架", null);
    }

    /** Screenshots: a JSON array of bare base64 pictures, stored; their URLs joined with ";". */
    private Object subImg(Req r) {
        r.user();
        StringBuilder urls = new StringBuilder();
        JsonElement e;
        try {
            e = JsonParser.parseString(r.need("img", "请上传截图"));
        } catch (RuntimeException x) {
            throw new Refuse(0, "图片格式错误");
        }
        for (JsonElement one : e.getAsJsonArray()) {
            byte[] b;
            try {
                b = Base64.getMimeDecoder().decode(one.getAsString());
            } catch (IllegalArgumentException x) {
                throw new Refuse(0, "图片格式错误");
            }
            if (urls.length() > 0) urls.append(";");
            urls.append(s.store(b, "png"));
        }
        return ok("上传成功", m("img", urls.toString()));
    }

    /** A submission, pending review (state 0); a user submits a task once unless it failed. */
    private Object subData(Req r) {
        User u = r.user();
        String id = r.get("id");
        JsonObject t = task(id);
        if ("0".equals(str(t, "num"))) throw new Refuse(0, "任务名额已满");
        for (Map<String, Object> x : submissions) {
            if (x.get("uid").equals(u.id) && x.get("taskid").equals(id) && !x.get("state").equals(2)) throw new Refuse(0, "您已提交过该任务，请勿重复提交");
        }
        if (num(t, "pic") > 0 && r.get("img").isEmpty()) throw new Refuse(0, "请上传任务截图");
        JsonArray data;
        try {
            data = JsonParser.parseString(r.get("data").isEmpty() ? "[]" : r.get("data")).getAsJsonArray();
        } catch (RuntimeException x) {
            throw new Refuse(0, "提交数据格式错误");
        }
        StringBuilder content = new StringBuilder();
        for (JsonElement one : data) {
            for (Map.Entry<String, JsonElement> kv : one.getAsJsonObject().entrySet()) {
                if (kv.getValue().getAsString().trim().isEmpty()) throw new Refuse(0, "请填写完整的任务信息");
                content.append(kv.getKey()).append(":").append(kv.getValue().getAsString()).append(" ");
            }
        }
        if (!str(t, "num").contains("不限")) taken.put(id, taken.getOrDefault(id, 0) + 1);
        submissions.add(m("uid", u.id, "taskid", id, "tasktitle", str(t, "title"), "state", 0, "content", content.toString().trim(),
                "gold", str(t, "downgold"), "addtime", now(), "img", r.get("img")));
        return ok("提交成功，请等待审核", null);
    }

    /** Reviews the user's pending submissions; approval credits the task's gold. */
    int review(User u, boolean approve) {
        int n = 0;
        for (Map<String, Object> x : submissions) {
            if (x.get("uid").equals(u.id) && x.get("state").equals(0)) {
                x.put("state", approve ? 1 : 2);
                if (approve) s.credit(u, (long) Double.parseDouble((String) x.get("gold")), "task", "任务奖励：" + x.get("tasktitle"));
                else x.put("content", "截图不符合要求");
                n++;
            }
        }
        return n;
    }
}
