/*
 * Liveness check result with the best face image address and a nested result whose
 * verification.idcard.confidence holds the ID card match score. Reading the score means walking
 * result, then verification, then idcard, and each level is null if the response lacks it.
 */
package com.calratec.foundation.bean;

/**
 * 活体检测（v3）结果：最佳人像图与身份证比对置信度
 */
public class NewV3LivenessResult {
    private String imageBestUrl;
    private Result result;

    public String getImageBestUrl() {
        return imageBestUrl;
    }

    public void setImageBestUrl(String imageBestUrl) {
        this.imageBestUrl = imageBestUrl;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private Verification verification;

        public Verification getVerification() {
            return verification;
        }

        public void setVerification(Verification verification) {
            this.verification = verification;
        }
    }

    public static class Verification {
        private Idcard idcard;

        public Idcard getIdcard() {
            return idcard;
        }

        public void setIdcard(Idcard idcard) {
            this.idcard = idcard;
        }
    }

    public static class Idcard {
        /**
         * A primitive double, so a missing value reads as 0.0 rather than null.
         */
        private double confidence;

        public double getConfidence() {
            return confidence;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }
    }
}
