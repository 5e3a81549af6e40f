/*
 * Wraps a single invitepic string, null until setInvitepic is called.
 */
package com.pellatro.moa.millionsofallies.entity;

public class PosterPic {
    private String invitepic;

    public String getInvitepic() {
        return invitepic;
    }

    public void setInvitepic(String invitepic) {
        this.invitepic = invitepic;
    }
}
