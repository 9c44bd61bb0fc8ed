/*
 * Reads a whole file into memory and returns it as one Base64 string without line breaks, or null
 * when reading fails.
 */
package com.welderex.room7th.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteUtils {

	/**
	 * 文件内容的Base64文字(上传头像用)，读不到文件时返回null
	 */
	public static String GetImageStr(String filePath) {
		try {
			InputStream in = new FileInputStream(filePath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 8 KB chunks and copies only the n bytes each read returned, since the last
			// chunk is usually short.
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			in.close();
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
