/*
 * Defines the integer error codes for the face SDK, plus a small mutable holder for one code.
 * Success is zero, and every failure code is a consecutive offset from a shared base. The holder
 * starts at -1 until the setter or the int constructor supplies a value, and it prints as that
 * bare number.
 */
package lansatec.live.define;

import java.io.Serializable;

/**
 * 错误码
 */
public class CwFaceErrcode implements Serializable {
	
	/**
	 * Every failure code is BEGIN plus an offset, so CW_FACE_TRACK_ERR is 20000 + 20 = 20020.
	 * Changing BEGIN shifts all failure codes but leaves CW_FACE_OK at 0.
	 */
	private static final int  BEGIN = 20000;
	
	/**
	 * 返回正常
	 */
	public static final int CW_FACE_OK = 0;
	/**
	 * 输入图像格式不支持
	 */
	public static final int CW_FACE_FRAME_ERR = (BEGIN + 0);
	/**
	 * 输入图像格式错误
	 */
	public static final int CW_FACE_FORMAT_ERR = (BEGIN + 1);	
	/**
	 *  未检测到人脸
	 */
	public static final int CW_FACE_NO_FACE = (BEGIN + 2); 
	/**
	 *  roi区域不规范
	 */
	public static final int CW_FACE_ROI_ERR = (BEGIN + 3); 
	/**
	 *  minFace/maxFace设置错误
	 */
	public static final int CW_FACE_MINMAX_ERR = (BEGIN + 4);		
	/**
	 *  参数范围错误
	 */
	public static final int CW_FACE_RANGE_ERR = (BEGIN + 5);		
	/**
	 *  不具备该操作权限
	 */
	public static final int CW_FACE_OP_RANGE_ERR = (BEGIN + 6);
	/**
	 * 请求的功能找不到
	 */
	public static final int CW_FACE_METHOD_UNAVAILABLE =  (BEGIN + 7);
	/**
	 * 未被授权
	 */
	public static final int CW_FACE_UNAUTHORIZED_ERR =  (BEGIN + 8);	
	/**
	 * SDK未初始化
	 */
	public static final int CW_FACE_UNINITIALIZED_ERR  = (BEGIN + 9);
	/**
	 *  检测模型非法
	 */
	public static final int CW_FACE_DETECT_MODEL_ERR = (BEGIN + 10);
	/**
	 *  关键点模型非法
	 */
	public static final int CW_FACE_KEYPT_MODEL_ERR = (BEGIN + 11);	
	/**
	 *  人脸质量模型非法
	 */
	public static final int CW_FACE_QUALITY_MODEL_ERR = (BEGIN + 12);	
	/**
	 *  活体模型非法
	 */
	public static final int CW_FACE_LIVENESS_MODEL_ERR = (BEGIN + 13);	
	/**
	 *  跟踪模型非法
	 */
	public static final int CW_FACE_TRACK_MODEL_ERR = (BEGIN + 14);	
	/**
	 *  face检测错误
	 */
	public static final int CW_FACE_DET_ERR  = (BEGIN + 15);	
	/**
	 *  keypt关键点错误
	 */
	public static final int CW_FACE_KEYPT_ERR = (BEGIN + 16);	
	/**
	 *  对齐错误
	 */
	public static final int CW_FACE_ALIGN_ERR = (BEGIN + 17);
	/**
	 * 质量分析错误
	 */
	public static final int CW_FACE_QUALITY_ERR = (BEGIN + 18);
	/**
	 * 活体错误
	 */
	public static final int CW_FACE_LIVENESS_ERR = (BEGIN + 19);
	/**
	 * 跟踪错误
	 */
	public static final int CW_FACE_TRACK_ERR = (BEGIN + 20);	

	/**
	 * Nothing ties this field to the constants above, so any int is accepted.
	 */
	private int value;


	public CwFaceErrcode() {
		super();
		// -1 matches none of the defined codes, so it marks a holder that has not been set yet.
		this.value = -1;
	}


	public int getValue() {
		return value;
	}
	

	public void setValue(int value) {
		this.value = value;
	}
	
	
	@Override
	public String toString() {
		// Concatenating with an empty string yields the decimal code, for example "20002" for
		// CW_FACE_NO_FACE.
		return value+"";
	}


	public CwFaceErrcode(int value) {
		super();
		this.value = value;
	}
	
}
