package com.zenteLin.applelauncher7;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main looper; only message 65536 is handled, handing its ImageTask2 to deliverTask.
 */
class ResultHandler extends Handler
{
	final ImageLoader2 owner;
	
	ResultHandler(ImageLoader2 owner, Looper looper)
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
			ImageTask2 task = (ImageTask2)msg.obj;
			owner.deliverTask(task);
			break;
		}
	}
	}
}
