/*
 * Pairs a list of AwardSet entries with one GameRankInfo; because it is Serializable, writing it
 * out works only if every AwardSet in the list is serializable too.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AwardRule implements Serializable {
    private ArrayList<AwardSet> awardSet;
    private GameRankInfo gameRankInfo;

    public ArrayList<AwardSet> getAwardSet() {
        return awardSet;
    }

    public void setAwardSet(ArrayList<AwardSet> awardSet) {
        this.awardSet = awardSet;
    }

    public GameRankInfo getGameRankInfo() {
        return gameRankInfo;
    }

    public void setGameRankInfo(GameRankInfo gameRankInfo) {
        this.gameRankInfo = gameRankInfo;
    }
}
