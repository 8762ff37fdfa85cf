/*
 * Builds plain-HTTP URLs for a face service from host, port and endpoint name; getInterfaceUrl and
 * getImageUrl both start from getAddress.
 */
package com.ellezo.remotesign.config;

/**
 * 接口统一管理
 * 
 */
public class ApiConfig {
	
	public static final String DEFAULT_SUBMIT_URL  = "203.0.113.10";
	
	public static final int DEFAULT_SUBMIT_PORT = 8080;
	
	public static final String DEFAULT_CHANNEL = "123";
	
	/**
	 * 接口文档中的属性名称
	 */
	public static final String name_search_more = "searchPersons";
	public static final String name_register = "addFace";
	public static final String name_login = "checkPerson";

	/**
	 * 请求接口路径
	 */
	private static String interface_url = "/bioauth-face-ws/face/";

	/**
	 * 图片路径路径
	 */
	private static String image_url = "/bioauth-face-ws/file/image/face/";
	
	public static String getAddress(String ip,int port){
		return "http://"+ip+":"+port;
	}
	
	/**
	 * The name is appended after the path's trailing slash, so a name with a leading slash yields
	 * a double slash.
	 */
	public static String getInterfaceUrl(String ip,int port,String name) {
		return getAddress(ip, port) + interface_url + name;
	}
	
	public static String getImageUrl(String ip, int port, String name, int groupId) {
		return getAddress(ip, port) + image_url + groupId+"/"+name;
	}

}
