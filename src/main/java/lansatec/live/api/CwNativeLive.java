/*
 * Declares the JNI entry points that FaceLiveness wraps, and holds no Java state of its own. All
 * detector calls take the long handle returned by cwCreateDetector, and that handle stays valid
 * until cwReleaseDetector. Results come back as untyped Objects that callers cast to Map<String,
 * Object>. The class is package-private, so code outside this package reaches the natives only
 * through FaceLiveness.
 */
package lansatec.live.api;

class CwNativeLive {
	/**
	 * 功能:目标追踪
	 * 返回值:检测结果 Map
	 */
	public native Object cwFaceDetectTrack( long handle, 
			byte[] screen_img, int imageWidth, int imageHeight, 
			int format, int angle, 
			int mirror, int coordMap, 
			int stageflag, 
			long timestamp, 
			int r, 
			int g, 
			int b, 
			float alpha,
			int flag, int detectingThreshold);

	/**
	 * 功能:设置活体检测参数
	 * 参数:cmd_name 参数名称
	 *		default_num 参数值
	 * 返回值:cw_errcode
	 */
	public native int cwSetParam(long handle, String cmd_name, float default_num);
	
	/**
	 * 功能:根据keyword获取对应的参数值
	 * 参数:name 参数名称
	 */
	public native float cwGetParam(long handle, String name);;
	
	/**
	 * 功能:清除活体检测的缓存
	 */
	public native void resetLivenessTarget(long handle);	

	/**
	 * 功能:校验最优帧
	 * 返回值:包含结果码与分数的 Map
	 */
	public native Object cwVerifyBestImg(long handle);

	/**
	 * 功能:创建检测器
	 * 返回值:检测器句柄
	 */
	public native long cwCreateDetector(int nID, String detector_model_path, String face_align_model_path, String faceQa_model_turbo, String faceQa_model_accurate, String frontFaceQa_model_turbo, String frontFaceQa_model_accurate);
	
	/**
	 * 功能:释放检测器
	 */
	public native void cwReleaseDetector(long handle);

	/**
	 * 功能:获取活体图像样本
	 */
	public native Object cwGetLivingImageSample(long handle, int timeout, int unused);	

	/**
	 * 功能:用于打印日志，并保存图片
	 */
	public native void setLogAndSaveImage(long handle, boolean debug_file, String path, boolean debug_image);	

	/**
	 * 功能:用于判断图片是否合法
	 */
	public native Object cwScreenCheck(long handle, Object screenImgs);	

	/**
	 * 功能:查询版本信息
	 */
	public native String cwGetVersionInfo(long handle);

	/**
	 * 功能:返回到后台的信息
	 */
	public native String cwInfoToTheBackend(long handle);

	/**
	 * 功能:设置日志开关
	 */
	public native void enableLogger(boolean flag);

	/**
	 * FaceLiveness calls getLastErrorCode right after a native call to get that call's status,
	 * because several natives return only data and no code.
	 */
	public native void clearLastErrorCode();	
	
	public native int getLastErrorCode();

	/**
	 * Turns a numeric error code into readable text, for example a code taken from
	 * getLastErrorCode.
	 */
	public native String getDescErrorMsg(int errcode);
}
