/*
 * Wallpaper gallery. onCreate inflates the layout, and setupViews binds the "other" button,
 * applies topMargin to one view and fills the grid. populateGrid adds one cell per bundled
 * drawable and sizes every cell from the first drawable's aspect ratio and the screen width. It
 * tags each image with its matching string and gives it the shared item listener. The "other"
 * button offers the system's set-wallpaper apps through a chooser.
 */
package com.zenteLin.applelauncher7;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daasuu.ei.R;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;
import com.zenteLin.applelauncher7.utils.Statistics;

import java.util.HashMap;

public class applewallpapers extends Activity implements View.OnClickListener
{
    private GridLayout gridLayout;

    private HashMap tagMap = new HashMap();
    /**
     * Parallel to imageTags: cell i shows imageResIds[i] and carries imageTags[i]. Both arrays
     * need the same order, there must be at least as many tags as images, and each holds fifteen
     * entries.
     */
    private int[] imageResIds = new int[] {
        R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material,
        R.drawable.notification_template_icon_bg,
        android.support.v7.appcompat.R.drawable.notification_template_icon_bg,
        com.applelauncher.ilauncher.iphoneios10.R.drawable.w330_588_5,
        com.applelauncher.ilauncher.iphoneios10.R.drawable.w330_588_6,
        com.applelauncher.ilauncher.iphoneios10.R.drawable.w330_588_7,
        com.applelauncher.ilauncher.iphoneios10.R.drawable.w330_588_8,
        com.applelauncher.ilauncher.iphoneios10.R.drawable.w330_588_9, R.drawable.abc_tab_indicator_mtrl_alpha, R.drawable.abc_text_cursor_material, R.drawable.abc_textfield_activated_mtrl_alpha,
        R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_textfield_search_default_mtrl_alpha
    };
    private String[] imageTags = new String[] {
        "1080/1920!!!4a0ae16bf583352198eb141094e6f673",
        "1080/1920!!!a521c51957f32a85a292a0033fb392fa",
        "1080/1920!!!5619dc38ca08250204c7c209f9337819",
        "1080/1920!!!3f64c6b91c24f33039e1dadcec553b0d",
        "1080/1920!!!fa9c7e2cd2e9774f60dbd9fc10ea5636",
        "1080/1920!!!8166cf174ad9c87fa675888a4aebc9a9",
        "1080/1920!!!efabb87ae99dc48c3d61b3f60987cab5",
        "1080/1920!!!712a5eb47e554a2486e1d16879089039",
        "1080/1920!!!5b53a4b373885c5fc682d4659420a3d4",
        "1080/1920!!!666fcd2a3a1b10a53583b003c73316d4",
        "1080/1920!!!cd55f51504b52415838b61239d1ac0f8",
        "1080/1920!!!938eccfba5ccffdf3e123fa69e7752aa",
        "1080/1920!!!9f045c280c75e8427fe3c30c32dbceee",
        "1080/1920!!!b9aac9dbb458ed6f1bd32d2ad2542a85",
        "1080/1920!!!75fd8c959e81d9ffc78132c424326e39"
    };
    
    int topMargin = 0;
    
    View.OnClickListener itemClickListener = new WallpaperClickListener(this);

    private void setupViews()
    {
        // Bind event listeners
        findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query).setOnClickListener(this);
        gridLayout = (GridLayout)findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text);

        // Apply the top margin
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)findViewById(R.style.Base_V11_Theme_AppCompat_Dialog).getLayoutParams();
        // The params object is changed in place before the first layout pass, since setupViews
        // runs from onCreate.
        params.topMargin = topMargin;

        populateGrid();
    }

    private void populateGrid()
    {
        // Clearing first keeps repeated calls from stacking duplicate cells.
        gridLayout.removeAllViews();

        Resources resources = getResources();
        // The first drawable's bitmap size sets the aspect ratio for every cell, and that drawable
        // must be a BitmapDrawable for this cast.
        Bitmap template = ((BitmapDrawable)resources.getDrawable(imageResIds[0])).getBitmap();
        int w = template.getWidth();
        int h = template.getHeight();

        // Calculate the image size
        int width = ScreenMetrics.getScreenWidth() / gridLayout.getColumnCount();
        // Multiplying before dividing keeps integer precision. A 1080-pixel screen with 3 columns
        // gives width 360, and a 330 by 588 template gives height 588*360/330 = 641.
        int height = (h * width) / w;

        LayoutInflater inflater = LayoutInflater.from(this);
        for(int i=0; i<imageResIds.length; ++i)
        {
            // Inflated without a parent; the cell size comes from the params passed to addView
            // instead.
            View item = inflater.inflate(R.layout.abc_list_menu_item_checkbox, null);
            ImageView view = (ImageView)item.findViewById(R.style.Base_Widget_AppCompat_DrawerArrowToggle);

            int resId = imageResIds[i];
            String picId = imageTags[i];
            view.setImageResource(resId);
            // The tag string travels with the view into itemClickListener's onClick.
            view.setTag(picId);
            view.setOnClickListener(itemClickListener);

            GridLayout.LayoutParams cellParams = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(width, height));
            gridLayout.addView(item, cellParams);
        }
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query)
        {
            Statistics.logEvent("WALLPAPER_OTHER_CLICK");
            // Wrapping in ACTION_CHOOSER lists every app that handles ACTION_SET_WALLPAPER, under
            // a title from a string resource, rather than going to a stored default.
            Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
            Intent chooseIntent = new Intent(Intent.ACTION_CHOOSER);
            chooseIntent.putExtra(Intent.EXTRA_INTENT, intent);
            chooseIntent.putExtra(Intent.EXTRA_TITLE, getString(android.support.v7.appcompat.R.color.material_grey_50));
            startActivity(chooseIntent);
        }
    }

    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // setContentView follows requestWindowFeature as Android requires; setupViews then finds
        // its views in this layout.
        setContentView(R.layout.abc_list_menu_item_layout);
        setupViews();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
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
