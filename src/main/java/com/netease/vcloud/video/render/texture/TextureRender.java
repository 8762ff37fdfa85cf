/*
 * Draws a caller's GL texture onto a Surface or SurfaceTexture from its own render thread, whose
 * EGL setup is built from the EGLContext given to the constructor. create starts that thread. Each
 * rendering(textureId, ...) call hands it the newest texture and transform and wakes it.
 * updateOutSize changes the viewport and destroy stops and joins the thread. syncRenderThread
 * keeps these steps from interleaving. create must come before rendering and destroy, which use
 * the thread without a null check.
 */
package com.netease.vcloud.video.render.texture;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.view.Surface;

import com.netease.vcloud.video.render.IRender;
import com.netease.vcloud.video.render.yuv.Decimator;

public class TextureRender implements IRender {
    private final Object syncRenderThread = new Object();
    private RenderThread mRenderThread;
    private EGLContext mEGLContext;

    public TextureRender(EGLContext eglContext){
        mEGLContext = eglContext;
    }

    @Override
    public void create(Object surface, int textureWidth, int textureHeight, int viewWidth, int viewHeight) {
        // Checked on the caller's thread, so a wrong type fails here before any render thread
        // starts.
        if (!(surface instanceof Surface) && !(surface instanceof SurfaceTexture)) {
            throw new RuntimeException("invalid surface: " + surface +
                    " surface must android.view.Surface or android.graphics.SurfaceTexture");
        }

        synchronized (syncRenderThread){
            mRenderThread = new RenderThread(mEGLContext, surface, viewWidth, viewHeight);

            mRenderThread.start();
        }
    }

    @Override
    public void updateOutSize(int w, int h) {
        synchronized (syncRenderThread){
            if(mRenderThread != null){
                mRenderThread.updateVisualWH(w, h);
            }
        }
    }

    @Override
    public void rendering(byte[] data, int width, int height){

    }

    @Override
    public void rendering(int textureId, float[] matrix, int width, int height){
        synchronized (syncRenderThread){
            // Only the texture and matrix reach the thread; width and height are not used.
            mRenderThread.draw(textureId, matrix);
        }
    }

    @Override
    public void setMirror(boolean isMirror) {

    }

    @Override
    public float getFps() {
        float fps = 0;
        // Read once into a local without the lock, so the null check and the call see the same
        // thread.
        RenderThread renderThread = mRenderThread;
        if(renderThread != null){
            fps = renderThread.getFps();
        }
        return fps;
    }

    @Override
    public void destroy(boolean waitClear){
        synchronized (syncRenderThread){
            // quit wakes the thread, and join waits until its loop exits and release runs. An
            // interrupt during join is swallowed, so destroy can then return before release has
            // finished.
            mRenderThread.quit();
            try {
                mRenderThread.join();
            } catch (InterruptedException e) {
                //ignore
            }
        }
    }

    /**
     * All EGL and GL calls happen inside run, because the context is made current only on this
     * thread.
     */
    private static class RenderThread extends Thread {
        private final Object syncThread = new Object();
        private final Object syncTexture = new Object();
        private EGLContext mEGLContext;
        private Object mSurface;
        private EglCore mEglCore;
        private WindowSurface mWindowSurface;
        private FullFrameRect mFullScreen;
        /**
         * -1 means no texture yet; the loop still swaps and counts frames, drawing nothing.
         */
        private int mTextureId = -1;
        private float[] mTransform;

        private boolean quit = false;
        int mVisualWidth;
        int mVisualHeight;

        RenderThread(EGLContext eglContext,
                     Object Surface, int vw, int vh) {
            mEGLContext = eglContext;
            mSurface = Surface;
            mVisualWidth = vw;
            mVisualHeight = vh;
        }

        @Override
        public void run() {
            init();

            while (!quit) {
                synchronized (syncTexture){
                    if(mTextureId != -1){

                        //自适应View的大小
                        GLES20.glViewport(0, 0, mVisualWidth, mVisualHeight);
                        // Drawn under syncTexture so the id and transform always come from the
                        // same draw call.
                        mFullScreen.drawFrame(mTextureId, mTransform);
                    }
                }

                mWindowSurface.swapBuffers();
                // Every swap counts as a frame, including passes that drew no texture.
                fpsMeter.updateIncomingFrame();
                synchronized (syncThread) {
                    try {
                        // quit is tested under the same lock quit() sets it under, so a stop
                        // request made just before waiting is seen and the thread does not sleep
                        // forever.
                        if(!quit) {
                            syncThread.wait();
                        }
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
            }

            release();
        }

        /**
         * Only the newest texture and matrix are kept; calls made while the thread is busy are not
         * queued, and the thread draws whatever is stored when it next wakes.
         */
        public void draw(int textureId, float[] matrix){
            synchronized (syncTexture){
                mTextureId = textureId;
                mTransform = matrix;
            }
            synchronized (syncThread) {
                syncThread.notify();
            }
        }

        /**
         * Takes effect on the next frame, since glViewport is set on every pass.
         */
        void updateVisualWH(int w, int h){
            mVisualWidth = w;
            mVisualHeight = h;
        }

        private Decimator fpsMeter;

        public float getFps(){
            Decimator meter = fpsMeter;
            return meter != null ? meter.getInputFrameRate() : 0;
        }

        public void quit(){
            synchronized (syncThread) {
                quit = true;
                syncThread.notify();
            }
        }

        /**
         * Runs on the render thread, so makeCurrent binds the EGL context to this thread only.
         */
        private void init() {
            mEglCore = new EglCore(mEGLContext, 1);
            if (mSurface instanceof Surface) {
                mWindowSurface = new WindowSurface(mEglCore, (Surface) mSurface, false);
            } else {
                mWindowSurface = new WindowSurface(mEglCore, (SurfaceTexture) mSurface);
            }
            mWindowSurface.makeCurrent();
            mFullScreen = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
            fpsMeter = new Decimator();
        }

        /**
         * Releases the window surface, then the drawing program, then the EGL core, and nulls each
         * so a second call does nothing.
         */
        private void release() {
            if (mWindowSurface != null) {
                mWindowSurface.release();
                mWindowSurface = null;
            }
            if (mFullScreen != null) {
                mFullScreen.release(false);
                mFullScreen = null;
            }
            if (mEglCore != null) {
                mEglCore.release();
                mEglCore = null;
            }
            fpsMeter = null;
        }
    }
}
