/*
 * Receives each text line that StreamReader reads from a stream.
 */
package com.zenteLin.applelauncher7;

public interface LineListener
{
    public void onLine(String line);
}
