/*
 * Wraps a BaseInfo result with one TaskDetailsData holding a single TaskDetailsBean.
 */
package com.pellatro.moa.millionsofallies.entity;

public class TaskDetailsInfo extends BaseInfo{

    private TaskDetailsData data;

    public TaskDetailsData getData() {
        return data;
    }

    public void setData(TaskDetailsData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing TaskDetailsInfo instance.
     */
    public class TaskDetailsData
    {

        private TaskDetailsBean task;

        public TaskDetailsBean getTask() {
            return task;
        }

        public void setTask(TaskDetailsBean task) {
            this.task = task;
        }


    }
}
