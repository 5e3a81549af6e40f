/*
 * Wraps a BaseInfo result with one TaskCommitData holding an int pic and an ArrayList of
 * TaskCommitBean entries.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

public class TaskCommitInfo  extends BaseInfo{

    private TaskCommitData data;

    public TaskCommitData getData() {
        return data;
    }

    public void setData(TaskCommitData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing TaskCommitInfo and is created as
     * info.new TaskCommitData().
     */
    public class TaskCommitData
    {

        private int pic;
        private ArrayList<TaskCommitBean> subData;

        public int getPic() {
            return pic;
        }

        public void setPic(int pic) {
            this.pic = pic;
        }

        public ArrayList<TaskCommitBean> getSubData() {
            return subData;
        }

        public void setSubData(ArrayList<TaskCommitBean> subData) {
            this.subData = subData;
        }
    }
}
