/*
 * Extends BaseInfo with one SearchDetailsData holding two separate lists, game and task, both
 * typed as GameListInfo.GameListData. SearchDetailsData is an inner non-static class, so creating
 * one needs an enclosing SearchDetailsInfo; the two lists are independent and either may be null
 * until set.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

public class SearchDetailsInfo extends BaseInfo {
    private SearchDetailsData data;

    public SearchDetailsData getData() {
        return data;
    }

    public void setData(SearchDetailsData data) {
        this.data = data;
    }

    public class SearchDetailsData {
        private ArrayList<GameListInfo.GameListData> game;
        private ArrayList<GameListInfo.GameListData> task;

        public ArrayList<GameListInfo.GameListData> getGame() {
            return game;
        }

        public void setGame(ArrayList<GameListInfo.GameListData> game) {
            this.game = game;
        }

        public ArrayList<GameListInfo.GameListData> getTask() {
            return task;
        }

        public void setTask(ArrayList<GameListInfo.GameListData> task) {
            this.task = task;
        }
    }
}
