/*
 * Adds a single PosterData field to whatever BaseInfo declares.
 */
package com.pellatro.moa.millionsofallies.entity;

public class PosterInfo extends BaseInfo {
    private PosterData data;

    public PosterData getData() {
        return data;
    }

    public void setData(PosterData data) {
        this.data = data;
    }
}
