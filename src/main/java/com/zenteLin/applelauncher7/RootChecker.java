package com.zenteLin.applelauncher7;

public class RootChecker
{
    private static Boolean suCache = null;
    private static String[] pathCache = new String[2];

    /**
     * Check whether a shell command runs the 'su' program
     */
    public static boolean isSuCommand(String command)
    {
        // Check the command name
        int index = command.indexOf(' ');
        // Keeps the first word only: "/system/bin/su -c id" becomes "/system/bin/su".
        if(index >= 0) command = command.substring(0, index);

        // Obtain the tail part
        index = command.lastIndexOf('/');
        // "/system/bin/su" becomes "su".
        if(index >= 0) command = command.substring(index + 1);

        // Compare with 'su'
        return command.equals("su");
    }
}
