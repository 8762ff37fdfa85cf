/*
 * Mutable holder for one frame's texture id, EGL context, width and height.
 */
package texture;

import android.opengl.EGLContext;

/** 自定义采集得到的一帧纹理 */
public class TextureFrame {
    public int textureId;
    public EGLContext eglContext;
    public int width;
    public int height;
}
