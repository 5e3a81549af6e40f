package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：切换任务标签页
 */
public class GalleryEvent {
    private int index;

    /**
     * The index is fixed at construction; receivers only read it.
     */
    public GalleryEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
