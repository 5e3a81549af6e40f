/*
 * Pairs a field_name with a play_val, both kept as String; play_val stays text even when it looks
 * numeric, so any arithmetic on it needs a parse that fails on empty text.
 */
package com.pellatro.moa.millionsofallies.entity;

public class JxwGameBean {

    /**
     * field_name : gz
     * play_val : 150
     */

    private String field_name;
    private String play_val;

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public String getPlay_val() {
        return play_val;
    }

    public void setPlay_val(String play_val) {
        this.play_val = play_val;
    }
}
