/*
 * Carries the result of a login as plain fields: user ids, two token strings, a head picture link,
 * extra strings and two int flags. Each accessor reads or writes one field directly with no
 * checks.
 */
package com.pellatro.moa.millionsofallies.entity;

/**
 * Login result. Ids, tokens and amounts are all kept as strings, so nothing here parses them.
 */
public class LoginData {
    private String buyuserid;
    private String userid;
    /**
     * token and utoken are stored independently; setting one never changes the other.
     */
    private String token;
    private String headpic;

    private String extbonus;

    public String getExtbonus() {
        return extbonus;
    }

    public void setExtbonus(String extbonus) {
        this.extbonus = extbonus;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    /**
     * Declared after its accessors, which Java allows because methods can use a field declared
     * further down the class.
     */
    private String last;

    /**
     * is_invite and bindmobile are ints that default to 0 until set; the code gives no meaning to
     * any particular value.
     */
    private int is_invite;

    public int getIs_invite() {
        return is_invite;
    }

    public void setIs_invite(int is_invite) {
        this.is_invite = is_invite;
    }

    private int bindmobile;

    public int getBindmobile() {
        return bindmobile;
    }

    public void setBindmobile(int bindmobile) {
        this.bindmobile = bindmobile;
    }

    public String getUtoken() {
        return utoken;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }

    private String utoken;

    public String getBuyuserid() {
        return buyuserid;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setBuyuserid(String buyuserid) {
        this.buyuserid = buyuserid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
