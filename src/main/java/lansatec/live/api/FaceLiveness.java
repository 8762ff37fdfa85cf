/*
 * Wraps the native detection and liveness calls and turns their flat string-keyed map results into
 * typed SDK objects. One shared instance loads the native library and owns a single CwNativeLive.
 * Callers get a handle from createDetector, pass it to the detect, verify, parameter and
 * screen-check calls, and finally give it to releaseDetector. Status comes either from a code key
 * in the returned map or from getLastErrorCode read right after the call. Output arguments such as
 * FloatValue, IntValue, FaceInfo[] and LivingImageSample are filled in place, and missing map keys
 * fall back to ValueReader defaults.
 */
package lansatec.live.api;

import android.text.TextUtils;

import lansatec.live.define.CwFaceErrcode;

import cn.lansatec.AlignedFace;
import cn.lansatec.HeadPose;
import cn.lansatec.KeyPoints;
import cn.lansatec.LivenessScore;
import cn.lansatec.Point2f;
import cn.lansatec.FaceQuality;
import cn.lansatec.FaceRect;
import cn.lansatec.FloatValue;
import cn.lansatec.ScreenImage;
import cn.lansatec.IntValue;
import cn.lansatec.LivingImageSample;
import cn.lansatec.FaceInfo;
import cn.lansatec.ScreenCheckResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceLiveness {

	/**
	 * Set once by getInstance and then shared by all callers.
	 */
	static volatile FaceLiveness instance = null;
	CwNativeLive nativeLive = null;

	/**
	 * Private so that only getInstance constructs it; the library must load before CwNativeLive is
	 * created, or its native methods cannot be linked.
	 */
	private FaceLiveness() {
		System.loadLibrary("lansatec_sdk");
		nativeLive = new CwNativeLive();
	}

	/**
	 * 功能:校验最优帧
	 *
	 * @param score
	 *            out  最优帧分数
	 * @return 错误码
	 */
	public int verifyBestImg(long handle, FloatValue score) {
		// The map carries "code" and "score". If the native side returns null, the result stays -1
		// and score is left untouched; score is written only when both the map and score are
		// non-null.
		Map<String, Object> properties = (Map<String, Object>) nativeLive.cwVerifyBestImg(handle);
		int errcode = -1;
		if (properties != null) {
			errcode = ValueReader.toInt(properties.get("code"), -1);
			float cw_score = ValueReader.toFloat(properties.get("score"), 0.0f);
			if(score != null) {
				score.setValue(cw_score);
			}
		}
		return errcode;

	}

	/**
	 * 功能:设置活体检测相关参数
	 * 返回值:cw_errcode
	 */
	public CwFaceErrcode setParam(long handle, String name, FloatValue value) {
		// A null holder returns null without calling native code, so callers must handle a null
		// result as well as a nonzero code.
		if (value == null) {
			return null;
		}
		int errcode = nativeLive.cwSetParam(handle, name, value.getValue());
		return new CwFaceErrcode(errcode);
	}

	/**
	 * 功能:清空最优帧缓存数据
	 */
	public void resetLivenessTarget(long handle) {
		nativeLive.resetLivenessTarget(handle);
	}

	/**
	 * 功能:创建检测器，错误码写入 errcode
	 */
	public long createDetector(CwFaceErrcode errcode, int nID, String detector_model_path, String face_align_model_path,
			String frontFaceQuality_model_turbo, String frontFaceQuality_model_accurate, String visible, String nir) {
		// Arguments are passed by position, so this method's last four strings fill the native
		// faceQa turbo/accurate and frontFaceQa turbo/accurate slots in that order.
		long detector = nativeLive.cwCreateDetector(nID, detector_model_path, face_align_model_path,
				frontFaceQuality_model_turbo, frontFaceQuality_model_accurate, visible, nir);
		// errcode must be non-null. It is read at once so that it reflects this creation call and
		// not an earlier one.
		errcode.setValue(nativeLive.getLastErrorCode());
		return detector;
	}

	public void releaseDetector(long handle) {
		nativeLive.cwReleaseDetector(handle);
	}

	/**
	 * <p>
	 * 功能描述: 单例模式获取FaceLiveness 对象<br>
	 * </p>
	 * 
	 * @return FaceLiveness对象 <br>
	 */
	public static FaceLiveness getInstance() {
		// The first check skips the lock once the instance exists; the second, inside the lock,
		// lets only the first thread that gets there construct it.
		if (instance == null) {
			synchronized (FaceLiveness.class) {
				if (instance == null) {
					instance = new FaceLiveness();
				}
			}
		}
		return instance;
	}

	/**
	 * 功能:获取活体图像样本，结果写入 frame
	 *
	 * @return 错误码
	 */
	public CwFaceErrcode getLivingImageSample(long handle, int timeout, LivingImageSample frame, int unused) {
		Map<String, Object> properties = (Map<String, Object>) nativeLive.cwGetLivingImageSample(handle, timeout, unused);
		// Status here comes only from the last error code, not from the map. The frame is filled
		// only when a map returns, and the boolean from fillFrame is ignored.
		int errcode = nativeLive.getLastErrorCode();
		if (properties != null) {
			ResultMapper.fillFrame(properties, frame);
		}
		return new CwFaceErrcode(errcode);
	}

	/**
	 * 功能:目标检测
	 * 说明：检测到的人脸数通过 nFace 输出，每张人脸的信息写入 faceInfo。
	 */
	public CwFaceErrcode faceDetectTrack(long handle,
										  ScreenImage image, FaceInfo[] faceInfo, int flag, IntValue nFace,
										  IntValue to_next_stag, int detecting_threshold) {

		// The image is unpacked into primitives because the native signature takes each field as a
		// separate argument; image, format, angle and mirror must be non-null.
		byte[] screen_img = image.data;
		int imageWidth = image.width;
		int imageHeight = image.height;
		int format = image.format.getValue();
		int angle = image.angle.getValue();
		int mirror = image.mirror.getValue();
		int coordMap = image.coordMap;
		int stageflag = image.stageflag;
		long timestamp = image.timestamp;
		int r = image.r;
		int g = image.g;
		int b = image.b;
		float alpha = image.alpha;

		Map<String, Object> properties = (Map<String, Object>) nativeLive.cwFaceDetectTrack(handle,
				screen_img, imageWidth, imageHeight,
				format, angle,
				mirror, coordMap,
				stageflag,
				timestamp,
				r,
				g,
				b, 
				alpha,
				flag, detecting_threshold);
		// This starts as the last error code and is replaced by the map's "errcode" (default -1)
		// whenever a map comes back.
		int errcode = nativeLive.getLastErrorCode();
		String generalName = "";
		if (properties != null) {
			errcode = ValueReader.toInt(properties.get("errcode"), -1);
			// nFace and to_next_stag must be non-null, and faceInfo needs at least nFace slots,
			// because each index below is written directly.
			nFace.value = ValueReader.toInt(properties.get("nFace"), 0);
			to_next_stag.value = ValueReader.toInt(properties.get("to_next_stage"), 0);

			// Each face's keys share the prefix cw_face_<index>; for example, face 1's rectangle x
			// is read from "cw_face_1_faceRect.x".
			for (int index = 0; index < nFace.value; index++) {
				FaceInfo info = new FaceInfo();
				faceInfo[index] = info;

				generalName = String.format("cw_face_%d", index);

				String tempName = null;
				tempName = String.format("%s_%s", generalName, "detected");
				info.detected = ValueReader.toInt(properties.get(tempName), 0);
				tempName = String.format("%s_%s", generalName, "faceId");
				info.faceId = ValueReader.toInt(properties.get(tempName), 0);
				info.faceRect = new FaceRect();

				// fetch rect
				tempName = String.format("%s_%s", generalName, "faceRect.x");
				info.faceRect.x = ValueReader.toInt(properties.get(tempName), 0);
				tempName = String.format("%s_%s", generalName, "faceRect.y");
				info.faceRect.y = ValueReader.toInt(properties.get(tempName), 0);
				tempName = String.format("%s_%s", generalName, "faceRect.width");
				info.faceRect.width = ValueReader.toInt(properties.get(tempName), 0);
				tempName = String.format("%s_%s", generalName, "faceRect.height");
				info.faceRect.height = ValueReader.toInt(properties.get(tempName), 0);
				// fetch keypt
				info.keypt = new KeyPoints();

				tempName = String.format("%s_%s", generalName, "keypt.keyptScore");
				info.keypt.keyptScore = ValueReader.toFloat(properties.get(tempName), 0.0f);

				tempName = String.format("%s_%s", generalName, "keypt.nkeypt");
				info.keypt.nkeypt = ValueReader.toInt(properties.get(tempName), 0);
				tempName = String.format("%s_%s", generalName, "keypt.points");
				// The points value is text of the form "x,y;x,y". For example, "10.5,20;30,40"
				// gives two Point2f, (10.5, 20) and (30, 40), in that order.
				String tempValue = properties.get(tempName) == null ? "" : "" + properties.get(tempName);
				Point2f[] pt2fs = null;

				if (!TextUtils.isEmpty(tempValue)) {
					String[] ptlist = tempValue.split(";");
					if (ptlist != null && ptlist.length > 0) {
						pt2fs = new Point2f[ptlist.length];

						for (int i = 0; i < ptlist.length; i++) {
							String[] ps = ptlist[i].split(",");
							float x = ValueReader.toFloat(ps[0], 0.0f);
							float y = ValueReader.toFloat(ps[1], 0.0f);
							pt2fs[i] = new Point2f(x, y);
						}
					}
				}
				// Stays null when the points text is empty.
				info.keypt.points = pt2fs;

				// fetch headpose
				info.headPose = new HeadPose();

				tempName = String.format("%s_%s", generalName, "headPose.pitch");
				info.headPose.pitch = ValueReader.toFloat(properties.get(tempName), 0.0f);
				tempName = String.format("%s_%s", generalName, "headPose.roll");
				info.headPose.roll = ValueReader.toFloat(properties.get(tempName), 0.0f);
				tempName = String.format("%s_%s", generalName, "headPose.yaw");
				info.headPose.yaw = ValueReader.toFloat(properties.get(tempName), 0.0f);

				// fetch cropface
				info.faceAligned = new AlignedFace();
				tempName = String.format("%s_%s", generalName, "faceAligned.nChannels");
				info.faceAligned.nChannels = ValueReader.toInt(properties.get(tempName), 0);
				tempName = String.format("%s_%s", generalName, "faceAligned.width");
				info.faceAligned.width = ValueReader.toInt(properties.get(tempName), 0);
				tempName = String.format("%s_%s", generalName, "faceAligned.height");
				info.faceAligned.height = ValueReader.toInt(properties.get(tempName), 0);
				tempName = String.format("%s_%s", generalName, "faceAligned.data");
				// The byte array from the map is stored by reference and is null when the key is
				// absent.
				info.faceAligned.data = (byte[]) properties.get(tempName);

				// fetch quality
				info.quality = new FaceQuality();
				// Quality keys use the same prefix, for example "cw_face_0_quality.clarity".
				ResultMapper.fillQuality(properties, generalName, info.quality);

				{
					// add liveness struct
					info.liveness = new LivenessScore();
					tempName = String.format("%s_%s", generalName, "liveness.timeStamp");
					// The liveness timestamp is read as a long, with 0 as the default; the
					// remaining liveness scores are floats that default to 0.0.
					info.liveness.timeStamp = ValueReader.toLong(properties.get(tempName), 0L);

					tempName = String.format("%s_%s", generalName, "liveness.video");
					info.liveness.video = ValueReader.toFloat(properties.get(tempName), 0.0f);

					tempName = String.format("%s_%s", generalName, "liveness.paper");
					info.liveness.paper = ValueReader.toFloat(properties.get(tempName), 0.0f);
					
					tempName = String.format("%s_%s", generalName, "liveness.border");
					info.liveness.border = ValueReader.toFloat(properties.get(tempName), 0.0f);
					
					tempName = String.format("%s_%s", generalName, "liveness.mask");
					info.liveness.mask = ValueReader.toFloat(properties.get(tempName), 0.0f);
					
					tempName = String.format("%s_%s", generalName, "liveness.card");
					info.liveness.card = ValueReader.toFloat(properties.get(tempName), 0.0f);
					
					tempName = String.format("%s_%s", generalName, "liveness.mask3d");
					info.liveness.mask3d = ValueReader.toFloat(properties.get(tempName), 0.0f);
					
					tempName = String.format("%s_%s", generalName, "liveness.liveness_confidence");
					info.liveness.livenessConfidence = ValueReader.toFloat(properties.get(tempName), 0.0f);

				}

			}
		}

		// With no map this carries only the last error code, and nFace, to_next_stag and faceInfo
		// are left unchanged.
		return new CwFaceErrcode(errcode);
	}

	/**
	 * 功能:获取参数值，结果写入 value
	 */
	public CwFaceErrcode getParam(long handle, String name, FloatValue value) {
		// A null holder returns null without calling native code.
		if (value == null) {
			return null;
		}
		float cw_value = nativeLive.cwGetParam(handle, name);
		int errcode = nativeLive.getLastErrorCode();
		// Any nonzero last error returns null and leaves value unchanged, so a non-null result
		// here always carries code 0.
		if ( errcode != 0 ) {
			return null;
		}
		value.setValue(cw_value);
		return new CwFaceErrcode(errcode);
	}

	/**
	 * 功能:用于判断图片是否合法
	 */
	public CwFaceErrcode screenCheck(long handle, List<ScreenImage> screenImgs, ScreenCheckResult checkRet) {
		// A zero handle or a null list returns null before any native call.
		if (0 == handle || screenImgs==null){
			return null;
		}

		// The request is a flat map: "count", then the keys "<i>_<field>" for each image. For
		// example, the width of the third image goes under "2_width".
		Map<String, Object> cwScreenImgs = new HashMap<String, Object>();
		cwScreenImgs.put("count", screenImgs.size());
		for(int i=0; i < screenImgs.size(); i++) {
			ScreenImage image = screenImgs.get(i);
			cwScreenImgs.put(String.format("%d_%s", i, "data"), image.data);
			cwScreenImgs.put(String.format("%d_%s", i, "width"), image.width);
			cwScreenImgs.put(String.format("%d_%s", i, "height"), image.height);
			cwScreenImgs.put(String.format("%d_%s", i, "format"), image.format.getValue());
			cwScreenImgs.put(String.format("%d_%s", i, "angle"), image.angle.getValue());
			cwScreenImgs.put(String.format("%d_%s", i, "mirror"), image.mirror.getValue());
			cwScreenImgs.put(String.format("%d_%s", i, "coordMap"), image.coordMap);
			cwScreenImgs.put(String.format("%d_%s", i, "stageflag"), image.stageflag);
			cwScreenImgs.put(String.format("%d_%s", i, "timestamp"), image.timestamp);
			cwScreenImgs.put(String.format("%d_%s", i, "r"), image.r);
			cwScreenImgs.put(String.format("%d_%s", i, "g"), image.g);
			cwScreenImgs.put(String.format("%d_%s", i, "b"), image.b);
			cwScreenImgs.put(String.format("%d_%s", i, "alpha"), image.alpha);
		}

		Map<String, Object> properties = (Map<String, Object>)nativeLive.cwScreenCheck(handle, cwScreenImgs);

		if (properties != null) {
			int errcode = ValueReader.toInt(properties.get("errcode"), -1);
			// A check_passed of 0 sets false and 1 sets true. Any other value, or a missing key
			// (which reads as -1), leaves checkRet unchanged.
			int data = ValueReader.toInt(properties.get("check_passed"), -1);
			if (0 == data) {
				checkRet.setPassed(Boolean.FALSE);
			}
			if (1 == data) {
				checkRet.setPassed(Boolean.TRUE);
			}
			return new CwFaceErrcode(errcode);
		}
		// Null means the native call returned no map, which differs from a code carried in a map.
		return null;
	}

	public String getVersionInfo(long handle) {
		return nativeLive.cwGetVersionInfo(handle);
	}

	public String infoToTheBackend(long handle, CwFaceErrcode errcode) {
		// A zero handle returns null. errcode is optional and, when given, receives the status of
		// this call.
		if (0 == handle) {
			return null;
		}
		String result = nativeLive.cwInfoToTheBackend(handle);
		if (null != errcode) {
			errcode.setValue(nativeLive.getLastErrorCode());
		}
		return result;
	}

	public void setLogAndSaveImage(long handle, boolean debug_file, String path, boolean debug_image) {
		nativeLive.setLogAndSaveImage(handle, debug_file, path, debug_image);
		// enableLogger takes no handle, so this call switches logging for all detectors to match
		// debug_file.
		nativeLive.enableLogger(debug_file);
	}
}
