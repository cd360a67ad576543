/*
 * Decodes one image URL, scales the bitmap, applies the optional processor, caches the result in
 * its ImageLoader owner and posts itself to the owner's main handler. With no decoder it first
 * tries the local decoder on the owner's cache key. On a miss it hands its URL, processor and
 * waiting requests to a new web-decoder task queued on "web_image_task", then stops. Waiting
 * PendingRequest nodes hang off a private header node, so the whole chain moves between tasks as
 * one piece.
 */
package com.zenteLin.applelauncher7;

import android.graphics.Bitmap;
import android.os.Message;

class ImageTask extends BaseTask
{
    public String url;
    public BitmapDecoder decoder;
    public BitmapProcessor processor;
    public PendingRequest entry;
    public Bitmap result;

    // The data owner
    final ImageLoader owner;

    public ImageTask(ImageLoader owner, String url, BitmapDecoder decoder, BitmapProcessor processor, PendingRequest entry)
    {
        this.owner = owner;
        // The header is a fresh node owned by this task; the entry argument is linked after it by
        // reset, not stored here.
        this.entry = new PendingRequest(owner);
        reset(url, decoder, processor, entry);
    }

    public void recycle()
    {
        url = null; decoder = null; processor = null; result = null;
        entry.next = null;
    }

    // Insert a new entry to the list
    public void insertEntry(PendingRequest entry)
    {
        if(entry != null)
        {
            // this.entry is the header of the entry list
            entry.next = this.entry.next;
            this.entry.next = entry;
            entry.previous = this.entry;
 
            if(entry.next != null) entry.next.previous = entry;
        }
    }

    // Reset the data
    public void reset(String url, BitmapDecoder decoder, BitmapProcessor processor, PendingRequest entry)
    {
        this.url = url; this.decoder = decoder;this.processor = processor;
        this.entry.next = entry;if(entry != null) entry.previous = this.entry;
    }

    @Override
    protected void runTask()
    {
        Bitmap bitmap = null;

        if(decoder == null)
        {
            bitmap = LocalImageDecoder.getInstance().decode(owner.resolveCacheKey(url));
            if(bitmap == null)
            {
                // These are copied before recycleTask because the new task needs them, whatever
                // recycling does to this object's fields.
                String taskUrl = url;
                BitmapProcessor taskProcessor = processor;
                PendingRequest requests = entry.next;

                // Detaching the chain here moves every waiting request to the new web task.
                entry.next = null;
                owner.recycleTask(this);

                // Add to web download task. Obtain a new task
                owner.lock.lock();

                ImageTask task = owner.obtainTask(taskUrl, WebImageDecoder.getInstance(), taskProcessor, requests);
                owner.cacheTask(taskUrl, taskProcessor, task);
                TaskManager.enqueue("web_image_task", task);

                owner.lock.unlock(); return;
            }
        }
        else
        {
            bitmap = decoder.decode(url);
        }

        result = owner.scaleBitmap(bitmap, url);
        if(result != null && processor != null) result = processor.process(result);
        // A null scaled or processed bitmap ends the task without caching or notifying.
        if (result == null)
        {
            owner.recycleTask(this);
        }
        else
        {
            // Add result to bitmap cache
            owner.cacheBitmap(url, processor, result);

            // Notify main thread to dispatch the result
            Message msg = owner.mainHandler.obtainMessage(65536);
            // The task itself is the message payload, so the main thread reads url, result and the
            // request chain from it.
            msg.obj = this;   
            owner.mainHandler.sendMessage(msg);
        }
    }
}
