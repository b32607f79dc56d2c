/*
 * Encodes data as UTF-8 and executes a DefaultHttpClient request to URL, discarding any exception.
 */
package com.lorrodex.libs.ane.anr.net;

public class Queries {

	public static void sendLogs(String URL, String data) {
		try {
			new DefaultHttpClient(URL, null, data.getBytes("UTF-8")).execute();
		} catch (Exception e) {}
	}
}
