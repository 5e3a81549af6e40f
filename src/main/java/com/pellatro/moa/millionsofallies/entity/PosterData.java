/*
 * Groups the fields of one poster response: a list of PosterPic entries, a list of
 * PosterUserGoldLog entries, and strings for golds, an invite link, an invite user and a head
 * picture link. Each accessor stores or returns the reference as given, so the lists are shared
 * with the caller.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

public class PosterData {
    private ArrayList<PosterPic> invitePic;
    /**
     * golds is a string, so arithmetic on it needs parsing first; it is null until set.
     */
    private String golds;
    private String inviteUrl;
    private ArrayList<PosterUserGoldLog> userGoldLog;
    private String inviteUser;
    private String headpic;

    public ArrayList<PosterPic> getInvitePic() {
        return invitePic;
    }

    public void setInvitePic(ArrayList<PosterPic> invitePic) {
        this.invitePic = invitePic;
    }

    public String getGolds() {
        return golds;
    }

    public void setGolds(String golds) {
        this.golds = golds;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public ArrayList<PosterUserGoldLog> getUserGoldLog() {
        return userGoldLog;
    }

    public void setUserGoldLog(ArrayList<PosterUserGoldLog> userGoldLog) {
        this.userGoldLog = userGoldLog;
    }

    public String getInviteUser() {
        return inviteUser;
    }

    public void setInviteUser(String inviteUser) {
        this.inviteUser = inviteUser;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }
}
