// Stand-in for the OliveApp ID-card captor SDK (vendor, not served): one capture result, the card picture as JPEG bytes.
package com.oliveapp.face.idcardcaptorsdk.a;

public class a_2 {

    public byte[] a;

    public a_2(byte[] jpeg) {
        a = jpeg;
    }
}
