/*
 * Keeps a map from wid to wallpaper URL, filled from a remote list or from a cached copy of the
 * last parsed response, and downloads each picture into a local cache file. On a miss,
 * getWallpaperUrl stores the callback and starts a WallpaperDownloadThread, which calls
 * loadWallpaperInfos and then either fires the callback or calls downloadPics. All access to the
 * map synchronizes on it, and downloadPics iterates a copy so the network work happens outside the
 * lock. The loaded flag stops startLoading from starting another thread after a successful parse.
 */
package com.zenteLin.applelauncher7.data;

import android.content.Context;
import android.util.Log;

import com.zenteLin.applelauncher7.LaucherApplication;
import com.zenteLin.applelauncher7.LocalImageDecoder;
import com.zenteLin.applelauncher7.utils.AppConfig;
import com.zenteLin.applelauncher7.utils.HttpUtils;
import com.zenteLin.applelauncher7.utils.StoragePaths;
import com.zenteLin.applelauncher7.utils.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperLoader{
	
	private String tag = WallpaperLoader.class.getSimpleName();
	private static WallpaperLoader instance;
	private HashMap wallpapers = new HashMap();
	/**
	 * Set only after a response parses and is saved. getWallpaperUrl resets it on a miss to force
	 * a reload.
	 */
	private boolean loaded;
	/**
	 * Volatile because the caller's thread sets it while the download thread reads and clears it.
	 */
	volatile WallpaperCallback callback;
	
	public static WallpaperLoader getInstance(){
		if(instance == null){
			instance = new WallpaperLoader();
		}
		return instance;
	}
	
	final void downloadPics() {
		Log.e(tag, "downloadInternalWallpapers ");
		int i = 0;
		HashMap copy;
		synchronized(wallpapers){ copy = new HashMap(wallpapers); }
		for(Iterator itor = copy.entrySet().iterator(); itor.hasNext();){
			Map.Entry entry = (Map.Entry)itor.next();
			downloadPic((String) entry.getValue());
			i ++;
			Log.e(tag, "downloadInternalWallpapers download " + i);
		}

	}
	
	/**
	 * Expects a top-level object whose "data" value is text holding another object, whose "data"
	 * array lists objects with "wid" and "url". Any missing key or JSON error returns before
	 * saveInfo, so the cache file keeps the last good response.
	 */
	void loadWallpaperInfos(Context context) {
		String result = HttpUtils.httpGet(
				AppConfig.getType()
				+ "?screen="
				+ SystemUtils.getScreenSize(context));		
		Log.e(tag, "getInternalWallpaperInfos  result=" + result); 
		
		if(result == null){
			result = readCachedInfo();
			if(result == null){
				return;
			}
		}
		
		try {
			JSONObject json = new JSONObject(result);
			if(json == null || !json.has("data")){
				return;
			}
			String data = json.getString("data");
			if(data == null){
				return;
			}
			JSONObject dataJson = new JSONObject(data);
			if(dataJson == null || !dataJson.has("data")){
				return;
			}
			JSONArray array= dataJson.getJSONArray("data");
			if(array == null){
				return;
			}
			// The map is cleared only once the array has been found, so a malformed reply leaves
			// the previous entries in place.
			synchronized(wallpapers){
				wallpapers.clear();
				for(int i=0; i<array.length(); i++){
					JSONObject item = (JSONObject) array.get(i);
					String wid = item.getString("wid");
					String url = item.getString("url");
					wallpapers.put(wid, url);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		saveInfo(result);
		loaded = true;
	}
	
	/**
	 * An existing cache file larger than 1024 bytes is kept when its length is at least the remote
	 * size. A 2048-byte file against a remote size of 4096 is downloaded again. A remote size of 0
	 * from a failed lookup keeps the file.
	 */
	private void downloadPic(String url){
		Log.e(tag, "downloadPic url=" + url);
		String path = LocalImageDecoder.getCachePath(url);
		File f = new File(path);
		if(f.exists() && (f.length() > 1024)){
			Log.e(tag, "downloadPic file exist");
			try {
				FileInputStream fis = new FileInputStream(f);
				int fileLen = fis.available();
				fis.close();
				long netSize = getRemoteSize(url);
				Log.e(tag, "downloadPic fileLen=" + fileLen + ", netsize=" + netSize);
				if(fileLen >= netSize){
					Log.e(tag, "downloadPic file size ok");
					return;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.e(tag, "downloadPic file size error");
		}		
		try {
			HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
			urlConn.setDoInput(true);
			urlConn.connect();
			InputStream is = urlConn.getInputStream();
			OutputStream os = new FileOutputStream(path);
			int size = 0;
			byte[] buf = new byte[8192];
			// Reads 8 KB at a time until read returns -1; a zero-length read writes nothing.
			do{
					size = is.read(buf);
					if(size > 0){
						os.write(buf, 0, size);
					}
			}while(size != -1);
			os.close();
			is.close();
			urlConn.disconnect();
		} catch (IOException e) {
			Log.e(tag, "downloadPic IOException " + e.getMessage());
		}catch (Exception e){
			Log.e(tag, "downloadPic Exception " + e.getMessage());
		}
	}
	
	private String getInfoFilePath(){
		return StoragePaths.getCacheDir() 
		+ File.separator 
		+ "wallpaper.info";
	}
	
	private void saveInfo(String json){
		String path = getInfoFilePath();
		try {
			FileOutputStream fos = new FileOutputStream(path);		
			fos.write(json.getBytes());			
			fos.close();	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the file is missing or can't be read, so loadWallpaperInfos gives up
	 * without touching the map.
	 */
	private String readCachedInfo(){
		String path = getInfoFilePath();
		try {
			FileInputStream fis = new FileInputStream(path);
			byte[] buf = new byte[1024];
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int len;
			while((len = fis.read(buf)) != -1){
				os.write(buf, 0, len);
			}
			fis.close();
			os.close();
			return new String(os.toByteArray());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Asks for identity encoding so the reported length is the uncompressed byte count. It returns
	 * 0 on a connect failure or a non-200 reply, and disconnects in every case.
	 */
	public long getRemoteSize(String fileUrl) {
	    HttpURLConnection httpConnection = null;
	    try {
		    URL url = new URL(fileUrl);
		    httpConnection = (HttpURLConnection) url.openConnection();
		    httpConnection.setConnectTimeout(5000);
		    httpConnection.setRequestMethod("GET");
		    httpConnection.setRequestProperty("Accept-Encoding", "identity");
		    httpConnection.setRequestProperty("Referer", fileUrl);
		    httpConnection.setRequestProperty("Charset", "UTF-8");
		    httpConnection.setRequestProperty("Connection", "Keep-Alive");
		    httpConnection.connect();
		    if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
		    	return httpConnection.getContentLength();
		    }
	    } catch (IOException e) {
	    	Log.e(tag, "downloadPic IOException " + e.getMessage());
			return 0;
		}catch (Exception e){
			Log.e(tag, "downloadPic Exception " + e.getMessage());
		}finally{
			if(httpConnection != null) httpConnection.disconnect();
		}
	     
	    return 0;
	}

	/**
	 * Returns null on a miss; the URL then becomes available only after the background load calls
	 * the callback. A hit clears any stored callback, so the next thread run downloads pictures
	 * instead of notifying.
	 */
	public String getWallpaperUrl(String wid, WallpaperCallback callback) {
		String url = null;
		synchronized(wallpapers){
			if(wallpapers == null || wallpapers.get(wid) == null){
				this.callback = callback;
				loaded = false;
				startLoading(LaucherApplication.getInstance());
			}else{
				this.callback = null;
				url = (String) wallpapers.get(wid);
			}
		}
		return url;
	}

	
	public void startLoading(Context context) {
		if(!loaded){
			Thread t = new WallpaperDownloadThread(this, context);
			t.start();
		}
	}

	
}
