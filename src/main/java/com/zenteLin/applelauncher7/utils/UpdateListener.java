/*
 * Callback receiving one of UpdateChecker's status codes on the worker thread.
 */
package com.zenteLin.applelauncher7.utils;

public interface UpdateListener {
	public void onResult(int state);
}
