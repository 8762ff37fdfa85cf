// Stand-in for the ICBC BAS liveness SDK (vendor, not served): the capture settings as the caller's JSON.
package com.icbc.bas.face.main;

public class BASFaceConfig {

    private final String json;

    public BASFaceConfig(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
