package com.zenteLin.applelauncher7;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main looper; only message 65536 is handled, handing its ImageTask to deliverTask.
 */
class ResultHandler extends Handler
{
	final ImageLoader owner;
	
	ResultHandler(ImageLoader owner, Looper looper)
	{
		super(looper);
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		switch (msg.what)
		{
		case 65536:
		{
			ImageTask task = (ImageTask)msg.obj;
			owner.deliverTask(task);
			break;
		}
	}
	}
}
