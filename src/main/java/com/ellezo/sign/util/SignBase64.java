/*
 * Reads the file at the given path and returns its bytes Base64-encoded. It returns an empty
 * string when the path is empty or reading fails.
 */
package com.ellezo.sign.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SignBase64 {

	public static String getImgStr(String imgFile) {
		if (TextUtils.isEmpty(imgFile)) {
			Toast.custom("");
			return "";
		}
		byte[] data = null;
		try {
			InputStream in = new FileInputStream(imgFile);
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		// Base64.DEFAULT wraps lines at 76 characters and ends with a newline.
		return new String(Base64.encodeToString(data, Base64.DEFAULT));
	}

}
