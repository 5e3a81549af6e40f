package moa.server;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static moa.server.MoaServer.*;

/**
 * Stands in for the backend's account calls: SMS codes (kept per phone and type, printed to the
 * log), register, phone and WeChat login, tokens and the JXW utoken, phone bind and change,
 * passwords, profile, avatar, Alipay binding, app info and version check, uploads.
 */
class Accounts {
    final MoaServer s;
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();

    Accounts(MoaServer s) {
        this.s = s;
        for (com.google.gson.JsonObject o : list(s.arr("users"))) {
            User u = s.newUser();
            u.mobile = str(o, "mobile");
            u.password = str(o, "password");
            u.nickname = str(o, "nickname");
            u.alipay = str(o, "alipay");
            u.realname = str(o, "realname");
            u.openid = str(o, "openid");
            u.taobao = "1".equals(str(o, "taobao"));
            u.regtime = now() - 86400 * num(o, "regDaysAgo");
            if (!str(o, "token").isEmpty()) u.token = str(o, "token");
            User inviter = s.byMobile(str(o, "inviter"));
            if (inviter != null) u.inviter = inviter.id;
            if (o.has("ledger")) for (com.google.gson.JsonObject e : list(o.getAsJsonArray("ledger"))) {
                s.credit(u, num(e, "gold"), str(e, "kind"), str(e, "title"), ago(e));
            }
        }
        s.on("SEND_PHONE_CODE", this::sendCode);
        s.on("PHONE_REGISTER", this::register);
        s.on("PHONE_LOGIN", this::login);
        s.on("VX_LOGIN", this::wxLogin);
        s.on("LOGIN_JXW", r -> ok(m("utoken", r.user().utoken)));
        s.on("MOBILE_BIND", this::bind);
        s.on("FIND_PASSWORD", this::findPassword);
        s.on("SET_PASSWORD", this::setPassword);
        s.on("TOKEN_CHECK", r -> ok(m("userid", "" + r.user().id)));
        s.on("GET_USER_MESSAGE", r -> ok(m("user", user(r.user()), "service", str(s.seed, "service"))));
        s.on("CHANGE_USER_NAME", this::nickname);
        s.on("SET_HEAD_IMG", this::headImg);
        s.on("UPLOAD_PIC", r -> {
            String url = upload(r.get("image"));
            return m("code", 1, "errorCode", 0, "msg", "上传成功", "image_url", url);
        });
        s.on("ALIPAY_BIND", this::alipay);
        s.on("GET_APP_INFO", this::appInfo);
        s.on("/img/", MoaServer::image);
        s.on("/upload/", s::file);
    }

    private Object sendCode(Req r) {
        String mobile = r.get("mobile");
        String type = r.get("type");
        if (!mobile.trim().matches("1\\d{10}")) throw new Refuse(0, "请输入正确的手机号");
        if (r.get("stoken").isEmpty() || r.get("authenticate").isEmpty()) throw new Refuse(0, "请先完成安全验证");
        if (!r.get("sign").equalsIgnoreCase(md5(mobile + "sendPhoneSms"))) throw new Refuse(0, "签名错误");
        mobile = mobile.trim();
        User owner = s.byMobile(mobile);
        if ("1".equals(type) && owner != null) throw new Refuse(0, "该手机号已注册");
        if ("2".equals(type) && owner == null) throw new Refuse(0, "该手机号未注册");
        if ("3".equals(type) && owner != null && owner != r.userOrNull()) throw new Refuse(0, "该手机号已绑定其他账号");
        if (!type.matches("[123]")) throw new Refuse(0, "验证码类型错误");
        String code = String.format("%06d", s.rnd.nextInt(1000000));
        codes.put(mobile + "|" + type, code);
        lastCode.put(mobile, code);
        log("SMS to " + mobile + " (type " + type + "): 您的验证码是" + code);
        return ok("验证码已发送", null);
    }

    private void checkCode(String mobile, String type, String code) {
        String k = mobile.trim() + "|" + type;
        if (code.trim().isEmpty() || !code.trim().equals(codes.get(k))) throw new Refuse(0, "验证码错误");
        codes.remove(k);
    }

    private static void checkPassword(String p1, String p2) {
        if (p1.trim().length() < 6) throw new Refuse(0, "密码不能少于6位");
        if (!p1.trim().equals(p2.trim())) throw new Refuse(0, "两次输入的密码不一致");
    }

    private Object register(Req r) {
        String mobile = r.get("mobile").trim();
        if (!mobile.matches("1\\d{10}")) throw new Refuse(0, "请输入正确的手机号");
        if (s.byMobile(mobile) != null) throw new Refuse(0, "该手机号已注册");
        checkPassword(r.get("password"), r.get("password2"));
        checkCode(mobile, "1", r.get("code"));
        User u = s.newUser();
        u.mobile = mobile;
        u.password = r.get("password").trim();
        u.device = r.get("device");
        u.oaid = r.get("oaid");
        User inviter = s.byId(r.i("invite", 0));
        if (inviter != null) u.inviter = inviter.id;
        long gift = num(s.seed, "registerGold");
        if (gift > 0) s.credit(u, gift, "other", "新人注册奖励");
        return ok("注册成功", null);
    }

    private Object login(Req r) {
        User u = s.byMobile(r.get("mobile"));
        if (u == null) throw new Refuse(0, "该手机号未注册");
        if (!u.password.equals(r.get("password").trim())) throw new Refuse(0, "密码错误");
        return ok("登录成功", session(u, r));
    }

    /** WeChat login: the auth code stands for the WeChat account; a new account gets no phone yet. */
    private Object wxLogin(Req r) {
        String code = r.need("code", "微信授权失败");
        User u = null;
        for (User x : s.users) if (x.openid.equals("wx_" + code)) u = x;
        if (u == null) {
            u = s.newUser();
            u.openid = "wx_" + code;
            u.nickname = "微信用户" + u.id;
        }
        return ok("登录成功", session(u, r));
    }

    private Map<String, Object> session(User u, Req r) {
        u.token = s.hex(32);
        if (!r.get("device").isEmpty()) u.device = r.get("device");
        if (!r.get("oaid").isEmpty()) u.oaid = r.get("oaid");
        return loginData(u);
    }

    Map<String, Object> loginData(User u) {
        return m("buyuserid", str(s.seed, "buyuserid"), "userid", "" + u.id, "token", u.token, "headpic", u.headpic,
                "extbonus", "" + read(u, false), "last", "" + read(u, true), "is_invite", u.inviter > 0 ? 1 : 0,
                "bindmobile", u.mobile.isEmpty() ? 0 : 1, "utoken", u.utoken, "nickname", s.name(u), "mobile", u.mobile);
    }

    /** Reading gold: all of it, or today's. */
    long read(User u, boolean today) {
        long from = today ? Money.dayStart(0) : 0, sum = 0;
        for (Entry e : s.ledger) if (e.uid == u.id && "read".equals(e.kind) && e.time >= from) sum += e.gold;
        return sum;
    }

    Map<String, Object> user(User u) {
        return m("userid", "" + u.id, "username", s.name(u), "mobile", u.mobile, "nickname", s.name(u), "headpic", u.headpic,
                "alipay", u.alipay, "realname", u.realname, "gold", "" + u.gold, "utoken", u.utoken,
                "invitecode", "" + u.id, "is_sign", Money.today().equals(u.lastSign) ? 1 : 0);
    }

    private Object bind(Req r) {
        User u = r.user();
        String mobile = r.get("mobile").trim();
        String newmobile = r.get("newmobile").trim();
        if (!newmobile.isEmpty()) {
            if (!mobile.equals(u.mobile)) throw new Refuse(0, "原手机号不正确");
            if (!newmobile.matches("1\\d{10}")) throw new Refuse(0, "请输入正确的新手机号");
            if (s.byMobile(newmobile) != null) throw new Refuse(0, "该手机号已绑定其他账号");
            checkCode(mobile, "3", r.get("code"));
            u.mobile = newmobile;
            return ok("更换成功", loginData(u));
        }
        if (!mobile.matches("1\\d{10}")) throw new Refuse(0, "请输入正确的手机号");
        User owner = s.byMobile(mobile);
        if (owner != null && owner != u) throw new Refuse(0, "该手机号已绑定其他账号");
        if (!r.get("password").isEmpty()) checkPassword(r.get("password"), r.get("password2"));
        checkCode(mobile, "3", r.get("code"));
        u.mobile = mobile;
        if (!r.get("password").isEmpty()) u.password = r.get("password").trim();
        return ok("绑定成功", loginData(u));
    }

    private Object findPassword(Req r) {
        String mobile = r.get("mobile").trim();
        User u = s.byMobile(mobile);
        if (u == null) throw new Refuse(0, "该手机号未注册");
        checkPassword(r.get("password"), r.get("password2"));
        checkCode(mobile, "2", r.get("code"));
        u.password = r.get("password").trim();
        u.token = "";
        return ok("密码重置成功，请重新登录", null);
    }

    private Object setPassword(Req r) {
        User u = r.user();
        if (!u.password.equals(r.get("oldpass").trim())) throw new Refuse(0, "原密码错误");
        checkPassword(r.get("newpass"), r.get("newpass2"));
        u.password = r.get("newpass").trim();
        return ok("修改密码成功", null);
    }

    private Object nickname(Req r) {
        User u = r.user();
        String name = r.get("nickname").trim();
        if (name.isEmpty()) throw new Refuse(0, "昵称不能为空");
        if (name.length() > 16) throw new Refuse(0, "昵称不能超过16个字");
        u.nickname = name;
        return ok("修改成功", null);
    }

    private Object headImg(Req r) {
        User u = r.user();
        u.headpic = upload(r.get("img"));
        return m("code", 1, "errorCode", 0, "msg", "头像修改成功", "image_url", u.headpic, "data", m("headpic", u.headpic));
    }

    /** Stores a "data:image/png;base64,..." upload; an empty picture is refused. */
    String upload(String dataUri) {
        String b64 = dataUri.substring(dataUri.indexOf(',') + 1).replaceAll("\\s", "");
        byte[] data;
        try {
            data = Base64.getDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw new Refuse(0, "图片格式错误");
        }
        if (data.length == 0) throw new Refuse(0, "图片不能为空");
        return s.store(data, "png");
    }

    private Object alipay(Req r) {
        User u = r.user();
        String alipay = r.need("alipay", "请输入支付宝账号");
        String realname = r.need("realname", "请输入真实姓名");
        u.alipay = alipay;
        u.realname = realname;
        return ok("绑定成功", null);
    }

    private Object appInfo(Req r) {
        User u = r.userOrNull();
        com.google.gson.JsonObject v = s.obj("version");
        boolean update = r.i("number", Integer.MAX_VALUE) < num(v, "versionCode");
        boolean fresh = u == null || now() - u.regtime < 7 * 86400;
        return ok(m("module", m("sign", "1", "is_new", fresh ? "0" : "1"),
                "user", m("extbonus", "" + (u == null ? 0 : read(u, false)), "last", "" + (u == null ? 0 : read(u, true))),
                "version", m("code", update ? 0 : 1, "data", v)));
    }
}
