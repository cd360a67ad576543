/*
 * Empty marker type; Logger keeps one instance in a static field.
 */
package com.zenteLin.applelauncher7;

public interface LogListener
{
}
