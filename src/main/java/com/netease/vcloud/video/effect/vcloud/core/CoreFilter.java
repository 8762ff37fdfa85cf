/*
 * Runs camera or image frames through an offscreen OpenGL ES pipeline whose EGL context shares
 * objects with the caller's context. The input is first brought into a plain 2D texture held by
 * the sample2D framebuffer, either by drawing an OES camera texture or by uploading bytes or a
 * Bitmap. drawFrameBuffer then renders that texture into the output framebuffer through the
 * current BaseFilter, or through a plain copy program when there is none or its lock cannot be had
 * in time. Pixels are then optionally read back into mPixelArray, double-buffered through pixel
 * pack buffers when supported or with glReadPixels otherwise. Each public call rebuilds
 * framebuffers and buffers when the frame size changes.
 */
package com.netease.vcloud.video.effect.vcloud.core;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.os.Build;

import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.base.BaseFilter;
import com.netease.vcloud.video.effect.vcloud.wapper.OffScreenGLWapper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings("unused")
public class CoreFilter {
    /**
     * Used by lockVideoFilter; when the wait times out, the frame is drawn without the custom
     * filter rather than blocking rendering.
     */
    private static final int FILTER_LOCK_TOLERATION = 3;// 3ms不能拿到filter锁，说明在操作filter

    private OffScreenGLWapper offScreenGLWapper;
    private ShortBuffer drawIndecesBuffer;  // 顶点索引
    private FloatBuffer shapeVerticesBuffer;  // 画正常纹理顶点坐标
    private FloatBuffer cameraTextureVerticesBuffer;  // 画正常texture顶点坐标
    private FloatBuffer camera2dTextureVerticesBuffer;  // 画camera采样的2d texture顶点坐标
    /**
     * frameBuffer and frameBufferTexture hold the filtered output, while the sample2D pair holds
     * the input as a plain 2D texture; both pairs are recreated by resetFrameBuff whenever the
     * size changes.
     */
    private int frameBuffer;
    private int frameBufferTexture;
    private int sample2DFrameBuffer;
    private int sample2DFrameBufferTexture;
    // 自定义滤镜
    private Lock lockVideoFilter = null;
    /**
     * Filter requested through setVideoFilter; it is only recorded here and is moved into
     * innerVideoFilter on the render path.
     */
    private BaseFilter videoFilter;
    /**
     * Held while the shared vertex buffers are handed to GL or to the filter's onDraw.
     */
    private final Object syncCameraTextureVerticesBuffer = new Object();
    /**
     * Filter actually initialised and drawing; its onInit and onDestroy run only from
     * drawFrameBuffer, the size-change branches and destroy, each under lockVideoFilter.
     */
    private BaseFilter innerVideoFilter = null;
    private int directionFlag = -1;
    // PBO
    private int[] mPBO;
    private int PBOCount = 2;
    private int mPBOIndex;
    private EGLContext mSharedContext;
    private int mCameraWidth;
    private int mCameraHeight;
    /**
     * Wraps mPixelArray so glReadPixels writes straight into the array; it has to be dropped
     * whenever mPixelArray is reallocated.
     */
    private ByteBuffer mPixelByteBuffer;
    private byte[] mPixelArray;

    // 切换摄像头后需要丢弃的帧数
    private volatile int mCameraSwitchDrop = 0;

    // 是否支持PBO
    private boolean mSupportPBO = true;

    public CoreFilter(EGLContext sharedContext) {
        mSharedContext = sharedContext;

        lockVideoFilter = new ReentrantLock(false);

        initBuffer();
        // Both framebuffer pairs are created here while mCameraWidth and mCameraHeight are still
        // 0; the first filter call sees the zero size and calls init, which recreates them at the
        // real size.
        initOffScreenGL();
    }

    public void destroy() {
        // Takes the blocking lock, unlike the render path, so a draw in progress finishes with the
        // filter before it is destroyed; GL objects are released afterwards.
        lockVideoFilter.lock();
        if (innerVideoFilter != null) {
            innerVideoFilter.onDestroy();
            innerVideoFilter = null;
        }
        lockVideoFilter.unlock();
        uninitOffScreenGL();
    }

    public void cameraSwitchDown() {
        // Makes the next two PBO readbacks in drawPBO skip copying, so mPixelArray keeps its last
        // contents across the switch; the glReadPixels path does not read this counter.
        mCameraSwitchDrop = 2;
    }

    // 公开接口
    public int filterTexture(int tex, int cameraWidth, int cameraHeight) {
        // A zero stored size means first use, so only init runs; on a later size change the active
        // filter is also re-initialised for the new size, but only if its lock is obtained within
        // the tolerance.
        if (mCameraWidth != 0 && mCameraHeight != 0) {
            if (mCameraWidth != cameraWidth || mCameraHeight != cameraHeight) {
                init(cameraWidth, cameraHeight);
                if (lockVideoFilter()) {
                    if (innerVideoFilter != null) {
                        innerVideoFilter.onInit(mCameraWidth, mCameraHeight);
                    }
                    unlockVideoFilter();
                }
                mPixelArray = null;
                mPixelByteBuffer = null;
            }
        } else {
            init(cameraWidth, cameraHeight);
        }
        // draw
        drawSample2DFrameBuffer(tex);
        // Readback happens only if mPixelArray already exists from an earlier byte-returning call;
        // the caller gets the output framebuffer's texture id.
        drawFrameBuffer();
        return frameBufferTexture;

    }

    // 公开接口
    public byte[] filter(int tex, int cameraWidth, int cameraHeight) {
        if (mCameraWidth != 0 && mCameraHeight != 0) {
            if (mCameraWidth != cameraWidth || mCameraHeight != cameraHeight) {
                init(cameraWidth, cameraHeight);
                if (lockVideoFilter()) {
                    if (innerVideoFilter != null) {
                        innerVideoFilter.onInit(mCameraWidth, mCameraHeight);
                    }
                    unlockVideoFilter();
                }
                // Dropping the array makes it reallocate at 4 bytes per pixel for the new size,
                // e.g. 640x480 gives 1,228,800 bytes.
                mPixelArray = null;
                mPixelByteBuffer = null;
            }
        } else {
            init(cameraWidth, cameraHeight);
        }

        if (mPixelArray == null) {
            mPixelArray = new byte[mCameraWidth * mCameraHeight * 4];
        }

        // draw
        drawSample2DFrameBuffer(tex);
        drawFrameBuffer();
        // The returned array is this object's own buffer and is overwritten by the next call; on
        // the PBO path it holds the frame read back on the previous call.
        return mPixelArray;
    }

    public byte[] filter(VideoEffect.DataFormat rgba, byte[] data, int width, int height) {
        if (mCameraWidth != 0 && mCameraHeight != 0) {
            if (mCameraWidth != width || mCameraHeight != height) {
                init(width, height);
                // -1 is then passed to GLHelper.loadTexture as the current texture id, and the ids
                // it returns replace the sample2D pair.
                sample2DFrameBufferTexture = -1;
                mPixelArray = null;
                mPixelByteBuffer = null;
            }
        } else {
            init(width, height);
            sample2DFrameBufferTexture = -1;
        }

        if (mPixelArray == null) {
            mPixelArray = new byte[mCameraWidth * mCameraHeight * 4];
        }

        // The converted input is written into mPixelArray, the same array that drawFrameBuffer
        // later overwrites with the filtered result, so the input bytes are not kept.
        VideoEffect.TOARGB(data, rgba.ordinal(), width, height, mPixelArray);

        if (mPixelByteBuffer == null) {
            mPixelByteBuffer = ByteBuffer.wrap(mPixelArray);
        }
        mPixelByteBuffer.position(0);
        // This upload replaces the OES pass: the sample2D texture is filled directly from the
        // bytes, so drawSample2DFrameBuffer is not called on this path.
        int[] buffer = drawBufferToTexture(mPixelByteBuffer, width, height, sample2DFrameBuffer, sample2DFrameBufferTexture);
        sample2DFrameBuffer = buffer[0];
        sample2DFrameBufferTexture = buffer[1];

        // draw
        drawFrameBuffer();
        return mPixelArray;
    }

    public byte[] filterBitmapToRGBA(Bitmap bitmap, int width, int height) {
        // Turns PBO readback off for the rest of this object's life, so this and every later
        // readback goes through glReadPixels in drawOld.
        mSupportPBO = false;
        if (mCameraWidth != 0 && mCameraHeight != 0) {
            if (mCameraWidth != width || mCameraHeight != height) {
                init(width, height);
                sample2DFrameBufferTexture = -1;
                mPixelArray = null;
                mPixelByteBuffer = null;
            }
        } else {
            init(width, height);
            sample2DFrameBufferTexture = -1;
        }

        if (mPixelArray == null) {
            mPixelArray = new byte[mCameraWidth * mCameraHeight * 4];
        }

        if (mPixelByteBuffer == null) {
            mPixelByteBuffer = ByteBuffer.wrap(mPixelArray);
        }
        mPixelByteBuffer.position(0);
        // The Bitmap is uploaded into the sample2D slot and the returned ids replace the pair; the
        // wrapped byte buffer only serves the later glReadPixels.
        int[] ids = GLHelper.loadTexture(bitmap, sample2DFrameBuffer, sample2DFrameBufferTexture);
        sample2DFrameBuffer = ids[0];
        sample2DFrameBufferTexture = ids[1];

        // draw
        drawFrameBuffer();
        return mPixelArray;
    }


    public int filterBitmapToTexture(Bitmap bitmap, int width, int height) {
        // Same permanent switch away from PBO readback as filterBitmapToRGBA.
        mSupportPBO = false;
        if (mCameraWidth != 0 && mCameraHeight != 0) {
            if (mCameraWidth != width || mCameraHeight != height) {
                init(width, height);
                sample2DFrameBufferTexture = -1;
            }
        } else {
            init(width, height);
            sample2DFrameBufferTexture = -1;
        }

        // Clearing the array makes drawFrameBuffer return before any readback, so only the output
        // texture is produced; a later byte-returning call reallocates it.
        mPixelArray = null;
        mPixelByteBuffer = null;

        int[] ids = GLHelper.loadTexture(bitmap, sample2DFrameBuffer, sample2DFrameBufferTexture);
        sample2DFrameBuffer = ids[0];
        sample2DFrameBufferTexture = ids[1];

        // draw
        drawFrameBuffer();
        return frameBufferTexture;
    }

    /**
     * Blocks until the lock is free; the new filter is only recorded here and gets onInit on the
     * next drawFrameBuffer, on the GL thread with the current size.
     */
    public void setVideoFilter(BaseFilter filter) {
        lockVideoFilter.lock();
        this.videoFilter = filter;
        lockVideoFilter.unlock();
    }

    // private methods

    private void init(int Width, int Height) {
        // 重置双FrameBuff
        mCameraWidth = Width;
        // The size has to be stored first because resetFrameBuff and initPBO both read
        // mCameraWidth and mCameraHeight.
        mCameraHeight = Height;
        resetFrameBuff();
        initPBO();
    }

    private int[] drawBufferToTexture(final ByteBuffer buffer, int width, int height, int frameBuffer, int frameBufferTexture ) {
        return GLHelper.loadTexture(buffer,
                width, height,
                frameBuffer, frameBufferTexture);
    }

    /**
     * 纹理绘制到framebuffer
     *
     * @param texture OES纹理
     */
    private void drawSample2DFrameBuffer(final int texture) {
        // 绑定2D采样的FBO
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, sample2DFrameBuffer);

        // Draws the external OES camera texture into the sample2D framebuffer with the OES
        // program, using camera2dTextureVerticesBuffer for texture coordinates instead of the
        // coordinates used by the later 2D pass.
        GLES20.glUseProgram(offScreenGLWapper.oesProgram);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        GLES20.glUniform1i(offScreenGLWapper.oesTextureLoc, 0);
        synchronized (syncCameraTextureVerticesBuffer) {
            GLHelper.enableVertex(
                    offScreenGLWapper.oesPostionLoc,
                    offScreenGLWapper.oesTextureCoordLoc,
                    shapeVerticesBuffer,
                    camera2dTextureVerticesBuffer);
        }

        GLES20.glViewport(0, 0, mCameraWidth, mCameraHeight);
        doGLDraw();
        // glFinish blocks until this pass completes, so the 2D texture is fully written before
        // drawFrameBuffer samples it.
        GLES20.glFinish();

        // Returns attributes, texture, program and framebuffer to default bindings before the
        // filter does its own drawing.
        GLHelper.disableVertex(offScreenGLWapper.oesPostionLoc, offScreenGLWapper.oesTextureCoordLoc);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * 画原始输入图片
     */
    private void drawOriginFrameBuffer() {
        // 绑定输出的FBO
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);

        // Copies the sample2D texture unchanged into the output framebuffer; used when no filter
        // is set or the filter lock times out.
        GLES20.glUseProgram(offScreenGLWapper.sample2DProgram);

        // 使用纹理单元0
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // 2D 采样纹理 ID
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sample2DFrameBufferTexture);
        // uTexture 绑定到纹理单元0
        GLES20.glUniform1i(offScreenGLWapper.sample2DTextureLoc, 0);
        synchronized (syncCameraTextureVerticesBuffer) {
            GLHelper.enableVertex(
                    offScreenGLWapper.sample2DPostionLoc,
                    offScreenGLWapper.sample2DTextureCoordLoc,
                    shapeVerticesBuffer,
                    cameraTextureVerticesBuffer);
        }

        GLES20.glViewport(0, 0, mCameraWidth, mCameraHeight);
        doGLDraw();
        GLES20.glFinish();

        GLHelper.disableVertex(offScreenGLWapper.sample2DPostionLoc, offScreenGLWapper.sample2DTextureCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * 画自定义滤镜
     */
    private void drawFrameBuffer() {
        // Re-binds the offscreen context on the calling thread before any filter lifecycle call or
        // draw.
        GLHelper.makeCurrent(offScreenGLWapper);

        if (lockVideoFilter()) {
            // The swap happens here: the old filter is destroyed and the new one initialised at
            // the current size before its first draw; setting the same instance again changes
            // nothing.
            if (videoFilter != innerVideoFilter) {
                if (innerVideoFilter != null) {
                    innerVideoFilter.onDestroy();
                    innerVideoFilter = null;
                }
                innerVideoFilter = videoFilter;
                if (innerVideoFilter != null) {
                    innerVideoFilter.onInit(mCameraWidth, mCameraHeight);
                }
            }
            if (innerVideoFilter != null) {
                synchronized (syncCameraTextureVerticesBuffer) {
                    // The filter receives directionFlag, then draws from the sample2D texture into
                    // frameBuffer; the vertex lock keeps the shared buffers stable during the
                    // call.
                    innerVideoFilter.onDirectionUpdate(directionFlag);
                    innerVideoFilter.onDraw(sample2DFrameBufferTexture,
                            frameBuffer,
                            shapeVerticesBuffer,
                            cameraTextureVerticesBuffer);
                }
            } else {
                drawOriginFrameBuffer();
            }
            unlockVideoFilter();
        } else {
            // Lock not obtained within FILTER_LOCK_TOLERATION, so the frame goes out unfiltered
            // instead of waiting.
            drawOriginFrameBuffer();
        }

        // No array means the caller wants only the texture, so readback is skipped.
        if (mPixelArray == null) {
            return;
        }
        // Both readback paths read from whatever framebuffer is bound, so the output one is bound
        // first.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        if (mSupportPBO) {
            drawPBO();
        } else {
            drawOld();
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * 初始化PBO
     */
    private void initPBO() {
        // Old buffers are deleted first because their size no longer matches; each new buffer
        // holds one RGBA frame, e.g. 1280x720x4 = 3,686,400 bytes.
        if (null != mPBO) {
            GLES30.glDeleteBuffers(PBOCount, IntBuffer.wrap(mPBO));
        }

        IntBuffer pbo = IntBuffer.allocate(PBOCount);
        GLES30.glGenBuffers(PBOCount, pbo);
        mPBO = pbo.array();
        for (int i = 0; i < mPBO.length; i++) {
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPBO[i]);
            // 4字节，RGBA
            GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, 4 * mCameraWidth * mCameraHeight, null, GLES30.GL_DYNAMIC_READ);
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        }
    }

    private void drawPBO() {
        // Ping-pong between the two buffers: if mPBOIndex was 0 it becomes 1 and nextIndex becomes
        // 0, so this frame is queued into buffer 1 while buffer 0, filled on the previous call, is
        // mapped and copied out.
        mPBOIndex = (mPBOIndex + 1) % 2;
        int nextIndex = (mPBOIndex + 1) % 2;

        // 将缓存数据读取到本地
        GLES30.glReadBuffer(GLES20.GL_COLOR_ATTACHMENT0);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPBO[mPBOIndex]);
        // With a pack buffer bound, the read goes into that buffer rather than client memory, so
        // it need not wait for the data here.
        VideoEffect.glReadPixelsPBO(0, 0, mCameraWidth, mCameraHeight, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE);

        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPBO[nextIndex]);

        // Mapping the other buffer yields the previous frame, one call behind; on the first call
        // after initPBO that buffer has only been allocated, never read into.
        Buffer buffer = GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, mCameraWidth * mCameraHeight * 4, GLES30.GL_MAP_READ_BIT);
        if (null != buffer) {
            ByteBuffer byteBuffer = ((ByteBuffer) buffer).order(ByteOrder.nativeOrder());

            // While the camera-switch counter is non-zero, the copy is skipped and the counter
            // decremented, leaving mPixelArray unchanged.
            if (mCameraSwitchDrop != 0) {
                mCameraSwitchDrop--;
                if (mCameraSwitchDrop < 0) {
                    mCameraSwitchDrop = 0;
                }
            } else {
                byteBuffer.get(mPixelArray, 0, mCameraWidth * mCameraHeight * 4);
            }

        } else {
            // A null mapping switches every later frame to drawOld; this frame's array is left as
            // it was.
            AbstractLog.e("CoreFilter", "this device is not support PBO so use glReadPixels");
            mSupportPBO = false;
        }

        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    /**
     * 用glReadPixels将当前绑定framebuffer的像素数据读到mPixelArray
     */
    private void drawOld() {
        if (mPixelByteBuffer == null) {
            mPixelByteBuffer = ByteBuffer.wrap(mPixelArray);
        }
        // Position 0 makes glReadPixels fill from the first byte; since the buffer wraps
        // mPixelArray, the pixels land directly in the returned array.
        mPixelByteBuffer.position(0);
        GLES20.glReadPixels(0, 0, mCameraWidth, mCameraHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mPixelByteBuffer);
    }

    private void doGLDraw() {
        // Clears to transparent black, then draws the indexed triangles, taking the index count
        // from the index buffer's limit.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawIndecesBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, drawIndecesBuffer);
    }


    private boolean lockVideoFilter() {
        try {
            // Waits at most FILTER_LOCK_TOLERATION ms on a non-fair lock; an interrupt counts as
            // failure, and the caller then draws unfiltered.
            return lockVideoFilter.tryLock(FILTER_LOCK_TOLERATION, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return false;
        }
    }

    private void unlockVideoFilter() {
        lockVideoFilter.unlock();
    }

    private void initOffScreenGL() {
        // Refuses a second initialisation while a wrapper already exists.
        if (offScreenGLWapper != null) {
            throw new IllegalStateException("initOffScreenGL without uninitOffScreenGL");
        }

        offScreenGLWapper = new OffScreenGLWapper();

        // The new EGL context shares objects with mSharedContext, so texture ids returned by
        // filterTexture are valid in the caller's context.
        GLHelper.initOffScreenGL(offScreenGLWapper, mSharedContext);
        GLHelper.makeCurrent(offScreenGLWapper);

        // 2D采样，画正常texture
        offScreenGLWapper.sample2DProgram = GLHelper.create2DProgram();
        GLES20.glUseProgram(offScreenGLWapper.sample2DProgram);
        // Both programs are queried for the same names uTexture, aPosition and aTextureCoord; GL
        // returns -1 for a name the program does not use.
        offScreenGLWapper.sample2DTextureLoc = GLES20.glGetUniformLocation(offScreenGLWapper.sample2DProgram, "uTexture");
        offScreenGLWapper.sample2DPostionLoc = GLES20.glGetAttribLocation(offScreenGLWapper.sample2DProgram, "aPosition");
        offScreenGLWapper.sample2DTextureCoordLoc = GLES20.glGetAttribLocation(offScreenGLWapper.sample2DProgram, "aTextureCoord");


        // OES
        offScreenGLWapper.oesProgram = GLHelper.createOESProgram();
        GLES20.glUseProgram(offScreenGLWapper.oesProgram);
        offScreenGLWapper.oesTextureLoc = GLES20.glGetUniformLocation(offScreenGLWapper.oesProgram,
                "uTexture");
        offScreenGLWapper.oesPostionLoc = GLES20.glGetAttribLocation(offScreenGLWapper.oesProgram,
                "aPosition");
        offScreenGLWapper.oesTextureCoordLoc = GLES20.glGetAttribLocation(offScreenGLWapper.oesProgram,
                "aTextureCoord");

        // -------------------- camera 帧缓冲 ---------------------------//
        int[] value = new int[1];
        int[] texValue = new int[1];
        // 2D 采样
        GLHelper.createCamFrameBuff(value, texValue, mCameraWidth, mCameraHeight);
        sample2DFrameBuffer = value[0];
        sample2DFrameBufferTexture = texValue[0];
        // 自定义滤镜
        GLHelper.createCamFrameBuff(value, texValue, mCameraWidth, mCameraHeight);
        frameBuffer = value[0];
        frameBufferTexture = texValue[0];
    }

    private void uninitOffScreenGL() {
        if (offScreenGLWapper != null) {
            try {
                // Before Lollipop only the EGL surface and context are torn down; from Lollipop
                // on, the programs and both framebuffer/texture pairs are deleted before the EGL
                // objects. Any exception is logged, not rethrown.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    EGL14.eglDestroySurface(offScreenGLWapper.eglDisplay, offScreenGLWapper.eglSurface);
                    if (offScreenGLWapper.eglDisplay != EGL14.EGL_NO_DISPLAY) {
                        EGL14.eglMakeCurrent(offScreenGLWapper.eglDisplay, EGL14.EGL_NO_SURFACE,
                                EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                        EGL14.eglDestroyContext(offScreenGLWapper.eglDisplay, offScreenGLWapper.eglContext);
                        EGL14.eglReleaseThread();
                        EGL14.eglTerminate(offScreenGLWapper.eglDisplay);
                    }
                } else {
                    GLES20.glDeleteProgram(offScreenGLWapper.sample2DProgram);
                    GLES20.glDeleteProgram(offScreenGLWapper.oesProgram);
                    GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
                    GLES20.glDeleteTextures(1, new int[]{frameBufferTexture}, 0);
                    GLES20.glDeleteFramebuffers(1, new int[]{sample2DFrameBuffer}, 0);
                    GLES20.glDeleteTextures(1, new int[]{sample2DFrameBufferTexture}, 0);

                    EGL14.eglDestroySurface(offScreenGLWapper.eglDisplay, offScreenGLWapper.eglSurface);
                    EGL14.eglDestroyContext(offScreenGLWapper.eglDisplay, offScreenGLWapper.eglContext);
                    EGL14.eglTerminate(offScreenGLWapper.eglDisplay);
                    EGL14.eglMakeCurrent(offScreenGLWapper.eglDisplay, EGL14.EGL_NO_SURFACE,
                            EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                }
            } catch (Exception e) {
                AbstractLog.e("coreFilter", "uninitOffScreenGL error", e);
            }
        }
    }

    private void initBuffer() {
        // 普遍的顶点坐标数据
        shapeVerticesBuffer = GLHelper.getShapeVerticesBuffer();
        // 对应的 texture
        camera2dTextureVerticesBuffer = GLHelper.getCamera2DTextureVerticesBuffer();
        // 顶点索引
        drawIndecesBuffer = GLHelper.getDrawIndecesBuffer();
        // 普遍的 texture
        cameraTextureVerticesBuffer = GLHelper.getCameraTextureVerticesBuffer();
    }

    private void resetFrameBuff() {
        // Makes the context current, deletes both framebuffer/texture pairs and recreates them at
        // the current size, with ids coming back through the one-element arrays.
        GLHelper.makeCurrent(offScreenGLWapper);
        GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
        GLES20.glDeleteTextures(1, new int[]{frameBufferTexture}, 0);
        GLES20.glDeleteFramebuffers(1, new int[]{sample2DFrameBuffer}, 0);
        GLES20.glDeleteTextures(1, new int[]{sample2DFrameBufferTexture}, 0);
        int[] value = new int[1];
        int[] texValue = new int[1];
        // 2D 采样
        GLHelper.createCamFrameBuff(value, texValue, mCameraWidth, mCameraHeight);
        sample2DFrameBuffer = value[0];
        sample2DFrameBufferTexture = texValue[0];
        // 自定义滤镜
        GLHelper.createCamFrameBuff(value, texValue, mCameraWidth, mCameraHeight);
        frameBuffer = value[0];
        frameBufferTexture = texValue[0];
    }

}
