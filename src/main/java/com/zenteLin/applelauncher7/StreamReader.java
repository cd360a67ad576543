/*
 * Thread that drains an input stream line by line. Each line goes to the logger with its tag, then
 * into an optional list and listener. It stops at end of stream or on an I/O error, then closes
 * the reader.
 */
package com.zenteLin.applelauncher7;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class StreamReader extends Thread
{
    private String tag = null;
    private BufferedReader reader = null;
    private List output = null;
    
    private LineListener listener = null;

    public StreamReader(String tag, InputStream input, List output)
    {
        this.tag = tag;
        reader = new BufferedReader(new InputStreamReader(input));
        this.output = output;
    }

    @Override
    public void run()
    {
        try
        {
            String line = null;
            while((line = reader.readLine()) != null)
            {
                // A tag of "out" and a line "ok" produce "[out] ok".
                Logger.logError(String.format("[%s] %s", tag, line));
                if(output != null) output.add(line);
                if(listener != null) listener.onLine(line);
            }
        }
        catch (IOException e) { }

        try { reader.close(); } catch (IOException e1) { }
    }
}
