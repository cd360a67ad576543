/*
 * Plain mutable holder pairing a count with a single timestamp.
 */
package com.zenteLin.applelauncher7.utils;

public class TimedCount {
	public int count;
	public long timestamp;
}
