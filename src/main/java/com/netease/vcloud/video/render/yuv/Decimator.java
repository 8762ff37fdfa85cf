/*
 * Measures how fast frames arrive from the times of recent calls and decides which frames to drop
 * so the kept rate nears a target. updateIncomingFrame records a frame and refreshes the rate.
 * dropFrame uses that rate, the target and counters kept across calls to follow a repeating
 * keep/drop pattern. getInputFrameRate and getDecimatedFrameRate recompute the rate at the current
 * time, so their values fall once frames stop. Only the target is atomic; the history and counters
 * are plain fields.
 */
package com.netease.vcloud.video.render.yuv;

import android.os.SystemClock;

import com.netease.vcloud.video.AbstractLog;

import java.util.concurrent.atomic.AtomicInteger;

public class Decimator {
    private static final String TAG = "Decimator";

    private static final int kFrameRateHistoryWindowMs = 2000;
    private static final int kFrameRateCountHistorySize = 90;

    /**
     * Carries the remainder from the last pattern into the next diff so drops do not bunch up.
     */
    private int mOvershootModifier = 0;
    private int mDropCount = 0;
    private int mKeepCount = 0;
    private AtomicInteger mTargetFrameRate = new AtomicInteger(20);
    private float mIncomingFrameRate = 0.0F;
    private long mIncomingFrameTimes[] = new long[kFrameRateCountHistorySize];


    public void setTargetFrameRate(int targetFrameRate) {
        AbstractLog.i(TAG, "set target frame rate:" + targetFrameRate);
        mTargetFrameRate.set(targetFrameRate);
    }

    public synchronized void updateIncomingFrame() {
        long nowMs = SystemClock.elapsedRealtime();
        // Newest time sits at index 0 and older ones shift right, dropping the last; on the very
        // first call there is nothing to shift.
        if (mIncomingFrameTimes[0] != 0) {
            for (int i = kFrameRateCountHistorySize - 2; i >= 0; --i) {
                mIncomingFrameTimes[i + 1] = mIncomingFrameTimes[i];
            }
        }
        mIncomingFrameTimes[0] = nowMs;
        processIncomingFrame(nowMs);
    }

    private void processIncomingFrame(long nowMs) {
        int iWindowFrames = 0;

        int i = 1;
        // Counts past frames, index 1 onward, no older than 2000 ms; index 0 and the last slot are
        // never counted.
        for (; i < kFrameRateCountHistorySize - 1; ++i) {
            if (mIncomingFrameTimes[i] <= 0 ||
                    nowMs - mIncomingFrameTimes[i] > kFrameRateHistoryWindowMs) {
                break;
            } else {
                ++iWindowFrames;
            }
        }

        // With frames every 50 ms, indexes 1..40 fall in the window, so timeWindow is 2000 and the
        // rate is 40*1000/2000 = 20.
        if (i > 1) {
            long timeWindow = nowMs - mIncomingFrameTimes[i - 1];
            mIncomingFrameRate = 1.0f;
            if( timeWindow > 0 )
            {
                mIncomingFrameRate =  iWindowFrames * 1000.0f / (float)(timeWindow);
            }
        } else {
            // Reached only when no earlier frame is in the window, which makes the rate 0.
            mIncomingFrameRate = iWindowFrames;
        }
    }

    /**
     * Drops or keeps the input frame depending on the set culling/decimation
     * pattern. Use this method just before delivering the frame for encoding. The
     * method relies on setTargetFrameRate() being called and on updating the
     * frame rate by calling updateIncomingFrame().
     *
     * @return true if frame should be dropped
     */
    public boolean dropFrame() {
        if (mIncomingFrameRate <= 0) {
            return false;
        }

        // Rounds to the nearest integer, e.g. 29.6 becomes 30.
        int incomingFrameRate = (int) (mIncomingFrameRate + 0.5f);

        // A target of 0 drops every frame once any rate has been measured.
        if( mTargetFrameRate.get() == 0 )
        {
            return true;
        }
        boolean drop = false;
        if (incomingFrameRate > mTargetFrameRate.get()) {
            int diff = (incomingFrameRate - mTargetFrameRate.get()) + mOvershootModifier;
            if (diff < 0)
            {
                diff = 0;
                mOvershootModifier = 0;
            }
            // Fewer than half must go. For example, at 30 in with a target of 20, diff is 10 and
            // iRatio is 3. After the first frames, each drop is followed by two keeps, which
            // leaves 20.
            if (diff != 0 && 2*diff < incomingFrameRate)
            {
                // Rate is good
                if (mDropCount != 0)
                {
                    // coming from the dropping pattern, drop this one too
                    mDropCount = 0;
                    return true;
                }
                int iRatio = incomingFrameRate / diff;
                if (mKeepCount < iRatio)
                {
                    //keep
                    mKeepCount++;
                }
                else
                {
                    //drop
                    drop = true;
                    // just got to a new ratio
                    // adjust so that we don't drop a whole group
                    mOvershootModifier = - ( incomingFrameRate % diff ) / 3;
                    mKeepCount = 1;
                }
            }
            else
            {
                // Rate is bad
                mKeepCount = 0;
                // Half or more must go. For example, at 60 in with a target of 20, diff is 40 and
                // iRatio is 2, so two frames are dropped for each one kept, which leaves 20.
                int iRatio = diff / mTargetFrameRate.get();
                if (mDropCount >= iRatio)
                {
                    //keep
                    mOvershootModifier = diff % mTargetFrameRate.get();
                    mDropCount = 0;
                }
                else
                {
                    //drop
                    drop = true;
                    mDropCount++;
                }
            }
        }

        return drop;
    }

    /*
     * Return the decimated frame rate as an int
     */
    public int getDecimatedFrameRate() {
        long nowMs = SystemClock.elapsedRealtime();
        processIncomingFrame(nowMs);

        // Reports the smaller of the target and the rounded input rate.
        return (int) (Math.min(mTargetFrameRate.get(), mIncomingFrameRate + 0.5f));
    }

    public synchronized int getInputFrameRate() {
        long nowMs = SystemClock.elapsedRealtime();
        processIncomingFrame(nowMs);

        return (int) (mIncomingFrameRate + 0.5f);
    }
}
