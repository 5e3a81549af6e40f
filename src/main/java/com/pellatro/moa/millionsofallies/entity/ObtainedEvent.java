package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：任务被领取事件
 */
public class ObtainedEvent {
    /**
     * List position of the claimed task, as given by whoever posts the event.
     */
    private int position;

    public ObtainedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
