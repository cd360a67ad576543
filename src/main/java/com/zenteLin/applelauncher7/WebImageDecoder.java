/*
 * Fetches a url into the cache file named after it, then decodes that file through
 * LocalImageDecoder, so the bytes stay on disk and a later local lookup by the same key finds
 * them. A missing cache folder or an IO error gives null.
 */
package com.zenteLin.applelauncher7;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a url into the cache file LocalImageDecoder keeps for it, then decodes that file.
 */
public class WebImageDecoder implements BitmapDecoder
{
    private static String tag = WebImageDecoder.class.getSimpleName();
    private static WebImageDecoder instance;

    public static WebImageDecoder getInstance()
    {
        if(instance == null) instance = new WebImageDecoder();
        return instance;
    }

    @Override
    public Bitmap decode(String url)
    {
        if(!LocalImageDecoder.ensureCacheDir()) return null;
        String path = LocalImageDecoder.getCachePath(url);
        try
        {
            InputStream is = new URL(url).openStream();
            OutputStream os = new FileOutputStream(path);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buf = new byte[8192];
            int size;
            while((size = is.read(buf)) != -1)
            {
                os.write(buf, 0, size);
            }
            os.close();
            is.close();
        }
        catch (IOException e)
        {
            Log.e(tag, "decode IOException " + e.getMessage());
            return null;
        }
        // Reads the file back under the same key, so the decoding follows LocalImageDecoder's
        // rules.
        return LocalImageDecoder.getInstance().decode(url);
    }
}
