/*
 * Plain mutable holder pairing a count with a start and an end time.
 */
package com.zenteLin.applelauncher7.utils;

public class SpanRecord {
	public int count;
	public long startTime;
	public long endTime;
}
