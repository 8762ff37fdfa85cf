// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): a card recognition result.
package cn.lansatec;

public class OcrResult {
}
