// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): receives recorded audio.
package cn.lansatec.videorecord;

public interface IMediaRecorder {
    void receiveAudioData(byte[] sampleBuffer, int len);

    void onAudioError(int what, String message);
}
