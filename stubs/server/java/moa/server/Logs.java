package moa.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static moa.server.MoaServer.*;

/**
 * Stands in for the backend's per-user records: the participation log (save, list, search,
 * delete), messages and their read marks, feedback questions with pictures and replies.
 */
class Logs {
    final MoaServer s;
    final List<Map<String, Object>> partake = new ArrayList<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    final Set<String> read = new HashSet<>();
    final List<Map<String, Object>> questions = new ArrayList<>();
    int seq;

    Logs(MoaServer s) {
        this.s = s;
        for (JsonObject o : list(s.arr("messages"))) {
            User to = s.byMobile(str(o, "to"));
            messages.add(m("id", ++seq, "uid", to == null ? 0 : to.id, "title", str(o, "title"), "content", str(o, "content"),
                    "addtime", ago(o)));
        }
        for (JsonObject o : list(s.arr("users"))) {
            User u = s.byMobile(str(o, "mobile"));
            if (o.has("partake")) for (JsonObject p : list(o.getAsJsonArray("partake"))) {
                save(u, str(p, "task_id"), str(p, "task_name"), (int) num(p, "business_type"), str(p, "img"), str(p, "remark"), str(p, "cateid"));
            }
            if (o.has("feedback")) for (JsonObject q : list(o.getAsJsonArray("feedback"))) {
                Map<String, Object> row = question(u, str(q, "title"), (int) num(q, "type"), str(q, "desc"), str(q, "image"));
                for (com.google.gson.JsonElement rep : q.getAsJsonArray("replies")) reply((Long) row.get("id"), rep.getAsString());
                row.put("status", (int) num(q, "status"));
            }
        }
        s.on("SAVE_PARTAKE_LOG", this::savePartake);
        s.on("GET_PARTAKE_LOG", this::getPartake);
        s.on("DEL_PARTAKE_LOG", this::delPartake);
        s.on("GET_MESSAGE_LIST", this::messageList);
        s.on("READ_MESSAGE", this::readMessage);
        s.on("SUBMIT_QUESTION", this::submit);
        s.on("GET_QUESTION_LIST", this::questionList);
        s.on("GET_QUESTION_DETAILS", this::questionDetails);
    }

    // ---- participation log: one row per (user, business_type, task_id), newest first

    private Object savePartake(Req r) {
        User u = r.user();
        String taskId = r.need("task_id", "参数错误");
        int type = r.i("business_type", -1);
        if (type < 0) throw new Refuse(0, "参数错误");
        save(u, taskId, r.get("task_name"), type, r.get("img"), r.get("remark"), r.get("cateid"));
        return ok("保存成功", null);
    }

    private void save(User u, String taskId, String name, int type, String img, String remark, String cateid) {
        Map<String, Object> row = null;
        for (Map<String, Object> x : partake) {
            if (x.get("uid").equals(u.id) && x.get("business_type").equals(type) && x.get("task_id").equals(taskId)) row = x;
        }
        if (row == null) {
            row = m("id", "" + ++seq, "uid", u.id, "task_id", taskId, "business_type", type);
        } else {
            partake.remove(row);
        }
        String cateName = str(s.seed.getAsJsonObject("cates"), cateid);
        if (cateName.isEmpty()) cateName = str(s.seed.getAsJsonObject("businessTypes"), "" + type);
        row.put("task_name", name);
        row.put("img", img);
        row.put("remark", remark);
        row.put("cateid", cateid);
        row.put("cate_name", cateName);
        row.put("state", 1);
        row.put("update_time", now());
        partake.add(row);
        String k = u.id + "|" + type + "|" + taskId;
        s.plays.put(k, s.plays.containsKey(k) ? s.plays.get(k) + 1 : 1);
    }

    List<Map<String, Object>> partakeOf(User u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> x : partake) if (x.get("uid").equals(u.id)) l.add(0, x);
        return l;
    }

    private Object getPartake(Req r) {
        String key = r.get("namey").trim();
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> x : partakeOf(r.user())) {
            if (key.isEmpty() || ((String) x.get("task_name")).contains(key) || ((String) x.get("cate_name")).contains(key)) {
                Map<String, Object> row = new java.util.LinkedHashMap<>(x);
                row.remove("uid");
                l.add(row);
            }
        }
        return ok(page(l, r, 10));
    }

    private Object delPartake(Req r) {
        User u = r.user();
        for (Map<String, Object> x : partakeOf(u)) {
            if (x.get("id").equals(r.get("id"))) {
                partake.remove(x);
                return ok("删除成功", null);
            }
        }
        throw new Refuse(0, "记录不存在");
    }

    // ---- messages: seeded ones go to everyone or one user; read marks per user

    void notify(User u, String title, String content) {
        messages.add(m("id", ++seq, "uid", u.id, "title", title, "content", content, "addtime", now()));
    }

    private List<Map<String, Object>> inbox(User u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> x : messages) {
            if (x.get("uid").equals(0) || x.get("uid").equals(u.id)) {
                Map<String, Object> row = m("id", x.get("id"), "title", x.get("title"), "content", x.get("content"),
                        "addtime", x.get("addtime"), "isread", read.contains(u.id + "|" + x.get("id")) ? 1 : 0);
                l.add(0, row);
            }
        }
        return l;
    }

    private Object messageList(Req r) {
        return ok(page(inbox(r.user()), r, 15));
    }

    private Object readMessage(Req r) {
        User u = r.user();
        for (Map<String, Object> x : inbox(u)) {
            if (("" + x.get("id")).equals(r.get("id"))) {
                read.add(u.id + "|" + x.get("id"));
                return ok("已读", null);
            }
        }
        throw new Refuse(0, "消息不存在");
    }

    // ---- feedback: status 0 未处理, 1 处理中, 2 已处理; rows user_type 0 user, 1 service

    private Map<String, Object> question(User u, String title, int type, String desc, String image) {
        Map<String, Object> q = m("id", (long) (questions.size() + 1), "uid", u.id, "title", title, "type", type,
                "status", 0, "addtime", now(), "rows", new ArrayList<Map<String, Object>>());
        questions.add(q);
        addRow(q, desc, image, 0);
        return q;
    }

    @SuppressWarnings("unchecked")
    private void addRow(Map<String, Object> q, String desc, String image, int userType) {
        ((List<Map<String, Object>>) q.get("rows")).add(m("desc", desc, "image", image, "user_type", userType, "addtime", now()));
    }

    private Map<String, Object> own(User u, long id) {
        for (Map<String, Object> q : questions) if (q.get("id").equals(id) && q.get("uid").equals(u.id)) return q;
        throw new Refuse(0, "反馈不存在");
    }

    private Object submit(Req r) {
        User u = r.user();
        String desc = r.need("desc", "请描述您遇到的问题");
        long id = r.i("question_id", 0);
        if (id == 0) {
            question(u, r.need("title", "请输入标题"), r.i("type", 7), desc, r.get("image"));
            return ok("反馈成功", null);
        }
        Map<String, Object> q = own(u, id);
        addRow(q, desc, r.get("image"), 0);
        q.put("status", 0);
        return ok("提交成功", null);
    }

    void reply(long id, String text) {
        for (Map<String, Object> q : questions) {
            if (q.get("id").equals(id)) {
                addRow(q, text, "", 1);
                q.put("status", 1);
                notify(s.byId((Integer) q.get("uid")), "反馈回复", "您的反馈「" + q.get("title") + "」有新的回复");
            }
        }
    }

    private Object questionList(Req r) {
        User u = r.user();
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> q : questions) {
            if (q.get("uid").equals(u.id) && (r.get("status").isEmpty() || ("" + q.get("status")).equals(r.get("status")))) {
                l.add(0, m("id", q.get("id"), "title", q.get("title"), "type", q.get("type"), "status", q.get("status"), "addtime", q.get("addtime")));
            }
        }
        return ok(page(l, r, 10));
    }

    private Object questionDetails(Req r) {
        return ok(own(r.user(), r.i("question_id", 0)).get("rows"));
    }
}
