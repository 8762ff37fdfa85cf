package com.calratec.foundation.bean;

/**
 * 手机号加密接口的返回；调用方只做解析，不读取字段
 */
public class EncryptMobile {
}
