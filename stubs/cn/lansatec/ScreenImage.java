// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): one captured frame for the screen-replay check.
package cn.lansatec;

import lansatec.live.define.CwImageAngle;
import lansatec.live.define.CwImageFormat;
import lansatec.live.define.CwImageMirror;

public class ScreenImage {
    public byte[] data;
    public int dataLength;
    public int width;
    public int height;
    public CwImageFormat format;
    public CwImageAngle angle;
    public CwImageMirror mirror;
    public int coordMap;
    public int stageflag;
    public long timestamp;
    public int r, g, b;
    public float alpha;
    public int flag;
    public int action;
}
