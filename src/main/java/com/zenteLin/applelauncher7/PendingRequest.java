/*
 * Holds one waiting consumer of an image load: an ImageReadyListener with an optional weakly held
 * target, and an ImageListener callback. The next and previous links let a task chain its
 * requests, and ImageLoader pools these objects, so clear and reset wipe every link before reuse.
 */
package com.zenteLin.applelauncher7;

import java.lang.ref.WeakReference;

class PendingRequest 
{
	public ImageReadyListener listener;
	public ImageListener callback;
	public PendingRequest next;
	public PendingRequest previous;
	public WeakReference bitmapRef;
	final ImageLoader owner;
	
	public PendingRequest(ImageLoader owner)
	{
		this.owner = owner;
	}
	
	public PendingRequest(ImageLoader owner, ImageListener listener)
	{
		this.owner = owner;
		this.callback = listener;
	}
	
	public void clear()
	{
		this.listener = null;
		this.callback = null;
		this.bitmapRef = null;
		this.next = null;
		this.previous = null;
	}
	
	public void reset(ImageListener callback)
	{
		this.listener = null;
		this.callback = callback;
		this.bitmapRef = null;
		this.next = null;
		this.previous = null;
	}
}
