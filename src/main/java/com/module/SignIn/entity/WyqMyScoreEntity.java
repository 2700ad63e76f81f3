/*
 * Parsed form of the points response, read by FragmentMyScore. list holds the totals and
 * scoreList, which is the page of records that the fragment hands to its adapter. Fields default
 * to empty strings and an empty list, so a missing key yields an empty page rather than null.
 */
package com.module.SignIn.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's points (apps/member/myScore): totals and one page of records.
 */
public class WyqMyScoreEntity {
    private ListBean list = new ListBean();

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * myScore and continuousDays are kept as strings from the response; nothing here parses them
     * as numbers.
     */
    public static class ListBean {
        private String myScore = "";
        private String continuousDays = "";
        /**
         * An empty list on any page after the first is what FragmentMyScore takes as the end of
         * the records.
         */
        private List<ScoreListBean> scoreList = new ArrayList<>();

        public String getMyScore() {
            return myScore;
        }

        public void setMyScore(String myScore) {
            this.myScore = myScore;
        }

        public String getContinuousDays() {
            return continuousDays;
        }

        public void setContinuousDays(String continuousDays) {
            this.continuousDays = continuousDays;
        }

        public List<ScoreListBean> getScoreList() {
            return scoreList;
        }

        public void setScoreList(List<ScoreListBean> scoreList) {
            this.scoreList = scoreList;
        }

        /**
         * One record row; FragmentMyScore shows title, ctime and score as plain text with no
         * formatting.
         */
        public static class ScoreListBean {
            private String title = "";
            private String score = "";
            private String ctime = "";

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }
        }
    }
}
