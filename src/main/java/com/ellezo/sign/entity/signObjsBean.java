/*
 * The signing objects handed back to the host under "data" when the checks failed.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;

public class signObjsBean implements Serializable {
}
