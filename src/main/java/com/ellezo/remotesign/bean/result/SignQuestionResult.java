/*
 * Wraps a Data record holding an error message string and a list of SignQuestion entries, each
 * with question text, a voice URL string, an int result and a sort key. Data and SignQuestion are
 * separate inner classes of the same result, reached through getData().getSignQuestionList().
 */
package com.ellezo.remotesign.bean.result;

import java.util.ArrayList;

public class SignQuestionResult extends BaseResult {

    
    private Data data;
    
    public Data getData() {
        return data;
    }

    
    public void setData(Data data) {
        this.data = data;
    }


    public class Data {
        private String erryMsg;
        /**
         * Returned as the stored list, not a copy; null until set.
         */
        private ArrayList<SignQuestion> signQuestionList;
        
        
        public String getErryMsg() {
            return erryMsg;
        }
        public void setErryMsg(String erryMsg) {
            this.erryMsg = erryMsg;
        }
        public ArrayList<SignQuestion> getSignQuestionList() {
            return signQuestionList;
        }
        public void setSignQuestionList(ArrayList<SignQuestion> signQuestionList) {
            this.signQuestionList = signQuestionList;
        }
        
        
    }
    
    public class SignQuestion {
        private String  questionText;
        private String  voiceUrl;
        /**
         * Defaults to 0 when never set.
         */
        private int     result;
        /**
         * The sort key is a String, so ordering by it is textual: 10 sorts before 2 unless it is
         * parsed to a number first.
         */
        private String sort;
        
        public String getQuestionText() {
            return questionText;
        }

        
        public void setQuestionText(String questionText) {
            this.questionText = questionText;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        
        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }

        public int getResult() {
            return result;
        }

        
        public void setResult(int result) {
            this.result = result;
        }


        
        public String getSort() {
            return sort;
        }


        
        public void setSort(String sort) {
            this.sort = sort;
        }

        
    }
}
