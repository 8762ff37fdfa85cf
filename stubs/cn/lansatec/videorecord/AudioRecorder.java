// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the audio recorder (no microphone here: it reports that).
package cn.lansatec.videorecord;

public class AudioRecorder {
    private final IMediaRecorder recorder;

    public AudioRecorder(IMediaRecorder recorder) {
        this.recorder = recorder;
    }

    public void start() {
        recorder.onAudioError(-1, "no microphone");
    }
}
