/*
 * Names a preferences file and the keys for hacker detection, submission channel, address and
 * port, and personal details, plus a Boolean constant fixed at false.
 */
package com.ellezo.sign.util;

public class LicenseSharedPreference{
	public static final String PREFERENCE_NAME = "license";
	//是否开启黑客检测
	public static final String OPEN_HACKER_DETECTION = "open_hacker";
	//提交通道
	public static final String SUBMIT_CHANNEL = "submit_channel";
	//提交地址
	public static final String SUBMIT_ADDRESS = "submit_address";
	//提交端口
	public static final String SUBMIT_PORT = "submit_port";
	//检测到非法应用
	public static final Boolean ILLEGAL = false;
	//个人姓名
	public static final String PERSON_NAME = "name";
	//个人（证件）ID
	public static final String PERSON_ID = "";
}
