package com.zenteLin.applelauncher7;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShellExecutor
{
    /**
     * Starts the shell program, writes each command and then "exit" to its standard input, and
     * returns the lines it printed (standard error too when wantStderr is set). Null when the
     * program cannot be run.
     */
    public static List execute(String shell, String[] commands, String[] environment, boolean wantStderr)
    {
        List output = Collections.synchronizedList(new ArrayList());
        try
        {
            Process process = Runtime.getRuntime().exec(shell, environment);
            DataOutputStream stdin = new DataOutputStream(process.getOutputStream());
            StreamReader stdout = new StreamReader(shell + "-", process.getInputStream(), output);
            StreamReader stderr = new StreamReader(shell + "*", process.getErrorStream(), wantStderr ? output : null);
            stdout.start();
            stderr.start();

            try
            {
                for(String command : commands)
                {
                    stdin.write((command + "\n").getBytes("UTF-8"));
                    stdin.flush();
                }
                stdin.write("exit\n".getBytes("UTF-8"));
                stdin.flush();
            }
            catch (IOException e)
            {
                // The shell may have ended already; what it printed is still collected.
            }

            process.waitFor();
            try { stdin.close(); } catch (IOException e) { }
            stdout.join();
            stderr.join();
            process.destroy();
        }
        catch (IOException e)
        {
            output = null;
        }
        catch (InterruptedException e)
        {
            output = null;
        }
        return output;
    }
}
