package com.at.virbac.model;

/**
 * Container of the competition entry beans.
 */
public class CompetitionBean {

    /**
     * One competition entry of the user: when it was entered and when it was submitted. Fields
     * default to ""; nothing in the app fills them.
     */
    public static class MyCompetition1 {

        private String entry_date = "";
        private String submit_date = "";
        private String submit_time = "";

        public MyCompetition1() {

        }

        /**
         * These getters never return null: the fields are private, have no setters and only ever
         * hold their "" defaults.
         */
        public String getEntry_date() {
            return entry_date;
        }

        public String getSubmit_date() {
            return submit_date;
        }

        public String getSubmit_time() {
            return submit_time;
        }
    }
}
