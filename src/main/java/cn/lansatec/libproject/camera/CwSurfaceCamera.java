/*
 * Drives a legacy android.hardware.Camera behind a SurfaceView. start opens the camera that
 * matches the requested facing, fills a SizeMap with the supported preview sizes, registers the
 * surface callbacks and starts the preview; stop stops the preview and releases the device. The
 * preview size is picked from the SizeMap against the requested aspect ratio, applied through
 * CameraConfigurationManager, and then read back as the size the camera actually accepted. Each
 * preview frame goes to the CallbackBridge with that size and the derived rotation and orientation
 * codes. The bridge must be set before start, because open, close, frame and picture events all go
 * through it. Changing facing, aspect ratio or resolution while the camera is open restarts it; a
 * surface change restarts only the preview.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.lansatec.util.DeviceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class CwSurfaceCamera extends SurfaceView implements ICameraView, SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	/**
	 * Requested lens direction; findCameraId overwrites it when no camera with this facing exists,
	 * so it always reports the lens actually opened.
	 */
	private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
	private CwCameraView.CallbackBridge callbackBridge;
	private boolean previewing;
	private CameraConfigurationManager configurationManager;
	private final SizeMap sizeMap = new SizeMap();
	private AspectRatio aspectRatio;
	private Size resolutionSize;
	private boolean autoFocus;
	/**
	 * Guards ensuring only one capture and one focus request are in flight at a time; each is
	 * cleared in its camera callback.
	 */
	private final AtomicBoolean pictureInProgress = new AtomicBoolean(false);
	private final AtomicBoolean focusInProgress = new AtomicBoolean(false);
	private int rotation;
	private int displayOrientation;
	private int frameOrientation;
	/**
	 * Parameters snapshot taken after preview configuration; it stays null until the first
	 * startCameraPreview, so applyFocusMode can only record the flag before then.
	 */
	private Camera.Parameters parameters;

	public CwSurfaceCamera(Context context) {
		super(context);
	}

	public CwSurfaceCamera(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CwSurfaceCamera(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Returns the first camera index with the wanted facing, or -1 when the device has no cameras.
	 * If no lens matches, it falls back to camera 0 and adopts that camera's facing.
	 */
	private int findCameraId(int facing) {
		if (Camera.getNumberOfCameras() == 0) {
			return -1;
		}

		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		final int count = Camera.getNumberOfCameras();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == facing) {
				return i;
			}
		}

		Camera.getCameraInfo(0, cameraInfo);
		this.facing = cameraInfo.facing;
		return 0;
	}

	@Override
	public void foucs() {
		if (!isCameraOpened()) {
			return;
		}

		if (!getAutoFocus()) {
			return;
		}

		// getAndSet lets only one autoFocus request run; the callback clears the flag and cancels
		// focus so the next call can focus again.
		if (!focusInProgress.getAndSet(true)) {
			try {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						focusInProgress.set(false);
						CwSurfaceCamera.this.camera.cancelAutoFocus();
					}
				});
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean getAutoFocus() {
		return autoFocus;
	}

	@Override
	public int getDisplayOrientation() {
		return displayOrientation;
	}

	@Override
	public int getFacing() {
		return facing;
	}

	protected int getPireviewFormat() {
		return ImageFormat.NV21;
	}

	@Override
	public Size getResolutionSize() {
		return resolutionSize;
	}

	@Override
	public boolean isCameraOpened() {
		return camera != null;
	}

	@Override
	public void onPreviewFrame(byte[] frame, Camera camera) {
		// resolutionSize holds the size the camera accepted in startCameraPreview, so the width
		// and height match the frame buffer.
		callbackBridge.onPreviewFrame(frame, resolutionSize.getWidth(),
				resolutionSize.getHeight(), 5, rotation, frameOrientation);
	}

	@Override
	public boolean setAspectRatio(AspectRatio ratio) {
		if (ratio == null) {
			return false;
		} else if (aspectRatio == null || !aspectRatio.equals(ratio)) {
			aspectRatio = ratio;
			if (isCameraOpened()) {
				stop();
				start();
			}
			return true;
		} else {
			return true;
		}
	}

	@Override
	public void setAutoFocus(boolean autoFocus) {
		if (this.autoFocus == autoFocus)
			return;
		// applyFocusMode stores the flag even when it cannot apply it, and the parameters are
		// pushed only when they were edited on an open camera.
		if (applyFocusMode(autoFocus)) {
			camera.setParameters(parameters);
		}

	}

	@Override
	public void setCallbackBridge(CwCameraView.CallbackBridge callbackBridge) {
		this.callbackBridge = callbackBridge;
	}

	@Override
	public void setDisplayOrientation(int displayOrientation) {
		if (this.displayOrientation == displayOrientation) {
			return;
		} else {
			// Only stored here; it takes effect at the next startCameraPreview through
			// setFrameOrientation.
			this.displayOrientation = displayOrientation;
		}
	}

	@Override
	public void setFacing(int facing) {
		if (this.facing == facing) {
			return;
		} else {
			this.facing = facing;
			if (camera == null)
				return;

			stop();
			start();
		}
	}

	@Override
	public boolean setResolutionSize(Size size) {
		// The first assignment never restarts the camera. While an aspect ratio is set,
		// selectPreviewSize ignores this value.
		if (resolutionSize == null) {
			resolutionSize = size;
			return true;
		} else if (resolutionSize.compareTo(size) == 0) {
			return true;
		} else {
			resolutionSize = size;
			if (isCameraOpened()) {
				stop();
				start();
			}
			return true;
		}
	}

	@Override
	synchronized public boolean start() {
		// Returns false when already open, so repeated calls never open a second camera.
		if (camera != null) {
			return false;
		}

		try {
			camera = Camera.open(findCameraId(facing));
			configurationManager = new CameraConfigurationManager(getContext());

			// Registers the surface callbacks so surfaceChanged can rebind and restart the
			// preview.
			getHolder().addCallback(this);

			// Supported preview sizes
			sizeMap.clear();
			for (Camera.Size size : camera.getParameters()
					.getSupportedPreviewSizes()) {
				Size previewSize = new Size(size.width, size.height);
				sizeMap.add(previewSize);
			}
			if (previewing) {
				requestLayout();
			} else {
				startCameraPreview();
			}

			callbackBridge.onCameraOpened();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			if (camera != null) {
				previewing = false;
				camera.release();
				camera = null;
			}
			return false;
		}
	}

	public synchronized void startCameraPreview() {
		if (camera == null) {
			return;
		}

		try {
			previewing = true;
			camera.setPreviewDisplay(getHolder());
			// This is only the requested size; the camera may adjust it, which is why the size is
			// read back below.
			resolutionSize = selectPreviewSize();
			// The configuration manager applies size and format and returns a rotation in degrees,
			// which is turned into the rotation code sent with each frame.
			int degrees = configurationManager.setCameraParametersForPreviewCallBack(camera,
							facing, resolutionSize.getWidth(), resolutionSize.getHeight(), getPireviewFormat());
			setRotationFromDegrees(degrees);
			setFrameOrientation(displayOrientation);
			// Read after configuration so the focus change builds on the applied settings and the
			// real preview size is known.
			parameters = camera.getParameters();
			Camera.Size previewSize = parameters.getPreviewSize();
			if (applyFocusMode(autoFocus)) {
				camera.setParameters(parameters);
			}
			resolutionSize = new Size(previewSize.width, previewSize.height);
			camera.startPreview();
			// The frame callback is attached only after the preview starts, so onPreviewFrame
			// always sees a filled resolutionSize.
			camera.setPreviewCallback(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	synchronized public void stop() {
		if (camera == null) {
			return;
		}

		// The preview is stopped before release, and listeners hear of the close only after the
		// device is gone.
		stopCameraPreview();
		camera.release();
		camera = null;

		callbackBridge.onCameraClosed();
	}

	public synchronized void stopCameraPreview() {
		if (camera == null) {
			return;
		}

		previewing = false;
		camera.cancelAutoFocus();
		camera.setPreviewCallback(null);
		camera.stopPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// A null surface is ignored; otherwise the preview restarts so it binds to the new
		// surface.
		if (holder.getSurface() == null) {
			return;
		}

		stopCameraPreview();
		startCameraPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopCameraPreview();
	}

	@Override
	public void takePicture() {
		if (!isCameraOpened()) {
			return;
		}
		try {
			// With autofocus on, any pending focus is cancelled and the still is taken once the
			// new focus finishes, whether or not it succeeded.
			if (getAutoFocus()) {
				camera.cancelAutoFocus();
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						CwSurfaceCamera.this.captureStill();
					}
				});
			} else {
				CwSurfaceCamera.this.captureStill();
			}
		} catch (Exception e) {
		}

	}

	private Size selectPreviewSize() {
		// With no ratio set, the explicit resolution is kept, or 640x480 is used when none was
		// given.
		if (aspectRatio == null) {
			return resolutionSize == null ? new Size(640, 480) : resolutionSize;
		}

		SortedSet<Size> sizes = sizeMap.getSizesForRatio(aspectRatio);
		if (sizes != null) {
			// An exact ratio match returns the last element of that ratio's sorted set.
			return sizes.last();
		}

		Set<AspectRatio> aspectRatios = sizeMap.getRatios();
		List<AspectRatio> supportedRatios = new ArrayList<AspectRatio>(aspectRatios);
		int minTag = 0;
		// A linear scan keeps the supported ratio closest to the request, and ties keep the
		// earlier one. For example, a 16:9 request (1.778) against 4:3 (1.333) and 5:3 (1.667)
		// gives deltas 0.444 and 0.111, so 5:3 wins.
		for (int i = 1; i < supportedRatios.size(); i++) {
			float delta = Math.abs(supportedRatios.get(minTag).toFloat() - aspectRatio.toFloat());
			float deltaTmp = Math.abs(supportedRatios.get(i).toFloat() - aspectRatio.toFloat());
			if (Float.compare(delta, deltaTmp) == 1) {
				minTag = i;
			}
		}

		sizes = sizeMap.getSizesForRatio(supportedRatios.get(minTag));
		return sizes.last();
	}

	void captureStill() {
		// The callback clears the flag and forwards the JPEG bytes. It then reattaches the frame
		// callback and restarts the preview, because capturing stops the preview.
		if (!pictureInProgress.getAndSet(true)) {
			try {
			camera.takePicture(null, null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					pictureInProgress.set(false);

					callbackBridge.onPictureTaken(data);

					camera.cancelAutoFocus();
					CwSurfaceCamera.this.camera.setPreviewCallback(CwSurfaceCamera.this);
					camera.startPreview();
				}
			});
			} catch (RuntimeException e) {
				e.printStackTrace();
				// The flag is reset so a failed capture does not block later ones.
				pictureInProgress.set(false);
			}
		}
	}

	private void setRotationFromDegrees(int degrees){
		// Maps 90 to 3, 180 to 2, 270 to 1, and any other value, including 0, to 0.
		switch (degrees) {
		case 90:
			rotation = 3;
			break;
		case 180:
			rotation = 2;
			break;
		case 270:
			rotation = 1;
			break;
		default:
			rotation = 0;
			break;
		}
	}

	private void setFrameOrientation(int displayOrientation) {
		// A single-camera device reporting either listed model always gets 0. Otherwise a front
		// camera gets 1, and a back camera gets 2 at display orientation 0 and 1 otherwise.
		if (Camera.getNumberOfCameras() == 1 && ("ATH-AL00".equals(DeviceUtil.getSystemModel()) || "ATH-TL00H".equals(DeviceUtil.getSystemModel()))) {
			frameOrientation = 0;
			return;
		}
		if (getFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT){
			frameOrientation = 1;
			return;
		}
		if (displayOrientation == 0) {
			frameOrientation = 2;
		} else {
			frameOrientation = 1;
		}
	}

	private boolean applyFocusMode(boolean autoFocus) {
		// Returns true only when an open camera has a parameters snapshot. With autofocus on, the
		// preference is continuous picture, then fixed, then infinity; in every other case the
		// first supported mode is used. The flag is stored in every branch.
		if(isCameraOpened() && parameters != null) {
			List<String> modes = parameters.getSupportedFocusModes();
			if (autoFocus && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			} else if (autoFocus && modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
			} else if (autoFocus && modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
			} else {
				parameters.setFocusMode(modes.get(0));
				this.autoFocus = autoFocus;
				return true;
			}
			this.autoFocus = autoFocus;
			return true;
		} else {
			this.autoFocus = autoFocus;
			return false;
		}
	}
}
