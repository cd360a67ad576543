/*
 * Caches decoded bitmaps as soft references keyed by URL, with one map per BitmapProcessor and a
 * default map when none is given. A miss in fetchBitmap goes to submitRequest, which under the
 * lock takes a pooled or new PendingRequest. It then either chains that request onto the in-flight
 * ImageTask for the same URL and processor, or creates a task, records it and queues it with
 * TaskManager. deliverTask, which ResultHandler calls on the main looper, walks the task's request
 * chain, hands the result to each listener, and returns the requests and the task to their free
 * lists for reuse. The listener stored per URL in callbacksByKey supplies the size used for
 * downscaling and for naming scaled copies on disk.
 */
package com.zenteLin.applelauncher7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class ImageLoader 
{
	/**
	 * Bound to the main looper, so deliverTask and every listener call it makes run on the UI
	 * thread.
	 */
	final Handler mainHandler = new ResultHandler(this, Looper.getMainLooper());
	/**
	 * Values are SoftReference-wrapped bitmaps, so an entry can outlive its bitmap;
	 * getCachedBitmap drops such stale entries.
	 */
	private final HashMap 				defaultBitmaps;
	private final HashMap<Object, HashMap> 	bitmapsByOwner;
	/**
	 * Pool of PendingRequest objects: submitRequest takes from it, deliverTask refills it.
	 */
	private final LinkedList			freeRequests;
	private final LinkedList			pendingRequests;
	/**
	 * Pool of finished ImageTask objects reused by obtainTask.
	 */
	private final LinkedList			freeTasks;
	private final HashMap				defaultTasks;
	/**
	 * A task stays here from submitRequest until deliverTask removes it, so repeat requests for
	 * the same URL and processor join one task instead of loading twice.
	 */
	private final HashMap<Object, HashMap> 	tasksByOwner;
	
	/**
	 * Listener to URL for every submitted request; cancelPendingCallbacks drains it.
	 */
	private HashMap keysByCallback;
	/**
	 * URL to the latest listener, read for its size when scaling, resolving keys and saving.
	 */
	private HashMap callbacksByKey;
	
	public ImageLoader()
	{
		// Concurrency caps per queue name; image tasks below go to "image_task", so at most two
		// run at once.
		TaskManager.setLimit("image_task", 2);
		TaskManager.setLimit("web_image_task", 5);
		
		defaultBitmaps = new HashMap();
		bitmapsByOwner = new HashMap<Object, HashMap>();
		freeRequests = new LinkedList();
		pendingRequests = new LinkedList();
		freeTasks = new LinkedList();
		defaultTasks = new HashMap();
		tasksByOwner = new HashMap<Object, HashMap>();
		keysByCallback = new HashMap();
		callbacksByKey = new HashMap();
	}
	
	public Bitmap loadBitmap(String url, ImageListener callback) 
	{
	 return fetchBitmap(url, null, null, callback);
	}

	private Bitmap fetchBitmap(String url, BitmapDecoder decoder, BitmapProcessor bitmapOwner, ImageListener callback)
	{
		// Stored before the cache lookup because scaleBitmap, resolveCacheKey and saveBitmap read
		// this listener's size by URL. A later call with the same URL replaces the listener.
		callbacksByKey.put(url, callback);
		Bitmap bitmap = getCachedBitmap(url, bitmapOwner);
		if (bitmap != null)
		{
			if (callback != null)
			{
				// A hit calls the listener synchronously on the caller's thread before the bitmap
				// is returned.
				callback.onLoaded(url, bitmap);
			}
		}
		else
		{
			bitmap = null;
			// A miss returns null at once; the listener is called later from deliverTask.
			submitRequest(url, decoder, bitmapOwner, callback);
		}
		return bitmap;
	}

	public void clearCache(BitmapProcessor bitmapOwner)
	{
		// Registered listeners are told first, before their bitmaps are recycled below.
		cancelPendingCallbacks();
		HashMap bitmaps = getBitmapMap(bitmapOwner);
		if (bitmaps != null)
		{
			int count = 0;
			int size = 0;
			
			synchronized(bitmapsByOwner)
			{
				for (Map.Entry entry : (Set<Map.Entry>)bitmaps.entrySet())
				{
					SoftReference ref = (SoftReference) entry.getValue();
					Bitmap bitmap = (Bitmap) ref.get();
					if (bitmap != null && bitmap.isRecycled() == false)
					{
						++count;
						size += getBitmapSize(bitmap);
						// Recycling frees the pixels now rather than waiting for the soft
						// reference to be collected.
						bitmap.recycle();
					}
				}
			}
			bitmaps.clear();
			System.gc();
			System.runFinalization();
		}
	}
	
	private Bitmap getCachedBitmap(String url, BitmapProcessor bitmapOwner)
	{
		HashMap map = getBitmapMap(bitmapOwner);
		// getBitmapMap creates an empty map for a new processor, so this lookup never sees null.
		if(map.containsKey(url))
		{
			SoftReference ref = (SoftReference) map.get(url);
			Bitmap b = (Bitmap) ref.get();
			if(b != null)
			{
				return b;
			}
			else
			{
				synchronized(bitmapsByOwner)
				{
					// Removing the cleared entry makes the next lookup for this URL a plain miss.
					map.remove(url);
				}
			}
		}
		return null;
	}

	private HashMap getBitmapMap(BitmapProcessor bitmapOwner) 
	{
		HashMap map;
		if (bitmapOwner == null)
			map = this.defaultBitmaps;
		else
		{
			map = this.bitmapsByOwner.get(bitmapOwner);
			if (map == null)
			{
				map = new HashMap();
				this.bitmapsByOwner.put(bitmapOwner, map);
			}
		}
		return map;
	}

	/**
	 * Replaces any earlier entry for the key; the lock is shared with clearCache and
	 * getCachedBitmap.
	 */
	void cacheBitmap(String key, BitmapProcessor bitmapOwner, Bitmap bitmap)
	{
		synchronized (this.bitmapsByOwner)
		{
			HashMap map = getBitmapMap(bitmapOwner);
			map.put(key, new SoftReference(bitmap));
		}
	}

	void cacheTask(String key, BitmapProcessor bitmapOwner, ImageTask task)
	{
		HashMap map = getTaskMap(bitmapOwner);
		map.put(key, task);
	}

	/**
	 * Example for a 100x50 ARGB_8888 bitmap on older APIs: 400 row bytes times 50 rows gives
	 * 20000.
	 */
	public int getBitmapSize(Bitmap bitmap)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
			return bitmap.getByteCount();
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/** Scales the bitmap down to the size requested by its listener and stores the result on disk. */
	Bitmap scaleBitmap(Bitmap bitmap, String key)
	{
		ImageListener listener = (ImageListener)this.callbacksByKey.get(key);
		Size size = listener == null ? null : listener.getSize();
		if ((size != null) && (bitmap != null))
		{
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Downscales only when both requested sides are nonzero and strictly smaller. For a
			// 200x100 source and a 64x64 request, a 64x64 bitmap is drawn, so the aspect ratio is
			// not kept. For a 64x200 source the width is not smaller, so the original is returned.
			if ((size.width != 0) && (size.height != 0) && (size.width < width) && (size.height < height))
			{
				Bitmap scaled = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(scaled);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, size.width, size.height), null);
				// Saved only here, so only bitmaps that were actually downscaled get a disk copy.
				saveBitmap(scaled, key);
				bitmap = scaled;
			}
		}
		return bitmap;
	}

	private ImageTask findTask(String url, BitmapProcessor bitmapOwner)
	{
		HashMap map = getTaskMap(bitmapOwner);
		if (map != null)
		{
			if (map.containsKey(url))
				return (ImageTask)map.get(url);
		}
		return null;
	}

	private HashMap getTaskMap(BitmapProcessor bitmapOwner)
	{
		HashMap map;
		if (bitmapOwner == null)
		{
			map = this.defaultTasks;
		}
		else
		{
			map = this.tasksByOwner.get(bitmapOwner);
			if (map == null)
			{
				map = new HashMap();
				this.tasksByOwner.put(bitmapOwner, map);
			}
		}
		return map;
	}

	private void removeTask(String url, BitmapProcessor bitmapOwner)
	{
		getTaskMap(bitmapOwner).remove(url);
	}

	/**
	 * A pooled task is reset with the new arguments instead of being allocated again.
	 */
	ImageTask obtainTask(String url, BitmapDecoder decoder, BitmapProcessor bitmapOwner, PendingRequest pendingRequest)
	{
		ImageTask task = (ImageTask) freeTasks.poll();
		if (task != null)
		{
			task.reset(url, decoder, bitmapOwner, pendingRequest);
		}
		else
		{
			task = new ImageTask(this, url, decoder, bitmapOwner, pendingRequest);		
		}
		return task;
	}

	/** Returns the key of the scaled copy on disk if one exists, else the key itself. */
	String resolveCacheKey(String key)
	{
		ImageListener listener = (ImageListener)this.callbacksByKey.get(key);
		Size size = listener == null ? null : listener.getSize();
		if (size != null)
		{
			// Example: key "img" with size 64x48 gives "img_64_48", the name saveBitmap writes.
			String scaledKey = key + "_" + size.width + "_" + size.height;
			if (new File(LocalImageDecoder.getCachePath(scaledKey)).exists())
				key = scaledKey;
		}
		return key;
	}

	private void cancelPendingCallbacks()
	{
		Iterator iterator = this.keysByCallback.entrySet().iterator();
		while (iterator.hasNext())
			((ImageListener)((Map.Entry)iterator.next()).getKey()).onStart();
		this.keysByCallback.clear();
	}

	void recycleTask(ImageTask task)
	{
		// Null is ignored, so callers need not check before recycling.
		if (task != null)
		{
			task.recycle();
			this.freeTasks.addLast(task);
		}
	}

	private void saveBitmap(Bitmap bitmap, String key) 
	{
		boolean dirReady = LocalImageDecoder.ensureCacheDir();
		// Requires a listener with a non-null size for this key; scaleBitmap calls this only after
		// checking that.
		Size size = ((ImageListener)this.callbacksByKey.get(key)).getSize();
		String path = LocalImageDecoder.getCachePath(key + "_" + size.width + "_" + size.height);
		FileOutputStream stream = null;
		if (dirReady)
		{
			File file = new File(path);
			try
			{
				stream = new FileOutputStream(file);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				// If the file cannot be opened, nothing is written and the scaled bitmap is still
				// used in memory.
				return;
			}
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			try
			{
				stream.flush();
				stream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return;
	}

	void deliverTask(ImageTask imageTask)
	{
		if (imageTask != null)
		{
			this.lock.lock();
			// Removed first, so a request for this URL made after delivery starts a fresh task.
			removeTask(imageTask.url, imageTask.processor);
			// Delivery starts from the request linked after the task's entry field.
			PendingRequest pendingRequest = imageTask.entry.next;
			while (true)
			{
				if (pendingRequest == null)
				{
					// The task goes back to the pool and the lock is released only after the whole
					// chain is handled.
					recycleTask(imageTask);
					this.lock.unlock();
					break;
				}
				// Read before clear(), which nulls next.
				PendingRequest nextRequest = pendingRequest.next;
				this.pendingRequests.remove(pendingRequest);
				// With a null result no listener is called, but the request is still recycled.
				if (imageTask.result != null)
				{
					if (pendingRequest.listener != null)
					{
						Object target = null;
						if (pendingRequest.bitmapRef != null)
							target = pendingRequest.bitmapRef.get();
						pendingRequest.listener.onImageReady(target, imageTask.result);
					}
					if (pendingRequest.callback != null)
						pendingRequest.callback.onLoaded(imageTask.url, imageTask.result);
				}
				pendingRequest.clear();
				this.freeRequests.addLast(pendingRequest);
				pendingRequest = nextRequest;
			}
		}
		
	}

	/**
	 * Guards the pools and task maps shared by submitRequest and deliverTask.
	 */
	ReentrantLock lock = new ReentrantLock();

	private void submitRequest(String url, BitmapDecoder bitmapDecoder, BitmapProcessor bitmapOwner, ImageListener imageListener)
	{
		this.lock.lock();
		PendingRequest pendingRequest = (PendingRequest)freeRequests.poll();
		if (pendingRequest != null)
		{
			pendingRequest.reset(imageListener);
		}
		else
		{
			pendingRequest = new PendingRequest(this, imageListener);
		}
		ImageTask imageTask = findTask(url, bitmapOwner);
		if (imageTask != null)
		{
			// Joins the running task, so its one result reaches this listener too.
			imageTask.insertEntry(pendingRequest);
		}
		else
		{
			imageTask = obtainTask(url, bitmapDecoder, bitmapOwner, pendingRequest);
			cacheTask(url, bitmapOwner, imageTask);
			// The task is recorded before it is queued, so requests arriving after this point find
			// it.
			TaskManager.enqueue("image_task", imageTask);
		}
		if (imageListener != null) this.keysByCallback.put(imageListener, url);
		this.lock.unlock();
	}
}
