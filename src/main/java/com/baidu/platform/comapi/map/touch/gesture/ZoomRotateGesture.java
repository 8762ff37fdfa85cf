/*
 * Turns two-finger touch input into map zoom, rotation and anchoring, then optionally adds an
 * animated fling zoom after release. onTouchBegin records the starting zoom, rotation and the
 * geographic point under the fingers' midpoint. Each onTouchMove rebuilds two transforms from the
 * TouchInfo snapshots and applies them in order: zoom first, then re-anchoring, then rotation
 * detection, then one setMapStatus. Each accepted move is also pushed into a bounded history.
 * onTouchEnd reads that history and the final finger velocities to decide between a fling zoom and
 * finishing the rotation. Field state is shared across these calls, so onTouchBegin must run
 * before the moves of a gesture.
 */
package com.baidu.platform.comapi.map.touch.gesture;

import android.graphics.Point;
import android.util.Pair;
import android.view.MotionEvent;

import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapsdkplatform.comapi.map.InnerMapStatus;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.MapStatus;
import com.baidu.platform.comapi.map.MapViewInterface;
import com.baidu.platform.comapi.map.MapViewListener;
import com.baidu.platform.comapi.map.touch.model.TouchPoint;
import com.baidu.platform.comapi.map.touch.model.TouchSegment;
import com.baidu.platform.comapi.map.touch.model.TouchTransform;
import com.baidu.platform.comapi.map.touch.model.TouchVelocity;
import com.baidu.platform.comapi.util.MessageCenter;
import com.baidu.platform.comapi.util.SystemInfo;

import event.RotateStartEvent;
import event.TwoFingerMoveEvent;
import geo.GeoPoint;
import input.TouchInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Two-finger gesture that zooms and rotates the map, with a fling zoom when the fingers are released.
 */
public class ZoomRotateGesture extends BaseGesture {
    /**
     * Geographic point kept under the gesture center; set at touch begin from the midpoint and
     * re-anchored by updateGestureCenter.
     */
    private GeoPoint gestureCenter;
    /**
     * Map rotation the cumulative gesture rotation is added to; shifted when rotation starts so
     * the map does not jump.
     */
    private int startRotation;
    private float startZoomLevel;
    /**
     * Transform from the start snapshot to the current one, giving cumulative scale and rotation.
     */
    private TouchTransform startVector;
    /**
     * Transform from the previous snapshot to the current one, covering only the latest move.
     */
    private TouchTransform currentVector;
    private TouchInfo touchInfo;
    /**
     * Up to 10 of the latest per-move transforms, oldest first, read by the fling logic on
     * release.
     */
    private Queue<TouchTransform> recentVectors = new LinkedList();
    private boolean zoomIn = false;
    private boolean rotating = false;
    /**
     * Per-move scale from the prior detectRotation call; 0 means no move has been seen since touch
     * begin.
     */
    private double lastAngleRatio = 0.0d;
    /**
     * Set when rotation starts in strict mode, so the next updateGestureCenter re-anchors instead
     * of offsetting.
     */
    private boolean pendingCenterReset = false;
    /**
     * Time of the last accepted move; a release more than 100 ms later gets no fling.
     */
    private long lastGestureTime = 0;

    public ZoomRotateGesture(MapController mapController) {
        super(mapController);
    }

    // Rotation to add on release, taken from the second-to-last recorded move.
    private int getRecentAngle() {
        // The queue is copied into a list only to get index access. The per-move rotation is
        // scaled by 8 and clamped to ±179, e.g. 5.5 gives 44 and 30 gives 240, which becomes 179.
        int angle = 0;
        if (this.rotating) {
            LinkedList linkedList = new LinkedList();
            linkedList.addAll(this.recentVectors);
            if (linkedList.size() < 2) {
                return 0;
            }
            angle = (int) (((TouchTransform) linkedList.get(linkedList.size() - 2)).rotation * 8.0d);
            if (angle >= 180) {
                angle = 179;
            } else if (angle <= -180) {
                angle = -179;
            }
        }
        return angle;
    }

    private void applyZoom(MapStatus mapStatus) {
        // The level changes by log2 of the cumulative scale, e.g. start level 10 with fingers
        // twice as far apart gives 11, and half as far apart gives 9. The result is clamped to
        // 4..21.
        float level = this.startZoomLevel + ((float) (Math.log(this.startVector.scale) / Math.log(2.0d)));
        mapStatus.level = level;
        float f = level < 4.0f ? 4.0f : level;
        mapStatus.level = f;
        if (f > 21.0f) {
            f = 21.0f;
        }
        mapStatus.level = f;
    }

    private void rotateWithAnimation(MapStatus mapStatus, int i) {
        if (i != 0) {
            // Wraps with Java's %, so 350 + 20 gives 10, while a negative sum such as 10 - 30
            // stays at -20.
            mapStatus.rotation = (mapStatus.rotation + i) % 360;
            this.controller.setMapStatusWithAnimation(mapStatus, 600);
        }
    }

    private void updateGestureCenter(MapStatus mapStatus) {
        // Does nothing before touch begin or when the latest move did not translate the finger
        // midpoint.
        if (this.gestureCenter == null || !(Math.abs(this.currentVector.translation.x) > 0.0d || Math.abs(this.currentVector.translation.y) > 0.0d)) {
            return;
        }
        TouchPoint startCenter = this.touchInfo.start.center();
        TouchPoint touchCenter = this.touchInfo.current.center();
        double dx = touchCenter.x - startCenter.x;
        double dy = touchCenter.y - startCenter.y;
        // In strict mode the midpoint must have moved at least 100 px from where the gesture began
        // before any anchoring happens.
        if (MapController.strictGestureMode && Math.sqrt((dx * dx) + (dy * dy)) < 100.0d) {
            return;
        }
        MapViewInterface mapView = this.controller.getMapView();
        if (mapView == null) {
            return;
        }
        // Re-anchor path: picks a pixel center (the configured point, the configured lat/lng
        // projected to screen, or the live midpoint). It then stores the map point under it as the
        // new anchor and returns without touching mapStatus, so later moves pan relative to it.
        if (MapController.strictGestureMode || this.pendingCenterReset) {
            this.pendingCenterReset = false;
            MessageCenter.getInstance().post(new RotateStartEvent());
            MapController mapController = this.controller;
            if (mapController != null && mapController.getPointGesturesCenter() != null) {
                Point pointGesturesCenter = this.controller.getPointGesturesCenter();
                if (pointGesturesCenter == null) {
                    return;
                } else {
                    touchCenter = new TouchPoint(pointGesturesCenter.x, pointGesturesCenter.y);
                }
            } else {
                MapController mapController2 = this.controller;
                if (mapController2 != null && mapController2.getLatLngGesturesCenter() != null) {
                    GeoPoint latLngCenter = CoordUtil.ll2mc(this.controller.getLatLngGesturesCenter());
                    if (latLngCenter == null) {
                        return;
                    }
                    com.baidu.platform.comapi.basestruct.Point pixels = this.controller.getMapView().getProjection().toPixels(latLngCenter, null);
                    if (pixels == null) {
                        return;
                    }
                    Point point = new Point(pixels.getIntX(), pixels.getIntY());
                    this.gestureCenter = latLngCenter;
                    touchCenter = new TouchPoint(point.x, point.y);
                } else {
                    touchCenter = this.touchInfo.current.center();
                }
            }
            if (touchCenter == null) {
                return;
            }
            this.gestureCenter = mapView.getProjection().fromPixels((int) touchCenter.x, (int) touchCenter.y);
            return;
        }
        // Offset path: with a configured point the anchor is that fixed pixel's map point, so the
        // map stays pinned there. With only the live midpoint, the anchor from touch begin follows
        // the fingers, which pans the map.
        MapController mapController3 = this.controller;
        if (mapController3 != null && mapController3.getPointGesturesCenter() != null) {
            Point pointGesturesCenter2 = this.controller.getPointGesturesCenter();
            if (pointGesturesCenter2 == null) {
                return;
            } else {
                this.gestureCenter = mapView.getProjection().fromPixels(pointGesturesCenter2.x, pointGesturesCenter2.y);
                touchCenter = new TouchPoint(pointGesturesCenter2.x, pointGesturesCenter2.y);
            }
        } else {
            MapController mapController4 = this.controller;
            if (mapController4 != null && mapController4.getLatLngGesturesCenter() != null) {
                GeoPoint latLngCenter2 = CoordUtil.ll2mc(this.controller.getLatLngGesturesCenter());
                if (latLngCenter2 == null) {
                    return;
                }
                com.baidu.platform.comapi.basestruct.Point pixels2 = this.controller.getMapView().getProjection().toPixels(latLngCenter2, null);
                if (pixels2 == null) {
                    return;
                }
                Point point2 = new Point(pixels2.getIntX(), pixels2.getIntY());
                this.gestureCenter = latLngCenter2;
                touchCenter = new TouchPoint(point2.x, point2.y);
            } else {
                touchCenter = this.touchInfo.current.center();
            }
        }
        if (touchCenter == null) {
            return;
        }
        // Puts the anchor at the map center, then offsets the view so the anchor lands under
        // touchCenter.
        mapStatus.centerPtX = this.gestureCenter.getLongitude();
        mapStatus.centerPtY = this.gestureCenter.getLatitude();
        // Offset is measured from the window center plus screen offset, e.g. width 1080, left 0,
        // no screen offset and touch x 700 give 700 - 540 = 160.
        mapStatus.xOffset = (float) (touchCenter.x - ((mapStatus.winRound.left + (this.controller.getScreenWidth() / 2)) + mapStatus.xScreenOffset));
        // Negated because screen y grows downward while the map offset is taken the other way.
        mapStatus.yOffset = ((float) (touchCenter.y - ((mapStatus.winRound.top + (this.controller.getScreenHeight() / 2)) + mapStatus.yScreenOffset))) * (-1.0f);
    }

    private void detectRotation(MapStatus mapStatus) {
        // For each finger, takes the rotation TouchTransform reports for that finger's own move
        // against the previous pair.
        TouchSegment firstFinger = new TouchSegment(this.touchInfo.previous.first, this.touchInfo.current.first);
        double firstAngle = Math.abs(new TouchTransform(firstFinger, this.touchInfo.previous).rotation);
        TouchSegment secondFinger = new TouchSegment(this.touchInfo.previous.second, this.touchInfo.current.second);
        double secondAngle = Math.abs(new TouchTransform(secondFinger, this.touchInfo.previous).rotation);
        double lastRatio = this.lastAngleRatio;
        // Pinch direction flipped since the last move.
        if (lastRatio != 0.0d && lastRatio * this.currentVector.scale < 0.0d) {
            return;
        }
        if (this.rotating) {
            // Once rotating, rotation is the adjusted start plus the cumulative gesture rotation,
            // wrapped by %.
            mapStatus.rotation = (int) ((this.startRotation + this.startVector.rotation) % 360.0d);
        } else {
            double scale = this.currentVector.scale;
            // A finger counts as turning when its movement angle strays more than 60 degrees from
            // the direction a pure pinch would give for the current scale.
            boolean firstTurns = (scale < 1.0d && firstAngle > 60.0d) || (scale > 1.0d && Math.abs(firstAngle - 180.0d) > 60.0d);
            boolean secondTurns = (scale > 1.0d && secondAngle > 60.0d) || (scale < 1.0d && Math.abs(secondAngle - 180.0d) > 60.0d);
            // Rotation starts only once the cumulative rotation exceeds 10 degrees, or 30 in
            // strict mode.
            if ((firstTurns || secondTurns) && Math.abs(this.startVector.rotation) > (MapController.strictGestureMode ? 30 : 10)) {
                this.rotating = true;
                this.controller.getGestureMonitor().onRotateStart();
                // Subtracting the current cumulative angle keeps the map steady at the switch,
                // e.g. start 90 with 12 accumulated becomes 78. A later cumulative 15 then gives
                // 93.
                this.startRotation = (int) (this.startRotation - this.startVector.rotation);
                if (MapController.strictGestureMode) {
                    this.pendingCenterReset = true;
                    MessageCenter.getInstance().post(new RotateStartEvent());
                }
            }
        }
        this.lastAngleRatio = this.currentVector.scale;
    }

    @Override // com.baidu.platform.comapi.map.touch.gesture.BaseGesture
    public void onTouchBegin(TouchInfo info) {
        MapViewInterface mapView = this.controller.getMapView();
        if (mapView == null) {
            return;
        }
        MapStatus mapStatus = this.controller.getMapStatus();
        TouchPoint center = info.start.center();
        // Anchor defaults to the map point under the start midpoint; updateGestureCenter may
        // replace it.
        this.gestureCenter = mapView.getProjection().fromPixels((int) center.x, (int) center.y);
        this.startZoomLevel = this.controller.getZoomLevel();
        this.startRotation = mapStatus.rotation;
        // Resetting to 0 disables the sign-flip check on the first move of the new gesture.
        this.lastAngleRatio = 0.0d;
        this.rotating = false;
        this.recentVectors.clear();
    }

    @Override // com.baidu.platform.comapi.map.touch.gesture.BaseGesture
    public void onTouchMove(TouchInfo info, MotionEvent motionEvent) {
        this.touchInfo = info;
        // Both transforms must be rebuilt before any helper runs, since applyZoom,
        // updateGestureCenter and detectRotation all read them.
        this.startVector = new TouchTransform(info.start, info.current);
        this.currentVector = new TouchTransform(info.previous, info.current);
        List<MapViewListener> listeners = this.controller.getListeners();
        if (listeners != null) {
            InnerMapStatus mapStatusInner = this.controller.getMapStatusInner();
            float x = motionEvent.getX(1) - motionEvent.getX(0);
            float y = motionEvent.getY(1) - motionEvent.getY(0);
            // The second point adds pointer 1's offset from pointer 0 to pointer 0's raw position,
            // giving a screen position for pointer 1.
            Point point = new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
            Point point2 = new Point((int) (motionEvent.getRawX() + x), (int) (motionEvent.getRawY() + y));
            for (int i = 0; i < listeners.size(); i++) {
                MapViewListener listener = listeners.get(i);
                // A listener returning true consumes the move. The map is then not changed, and
                // the move is not recorded or timed.
                if (listener != null && listener.onTwoFingerMove(point, point2, mapStatusInner)) {
                    return;
                }
            }
        }
        MapStatus mapStatus = this.controller.getMapStatus();
        if (this.controller.isEnableZoom()) {
            applyZoom(mapStatus);
        }
        if (this.controller.is3DGestureEnable() && this.controller.getMapControlMode() != MapController.MapControlMode.STREET) {
            // Anchoring runs only on a flat (non-overlooked) map that allows touch moves. Rotation
            // detection still runs when overlooked.
            if (mapStatus.overlooking == 0 && this.controller.isCanTouchMove()) {
                updateGestureCenter(mapStatus);
            }
            detectRotation(mapStatus);
        }
        this.controller.setMapStatus(mapStatus);
        if (this.controller.isNaviMode() && this.controller.getNaviMapViewListener() != null) {
            this.controller.getNaviMapViewListener().onAction(520, null);
        }
        this.controller.mapStatusChangeStart();
        // Keeps the history at 10 entries by dropping the oldest before adding.
        if (this.recentVectors.size() >= 10) {
            this.recentVectors.poll();
        }
        this.recentVectors.offer(this.currentVector);
        MessageCenter.getInstance().post(new TwoFingerMoveEvent());
        this.lastGestureTime = System.currentTimeMillis();
    }

    @Override // com.baidu.platform.comapi.map.touch.gesture.BaseGesture
    public void onTouchEnd(TouchInfo info, Pair<TouchVelocity, TouchVelocity> pair) {
        MapViewInterface mapView = this.controller.getMapView();
        if (mapView == null) {
            return;
        }
        MapStatus mapStatus = this.controller.getMapStatus();
        int x = (int) info.event.getX();
        int y = (int) info.event.getY();
        // Negative event coordinates are clamped to 0 before packing.
        int i = x < 0 ? 0 : x;
        int i2 = y >= 0 ? y : 0;
        GeoPoint screenCenter = mapView.getProjection().fromPixels((int) ((this.controller.getScreenWidth() / 2) + mapStatus.winRound.left + mapStatus.xScreenOffset), (int) ((this.controller.getScreenHeight() / 2) + mapStatus.winRound.top + mapStatus.yScreenOffset));
        // Packs y into the high 16 bits and x into the low bits, e.g. x 300 and y 500 give 500 <<
        // 16 | 300 = 32768300. It also passes the map point at the screen center, or 0 when that
        // cannot be resolved.
        this.controller.MapMsgProc(5, 1, i2 << 16 | i, 0, 0, screenCenter != null ? screenCenter.getLongitude() : 0.0d, screenCenter != null ? screenCenter.getLatitude() : 0.0d, 0.0d, 0.0d);
        this.controller.getGestureMonitor().onZoomEnd(this.controller.getZoomLevel());
        // Fling is considered only if the last accepted move was at most 100 ms before release.
        if (System.currentTimeMillis() - this.lastGestureTime <= 100) {
            MapController mapController = this.controller;
            if (mapController.flingZoomEnabled && mapController.isEnableZoom()) {
                applyFlingZoom(this.controller.getMapStatus(), info, pair);
            }
        }
    }

    public void applyFlingZoom(MapStatus mapStatus, TouchInfo info, Pair<TouchVelocity, TouchVelocity> pair) {
        if (pair == null) {
            return;
        }
        // Every early exit below still finishes the rotation with this extra angle.
        int recentAngle = getRecentAngle();
        TouchVelocity first = pair.first;
        TouchVelocity second = pair.second;
        // Both fingers moving the same way: no pinch, only finish the rotation.
        if (first.x * second.x > 0.0d && first.y * second.y > 0.0d) {
            rotateWithAnimation(mapStatus, recentAngle);
            return;
        }
        // Nearly equal velocities on either axis mean the fingers moved in parallel, so there is
        // no pinch to fling.
        if (Math.abs(first.x - second.x) < 1.0d || Math.abs(pair.first.y - pair.second.y) < 1.0d) {
            rotateWithAnimation(mapStatus, recentAngle);
            return;
        }
        TouchSegment firstFinger = new TouchSegment(info.previous.first, info.current.first);
        double firstAngle = Math.abs(new TouchTransform(firstFinger, info.previous).rotation);
        TouchSegment secondFinger = new TouchSegment(info.previous.second, info.current.second);
        double secondAngle = Math.abs(new TouchTransform(secondFinger, info.previous).rotation);
        double lastRatio = this.lastAngleRatio;
        if (lastRatio != 0.0d && lastRatio * this.currentVector.scale < 0.0d) {
            rotateWithAnimation(mapStatus, recentAngle);
            return;
        }
        // Speed is twice the combined length of both velocity vectors. For example (300,400) and
        // (-300,-400) give 2 * sqrt(500000), about 1414.
        float speed = (float) Math.sqrt((first.x * first.x) + (second.x * second.x) + (first.y * first.y) + (second.y * second.y)) * 2.0f;
        // Threshold scales with screen density: 100 at 320 dpi, 150 at 480 dpi.
        if (speed > (SystemInfo.getInstance().getDensityDPI() * 100) / 320) {
            mapStatus.hasAnimation = 1;
            mapStatus.animationTime = 600;
            TouchTransform lastShrink = null;
            TouchTransform dominant = null;
            int i = 0;
            int i2 = 0;
            // Each pass removes the head of the history, and the bound is the size before any
            // removal. The latest examined expanding and shrinking transforms are kept, along with
            // a count of each kind.
            for (int index = 0, count = this.recentVectors.size(); index < count; index++) {
                TouchTransform vector = this.recentVectors.poll();
                if (vector != null) {
                    // An almost unscaled final entry means the pinch had stopped by release.
                    if (this.recentVectors.isEmpty() && Math.abs(vector.scale - 1.0d) < 0.01d) {
                        rotateWithAnimation(mapStatus, recentAngle);
                        return;
                    }
                    if (vector.scale > 1.0d) {
                        i++;
                        dominant = vector;
                    } else {
                        i2++;
                        lastShrink = vector;
                    }
                }
            }
            // Majority vote decides the direction; a tie goes to expanding.
            if (i < i2) {
                dominant = lastShrink;
            }
            if (dominant != null && Math.abs(dominant.scale - 1.0d) < 0.01d) {
                rotateWithAnimation(mapStatus, recentAngle);
                return;
            }
            double scale = dominant.scale;
            boolean firstTurns = (scale < 1.0d && firstAngle > 60.0d) || (scale > 1.0d && Math.abs(firstAngle - 180.0d) > 60.0d);
            boolean secondTurns = (scale > 1.0d && secondAngle > 60.0d) || (scale < 1.0d && Math.abs(secondAngle - 180.0d) > 60.0d);
            // Uses a 15-degree threshold, or 30 in strict mode. If rotation dominated the pinch,
            // only the rotation is finished.
            if ((firstTurns || secondTurns) && Math.abs(this.startVector.rotation) > (MapController.strictGestureMode ? 30 : 15)) {
                rotateWithAnimation(mapStatus, recentAngle);
                return;
            }
            this.zoomIn = dominant.scale > 1.0d;
            // The divisor uses integer division, 800000 / dpi, which is 2500 at 320 dpi. A speed
            // of 1414 then adds or removes about 0.57 levels, and at most 2.
            float levelDelta = speed / (800000 / SystemInfo.getInstance().getDensityDPI());
            if (levelDelta > 2.0f) {
                levelDelta = 2.0f;
            }
            if (!this.zoomIn) {
                mapStatus.level -= levelDelta;
            } else {
                mapStatus.level += levelDelta;
            }
            float f = mapStatus.level;
            if (f < 4.0f) {
                f = 4.0f;
            }
            mapStatus.level = f;
            if (f > 21.0f) {
                f = 21.0f;
            }
            mapStatus.level = f;
            if (recentAngle != 0) {
                mapStatus.rotation = (mapStatus.rotation + recentAngle) % 360;
            }
            this.controller.setMapStatus(mapStatus);
            // Marks on the controller that a fling zoom was applied.
            this.controller.flingZoomApplied = true;
        }
    }
}
