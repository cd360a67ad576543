package com.zenteLin.applelauncher7;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenteLin.applelauncher7.utils.StoragePaths;

import java.io.File;

/**
 * Decodes the file kept in the cache folder under a key. A key with no file gives null.
 */
public class LocalImageDecoder implements BitmapDecoder
{
    private static LocalImageDecoder instance;

    public static LocalImageDecoder getInstance()
    {
        if(instance == null) instance = new LocalImageDecoder();
        return instance;
    }

    /**
     * The file for a key in StoragePaths' cache folder. Characters a file name cannot hold, such
     * as the slashes of a url, become '_'.
     */
    public static String getCachePath(String key)
    {
        return StoragePaths.getCacheDir() + File.separator + key.replaceAll("[^\\w.-]", "_");
    }

    /**
     * Creates the cache folder if needed; false when it cannot be there.
     */
    public static boolean ensureCacheDir()
    {
        File dir = new File(StoragePaths.getCacheDir());
        return dir.isDirectory() || dir.mkdirs();
    }

    @Override
    public Bitmap decode(String key)
    {
        String path = getCachePath(key);
        if(!new File(path).exists()) return null;
        return BitmapFactory.decodeFile(path);
    }
}
