// Stand-in for BGA-QRCode (not served): which codes a scan view looks for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ONLY_QR_CODE
}
