/*
 * Holds a base URL and relative endpoint paths; the base ends with a slash and the paths have
 * none, so they join by plain concatenation.
 */
package com.ellezo.sign.util;

public class Urls {
    public static final String HOSOCR = "http://api.signservice.example/";
    public static final String LOANORDER_GETDOTCODE = "loanOrder/getDotCode";
    public static final String CREDITMATERIALS_GETSFZPIC = "creditMaterials/getSfzPic";
    public static final String UPLOADSETTING = "upload/setting";
    public static final String UPLOADFILEUPLOAD = "upload/fileUpload";

}
