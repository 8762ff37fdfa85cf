/*
 * Pairs an order number with a stored file name, both strings set without checks, matching the
 * sample keys in the class comment.
 */
package com.ellezo.sign.entity;

/**
 * 上传照片的返回数据
 */
public class UploadPicBean {

    /**
     * orderNo : 9c72884b9ad04550b57d55e68ba23488
     * fileName : imga2551569-8add-4c4a-8e5f-efe478e4fd7a.jpg
     */

    private String orderNo;
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String toString() {
        // Prints both fields in single quotes, so an unset one shows as 'null'.
        return "UploadPicBean{" +
                "orderNo='" + orderNo + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
