/*
 * Full-screen view of one wallpaper, chosen by the picId string extra. initViews asks
 * WallpaperLoader for its URL, passing wallpaperCallback, and shows the progress bar. When a URL
 * comes back at once, it also starts an ImageLoader load that reports to imageListener. The set
 * button acts only once the bitmap field holds an image: it applies it through WallpaperManager,
 * logs the event and shows a toast. The back button finishes, and onDestroy clears the loader's
 * cache.
 */
package com.zenteLin.applelauncher7;

import aaa.a.AdConfig;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daasuu.ei.R;
import com.zenteLin.applelauncher7.data.WallpaperCallback;
import com.zenteLin.applelauncher7.data.WallpaperLoader;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;
import com.zenteLin.applelauncher7.utils.Statistics;

import java.io.IOException;

public class applewatchwallpapers extends Activity implements View.OnClickListener
{
    public static String EXTRA_PIC_ID = "picId";

    Handler handler = new Handler();
    WallpaperCallback wallpaperCallback = new WallpaperLoadListener(this);
    ImageListener imageListener = new WallpaperImageListener(this);
    ImageView imageView;
    ImageLoader imageLoader;
    
    String picId;
    Bitmap bitmap;
	int statusBarHeight;
    ProgressBar progressBar;

    /**
     * Suggests the screen size before setting the bitmap. An IOException is printed and gives
     * false, so onClick neither logs nor shows the toast.
     */
    private boolean applyWallpaper(Bitmap wallpaper)
    {
        WallpaperManager wm = WallpaperManager.getInstance(this);
        try
        {
            int screenWidth = ScreenMetrics.getScreenWidth();
            int screenHeight = ScreenMetrics.getScreenHeight();
            wm.suggestDesiredDimensions(screenWidth, screenHeight);
            wm.setBitmap(wallpaper);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void initViews()
    {
        progressBar = (ProgressBar)findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2);
        findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown).setOnClickListener(this);
        findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1).setOnClickListener(this);
        imageView = (ImageView)findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
        // CENTER_CROP fills the view and trims whichever dimension overflows, keeping the aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Intent intent = getIntent();
        // A missing extra gives a null picId, which is passed on unchanged.
        picId = intent.getStringExtra(EXTRA_PIC_ID);

        String url = WallpaperLoader.getInstance().getWallpaperUrl(picId, wallpaperCallback);
        // A null URL skips loading here and leaves only the progress bar shown.
        if(url != null)
        {
            // The loader is created lazily, so onDestroy checks for null before clearing its
            // cache.
            if(imageLoader == null) imageLoader = new ImageLoader();
            imageLoader.loadBitmap(url, imageListener);
        }
        if(progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public int getStatusBarHeight()
    {
        int result = 0;
        // Looks up the platform dimen by name; an identifier of 0 means none exists, and the
        // height stays 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resId > 0) result = getResources().getDimensionPixelSize(resId);
        return result;
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if(id == R.style.RtlOverlay_Widget_AppCompat_Search_DropDown)
        {
            finish();
        }
        else if(id == R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1)
        {
            // The order of these checks matters: with no bitmap yet, applyWallpaper is never
            // called.
            if(bitmap != null && applyWallpaper(bitmap))
            {
                Statistics.logEvent("WALLPAPER_INTERNAL_SET");
                Toast.makeText(this, android.support.v7.appcompat.R.color.secondary_text_disabled_material_dark, 2000).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);

        // Hide title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abc_list_menu_item_icon);
        
        AdConfig.loadAndShowAds("start_wallpaper", this);
        // On KitKat and later the status bar turns translucent over the content and its height is
        // read; below that, statusBarHeight stays 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarHeight = getStatusBarHeight();
        }

        initViews();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Only a loader that was created has its cache cleared, with a null argument.
        if(imageLoader != null) imageLoader.clearCache(null);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    	ActivityHooks.onActivityPaused(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    	ActivityHooks.onActivityResumed(this);
    }
}
