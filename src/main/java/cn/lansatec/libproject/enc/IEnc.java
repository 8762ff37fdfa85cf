// Encodes the collected faces and their key points into the parameters sent to the server.
package cn.lansatec.libproject.enc;

public interface IEnc {
    String encodeImage(byte[] image);

    String encodeString(String text);

    String getFaceSplicingMark();

    String getFaceInfoSplicingMark();
}
