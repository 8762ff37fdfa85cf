// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): quality score output of the card detector.
package cn.lansatec;

public class QualityScoreHolder {
    public float score;

    public void setScore(float score) {
        this.score = score;
    }
}
