// Stand-in for the ICBC BAS liveness SDK (vendor, not served): a captured face image that the app accepts or rejects.
package com.icbc.bas.face.base;

public class Result {

    public interface Decision {
        void decided(Result result, boolean accepted);
    }

    private final String imagePath;
    private final Decision decision;

    public Result(String imagePath, Decision decision) {
        this.imagePath = imagePath;
        this.decision = decision;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void success() {
        decision.decided(this, true);
    }

    public void fail() {
        decision.decided(this, false);
    }
}
