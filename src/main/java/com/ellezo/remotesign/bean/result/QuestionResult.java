/*
 * Reply of the question list call. It holds BaseResult's code and msg plus a list of Question
 * entries, each an int id and a type name.
 */
package com.ellezo.remotesign.bean.result;

import java.util.List;

/**
 * Question types that a sign can be about.
 */
public class QuestionResult extends BaseResult {

    private List<Question> data;

    public List<Question> getData() {
        return data;
    }

    public void setData(List<Question> data) {
        this.data = data;
    }

    public static class Question {
        /**
         * Numeric id of the question type. typeName is the text to show for it.
         */
        private int id;
        private String typeName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
