package com.ellezo.sign.entity;

import java.io.Serializable;

/**
 * 签约对象，作为 "data" 返回给调用方
 */
public class signObjsBean implements Serializable {
}
