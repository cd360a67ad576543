package com.zenteLin.applelauncher7;

import android.os.Handler;
import android.os.Looper;

import com.zenteLin.applelauncher7.widget.TipOverlay;

import java.util.TimerTask;

/**
 * The service's timer tick: once another launcher is in the foreground, the tip is hidden on the
 * main thread and the service stops.
 */
class StopServiceTask extends TimerTask
{
    final appleintruction service;
    private Handler handler = new Handler(Looper.getMainLooper());

    StopServiceTask(appleintruction service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        if(appleintruction.isLauncherInForeground(this.service))
        {
            this.handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    TipOverlay.hide();
                    service.stopSelf();
                }
            });
        }
    }
}
