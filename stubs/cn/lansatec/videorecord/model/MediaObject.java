// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the recording's parts in one output directory.
package cn.lansatec.videorecord.model;

import java.io.File;
import java.util.LinkedList;

/**
 * Tracks recording parts in one directory; each new part's path is directory, separator, current
 * part count and suffix, e.g. "dir/0.mp4".
 */
public class MediaObject {
    private final String baseName;
    private final String outputDirectory;
    private final LinkedList<MediaPart> parts = new LinkedList<>();

    public MediaObject(String baseName, String outputDirectory, int maxDuration) {
        this.baseName = baseName;
        this.outputDirectory = outputDirectory;
    }

    public static class MediaPart {
        public String mediaPath;
    }

    public LinkedList<MediaPart> getMedaParts() {
        return parts;
    }

    public void removePart(MediaPart part, boolean deleteFile) {
        parts.remove(part);
        if (deleteFile) {
            new File(part.mediaPath).delete();
        }
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public String getBaseName() {
        return baseName;
    }

    public int getVideoBitrate() {
        return 800;
    }

    public MediaPart buildMediaPart(int cameraId, String suffix) {
        MediaPart part = new MediaPart();
        part.mediaPath = outputDirectory + File.separator + parts.size() + suffix;
        parts.add(part);
        return part;
    }
}
