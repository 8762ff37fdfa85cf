// Screen for card types 4 and 5; it runs the same capture flow as OcrActivity.
package cn.lansatec.libproject;

public class MacaoOcrCameraActivity extends OcrActivity {
}
