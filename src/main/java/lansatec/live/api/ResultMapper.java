/*
 * Copies flat native result maps into SDK value objects, using ValueReader defaults when a key is
 * missing or cannot be converted. fillFrame maps one living-image sample stored under unprefixed
 * keys, then hands face quality to fillQuality with an empty prefix. FaceLiveness also calls
 * fillQuality with a per-face prefix. Both methods return false and write nothing when a required
 * argument is null, and true once every field has been assigned.
 */
package lansatec.live.api;

import android.text.TextUtils;

import cn.lansatec.Point2f;
import cn.lansatec.FaceQuality;
import cn.lansatec.LivingImageSample;

import java.util.Map;

class ResultMapper {

	protected static boolean fillFrame(Map<String, Object> properties, LivingImageSample frame) {
		if (properties == null || frame == null) {
			return false;
		}
		// String.format with no format arguments returns the key unchanged, so each key here is
		// the literal shown; numeric fields default to 0.
		frame.nChannels = ValueReader.toInt(properties.get(String.format("nChannels")),0);
		frame.width = ValueReader.toInt(properties.get(String.format("width")),0);
		frame.height = ValueReader.toInt(properties.get(String.format("height")),0);
		frame.data = (byte[]) properties.get(String.format("data"));
		frame.timestamp = ValueReader.toLong(properties.get(String.format("timestamp")),0L);
		
		frame.pitch = ValueReader.toFloat(properties.get(String.format("pitch")),0f);
		frame.roll = ValueReader.toFloat(properties.get(String.format("roll")),0f);
		frame.yaw = ValueReader.toFloat(properties.get(String.format("yaw")),0f);
		
		frame.faceId = ValueReader.toInt(properties.get(String.format("faceId")),0);
		frame.rectX = ValueReader.toInt(properties.get(String.format("rect_x")),0);
		frame.rectY = ValueReader.toInt(properties.get(String.format("rect_y")),0);
		frame.rectWidth = ValueReader.toInt(properties.get(String.format("rect_width")),0);
		frame.rectHeight = ValueReader.toInt(properties.get(String.format("rect_height")),0);
		frame.stage = ValueReader.toInt(properties.get(String.format("stage")),0);
		
		frame.r = ValueReader.toInt(properties.get(String.format("r")),0);
		frame.g = ValueReader.toInt(properties.get(String.format("g")),0);
		frame.b = ValueReader.toInt(properties.get(String.format("b")),0);
		frame.alpha = ValueReader.toFloat(properties.get(String.format("alpha")),0f);
		
		frame.keypointScore =  ValueReader.toFloat(properties.get(String.format("keypoint_score")),0f);
		frame.nkeypt = ValueReader.toInt(properties.get(String.format("nkeypt")),0);
		// String concatenation turns a missing key into the text "null". That text has no ';', so
		// points stays null.
		String kpts = "" + properties.get(String.format("keypoints"));
		
		Point2f[] points= null;
		// The text must contain at least one ';'. A single point written as "3,4" therefore yields
		// null points, while "3,4;" splits into one entry.
		if (!TextUtils.isEmpty(kpts) && -1!= kpts.indexOf(";")) {
			String[] kptsStr = kpts.split(";");
			points = null;
			if (kptsStr != null && kptsStr.length > 0) {
				points = new Point2f[kptsStr.length];
				
				for (int i = 0; i < kptsStr.length; i++) {
					String[] pairs = kptsStr[i].split(",");
					// A segment without two comma-separated parts leaves its slot null, so the
					// array length always equals the segment count. For example, "1,2;bad" gives
					// [(1,2), null].
					if (pairs != null && pairs.length >= 2) {
						float x = ValueReader.toFloat(pairs[0], 0f);
						float y = ValueReader.toFloat(pairs[1], 0f);
						points[i] = new Point2f(x, y);
					}
				}

			}
		}
		frame.keypoints = points;
		frame.quality = new FaceQuality();
		// With an empty prefix, "%s_%s" produces keys such as "_quality.confidence", with a
		// leading underscore.
		fillQuality(properties, "", frame.quality);
		return true;
	}

	/**
	 * Reads nineteen float scores, each under "<prefix>_quality.<name>" and defaulting to 0.0. The
	 * occlusion keys use snake_case suffixes, such as "quality.occlusion_lefteye", while the
	 * fields they fill are camelCase.
	 */
	protected static boolean fillQuality(Map<String, Object> properties, String generalName,
			FaceQuality q) {
		if (properties == null || generalName == null || q == null) {
			return false;
		}
		q.confidence = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.confidence")), 0.0f);
		q.clarity = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.clarity")), 0.0f);
		q.brightness = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.brightness")), 0.0f);
		q.yaw = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.yaw")), 0.0f);
		q.pitch = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.pitch")), 0.0f);
		q.roll = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.roll")), 0.0f);
		q.mouthOpening = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.mouthOpening")), 0.0f);
		q.leftEyeOpening = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.leftEyeOpening")), 0.0f);
		q.rightEyeOpening = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.rightEyeOpening")), 0.0f);
		q.blackframeglassProb = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.blackframeglassProb")), 0.0f);
		q.sunglassProb = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.sunglassProb")), 0.0f);
		q.skinScore = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.skinScore")), 0.0f);
		q.proceduremask = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.proceduremask")), 0.0f);
		
		q.occlusion = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.occlusion")), 0.0f);
		q.occlusionFace = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.occlusion_face")), 0.0f);
		q.occlusionNose = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.occlusion_nose")), 0.0f);
		q.occlusionLeftEye = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.occlusion_lefteye")), 0.0f);
		q.occlusionRightEye = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.occlusion_righteye")), 0.0f);
		q.occlusionMouth = ValueReader.toFloat(properties.get(String.format("%s_%s", generalName, "quality.occlusion_mouth")), 0.0f);
		return true;
	}

}
