/*
 * Sends HTTP GET and POST requests through the Apache client and returns the response body as a
 * string, or null on failure. GET URLs first pass through buildRequestUrl, which appends device
 * and app details gathered from SystemUtils and AppConfig; POST URLs are sent as given. Both
 * methods catch every exception, so callers only ever see a string or null.
 */
package com.zenteLin.applelauncher7.utils;

import android.app.Application;
import android.util.Log;

import com.zenteLin.applelauncher7.LaucherApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	
	private static final String tag = HttpUtils.class.getSimpleName();
	
	/**
	 * Returns the GET response body with line breaks dropped and every literal "null" substring
	 * deleted; the body is returned whatever the status code.
	 */
	public static String httpGet(String url) {
        url = buildRequestUrl(url);
        Log.e(tag, "httpRequest url=" + url);
        HttpClient httpClient = null;
        HttpGet get = null;
        BufferedReader in = null;
        // With one attempt the loop runs once; raising totalAttempts repeats the request only
        // while no attempt has finished without an exception.
        int totalAttempts = 1;
        int attempts = 0;
        boolean success = false;
        StringBuffer sb = null;
        String res = null;
        while (attempts < totalAttempts && !success) {
            try {
                String t1 = new String(url.getBytes(), "UTF-8");
                httpClient = new DefaultHttpClient();
                get = new HttpGet(t1);
                // Connect and read timeouts are 15 seconds each, so a stalled server yields null
                // after about that long.
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
                HttpConnectionParams.setSoTimeout(httpClient.getParams(), 15000);
                httpClient.getParams();
                HttpResponse response = httpClient.execute(get);
                in = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));
                sb = new StringBuffer("");
                String line = ""; 
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                // Removal is textual: a body like {"a":null} becomes {"a":}, and any longer word
                // containing null loses those four letters too.
                res = sb.toString().replaceAll("null", "");
                success = true;
            } catch (Exception e) {
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {

                }
            }
            attempts++;
        }
        Log.e(tag, "httpRequest return=" + res);
        return res;
    }
	
	/**
	 * Pairs name[i] with value[i] as UTF-8 form fields; value needs at least as many entries as
	 * name, otherwise the index error is caught and null is returned.
	 */
	public static String httpPost(String url, String [] name, String [] value) {
		BufferedReader in = null;
		String res = null;
		int totalAttempts = 1;
		int attempts = 0;
		boolean success = false;
        while (attempts < totalAttempts && !success) {
        	try {
				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(url);
	    		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	    		for (int i = 0; i < name.length; i ++) {
	    			params.add(new BasicNameValuePair(name[i], value[i]));
	    		}
	    		request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
	    		HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
	    		HttpConnectionParams.setSoTimeout(client.getParams(), 15000);
	    		HttpResponse response = client.execute(request);
	    		// Any status other than 200 becomes an IOException, which the catch swallows, so
	    		// the caller gets null.
	    		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					throw new IOException(response.getStatusLine().toString());
				}
				res = EntityUtils.toString(response.getEntity());
				success = true;
            } catch (Exception e) {
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {

                }
            }
            attempts++;
        }
        return res;
	}

	/**
	 * Appends device parameters, joining with & when the URL already has a query and ? otherwise;
	 * e.g. "list?page=2" becomes "list?page=2&deviceId=...". Values are inserted without URL
	 * encoding, and network is "wifi" only while Wi-Fi is connected, empty otherwise.
	 */
	public static String buildRequestUrl(String str) {
		Application appcontext = LaucherApplication.getInstance();
		if (str.indexOf("?") >= 0) {
			str = str + "&";
		} else {
			str = str + "?";
		}
		String network = "";
		if (SystemUtils.isWifiConnected(appcontext)) {
			network = "wifi";
		}
		String param = String.format(
				"deviceId=%s&root=%d&system=%s&version=%s&network=%s&ip=%s&language=%s&channel=%s",
				SystemUtils.getDeviceId(appcontext), SystemUtils.getRootStatus(), SystemUtils.getOsVersion(),
				SystemUtils.getVersionName(appcontext), network, SystemUtils.getLocalIp(),
				SystemUtils.getLanguage(appcontext), AppConfig.mode);
        str = str + param;
        return str;
    }
}
