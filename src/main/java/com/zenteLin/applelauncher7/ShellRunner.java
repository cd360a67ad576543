/*
 * Runs one command string through "sh" via ShellExecutor and returns the list it produces.
 */
package com.zenteLin.applelauncher7;

import java.util.List;

public class ShellRunner
{
    public static List runShell(String cmd)
    {
        return ShellExecutor.execute("sh", new String[]{ cmd }, null, false);
    }
}
