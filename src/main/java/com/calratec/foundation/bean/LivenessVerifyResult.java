/*
 * Models a verification response as a tree: a list of picture file-name pairs plus a nested result
 * holding a status code and a confidence string. Every object getter returns a fresh empty default
 * when its field is null. Callers can therefore chain
 * getResult().getResult_faceid().getConfidence() without null checks.
 */
package com.calratec.foundation.bean;

import java.util.ArrayList;
import java.util.List;

public class LivenessVerifyResult {

    private List<Pictures> pictures;
    private Result result;

    public List<Pictures> getPictures() {
        // The empty list is created on each call and never stored, so adding items to it does not
        // change this object. Use setPictures to store a list.
        return pictures==null?new ArrayList<>():pictures;
    }

    public Result getResult() {
        return result==null?new Result():result;
    }

    public void setPictures(List<Pictures> pictures) {
        this.pictures = pictures;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Pictures{
        private String newFileName;
        private String originalFilename;

        public String getNewFileName() {
            return newFileName==null?"":newFileName;
        }

        public String getOriginalFilename() {
            return originalFilename==null?"":originalFilename;
        }

        public void setNewFileName(String newFileName) {
            this.newFileName = newFileName;
        }

        public void setOriginalFilename(String originalFilename) {
            this.originalFilename = originalFilename;
        }
    }

    public static class Result{
        private int hsa_status;
        private Result_faceid result_faceid;

        public int getHsa_status() {
            // A primitive, so it reads 0 both when the response sets 0 and when the status is
            // absent.
            return hsa_status;
        }

        public Result_faceid getResult_faceid() {
            return result_faceid == null?new Result_faceid():result_faceid;
        }

        public void setHsa_status(int hsa_status) {
            this.hsa_status = hsa_status;
        }

        public void setResult_faceid(Result_faceid result_faceid) {
            this.result_faceid = result_faceid;
        }

        public static class Result_faceid{
            String confidence;

            public String getConfidence() {
                return confidence == null ? "" : confidence;
            }

            public void setConfidence(String confidence) {
                this.confidence = confidence;
            }
        }
    }
}
