/*
 * Plain data holder for the award page's answer. Its snake_case field names mirror the response
 * keys, and each nested bean has its own getters and setters.
 */
package com.zalretor.vc.network.entity;

import java.util.List;

/** The answer game's award page: how many have won (question_record) and the rule's paragraphs. */
public class AwardInfoResp {
    private QuestionRecordBean question_record;
    private List<GuideRecordBean> guide_records;

    public QuestionRecordBean getQuestion_record() {
        return question_record;
    }

    public void setQuestion_record(QuestionRecordBean question_record) {
        this.question_record = question_record;
    }

    public List<GuideRecordBean> getGuide_records() {
        return guide_records;
    }

    public void setGuide_records(List<GuideRecordBean> guide_records) {
        this.guide_records = guide_records;
    }

    public static class QuestionRecordBean {
        /**
         * Held as a long, so a winner count beyond the int range still fits.
         */
        private long user_count;

        public long getUser_count() {
            return user_count;
        }

        public void setUser_count(long user_count) {
            this.user_count = user_count;
        }
    }

    /**
     * One paragraph of the rule, made of a heading and its body text. The list keeps the
     * paragraphs in the order they were received.
     */
    public static class GuideRecordBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
