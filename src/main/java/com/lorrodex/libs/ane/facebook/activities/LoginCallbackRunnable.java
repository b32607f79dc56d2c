/*
 * Runnable carrying a result string: run(String) stores it and then calls run, which can read it
 * through getResult.
 */
package com.lorrodex.libs.ane.facebook.activities;

public abstract class LoginCallbackRunnable implements Runnable {

	private String result = null;

	public void run(String result) {
		this.result = result;
		run();
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}
}
