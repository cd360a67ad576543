/*
 * Settings screen. onCreate loads the two color names and binds three clickable rows, the
 * default-launcher checkbox and the version label. onResume rereads the default-launcher state and
 * the saved text color each time the screen returns. The rows open a color picker through
 * appleoption, this package's store page, or an update check, and each logs an event first. The
 * text color is an int preference under TEXT_COLOR_KEY whose values line up with colorValues and
 * colorNames.
 */
package com.zenteLin.applelauncher7;

import aaa.a.AdConfig;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.daasuu.ei.R;
import com.zenteLin.applelauncher7.utils.Statistics;
import com.zenteLin.applelauncher7.utils.SystemUtils;
import com.zenteLin.applelauncher7.utils.UpdateChecker;
import com.zenteLin.applelauncher7.utils.UpdateListener;
import com.zenteLin.applelauncher7.widget.TipOverlay;

public class applesettings extends Activity implements View.OnClickListener
{
	public static String TEXT_COLOR_KEY = "text_color";
	public static int COLOR_DARK = 0;
	public static int COLOR_LIGHT = 1;
	
    TextView colorLabel;
    CheckBox defaultCheckBox;

    int selectedColor;
    boolean checkBoxReady;
    /**
     * Same order as colorNames, which onCreate fills: index 0 is dark, 1 is light; the picker
     * works by index.
     */
    int[] colorValues = { COLOR_DARK, COLOR_LIGHT };
    String[] colorNames = new String[2];

    Handler handler = new Handler();

    CompoundButton.OnCheckedChangeListener checkListener = new CheckedChangeListener(this);
    UpdateListener updateCallback = new UpdateResultListener(this);
    OnItemSelectedListener colorListener = new ColorSelectListener(this);

    // Initialize views
    private void bindViews()
    {
        // Each of these rows sends clicks to onClick, which tells them apart by view id.
        findViewById(R.style.Base_Widget_AppCompat_ProgressBar_Horizontal).setOnClickListener(this);
        findViewById(R.style.Platform_AppCompat_Light).setOnClickListener(this);
        findViewById(R.style.Platform_V11_AppCompat).setOnClickListener(this);
        
        defaultCheckBox = (CheckBox)findViewById(R.style.Base_Widget_AppCompat_ProgressBar);
        // The listener is attached here, before refreshDefaultState first sets the box in
        // onResume, so any change those setChecked calls make reaches it while checkBoxReady is
        // false.
        defaultCheckBox.setOnCheckedChangeListener(checkListener);
        
        TextView version = (TextView)findViewById(R.style.Platform_V11_AppCompat_Light);
        version.setText(SystemUtils.getVersionName(this));

        colorLabel = (TextView)findViewById(R.style.Platform_AppCompat);
    }

    // Load text color setting
    private void loadTextColor()
    {
        // A missing preference yields COLOR_DARK; a stored value other than the two constants
        // leaves the label text as it was.
        selectedColor = SystemUtils.getPrefInt(this, TEXT_COLOR_KEY, COLOR_DARK);
        if(selectedColor == COLOR_DARK)
            colorLabel.setText(android.support.v7.appcompat.R.color.primary_text_disabled_material_dark);
        else if(selectedColor == COLOR_LIGHT)
            colorLabel.setText(android.support.v7.appcompat.R.color.primary_text_disabled_material_light);
    }

    private void refreshDefaultState()
    {
        // If the platform chooser does not resolve, the default-launcher row is hidden and the
        // checkbox is left untouched.
        if(isIntentResolvable()==false)
        {
            findViewById(R.style.Base_V11_Theme_AppCompat_Light_Dialog).setVisibility(View.GONE);
            return;
        }

        // checkBoxReady reads false while the setChecked calls below run and true once they
        // finish.
        checkBoxReady = false;
        String current = SystemUtils.getLauncherPackage(this);
        // When this package is the current launcher, the box is checked and the row hidden;
        // otherwise the row shows unchecked.
        if(getPackageName().equals(current))
        {
            defaultCheckBox.setChecked(true);
            findViewById(R.style.Base_V11_Theme_AppCompat_Light_Dialog).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.style.Base_V11_Theme_AppCompat_Light_Dialog).setVisibility(View.VISIBLE);
            defaultCheckBox.setChecked(false);
        }
        checkBoxReady = true;
    }

    
	private boolean isIntentResolvable()
	{
		PackageManager pm = this.getPackageManager();
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		// Targets the platform chooser activity by explicit component; MATCH_DEFAULT_ONLY limits
		// the lookup to activities that accept the default category.
		launchIntent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
		if (pm.resolveActivity(launchIntent, PackageManager.MATCH_DEFAULT_ONLY) == null)
			return false;
		else
			return true;
	}

	/**
	 * Sends a HOME intent to the platform chooser activity in a new task, and below Lollipop also
	 * starts appleintroduction right after.
	 */
	final void goHome()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
		startActivity(intent);

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			Intent guide = new Intent(this, appleintroduction.class);
			startActivity(guide);
	}
}


    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if(id == R.style.Base_Widget_AppCompat_ProgressBar_Horizontal)
        {
            // selIndex stays 0 when the saved value matches no entry; a saved COLOR_LIGHT gives 1.
            int selIndex = 0;
            for(int i=0; i<colorValues.length; ++i)
            {
                if(selectedColor == colorValues[i]) { selIndex = i; break; }
            }
            Statistics.logEvent("SETTING_TEXT_COLOR");
            
            // The picker gets both names, the current index and colorListener as its selection
            // callback.
            appleoption.start(this, getString(android.support.v7.appcompat.R.color.primary_text_default_material_light),
                getString(android.support.v7.appcompat.R.color.primary_material_light),
                colorNames, selIndex, colorListener);
        }
        else if(id == R.style.Platform_AppCompat_Light)
        {
            Statistics.logEvent("SETTING_RATE");
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToMarket);
        }
        else if(id == R.style.Platform_V11_AppCompat)
        {
            Statistics.logEvent("SETTING_CHECK_UPDATE");
            UpdateChecker.getInstance().checkUpdate(this, updateCallback);
        }
    }

    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        AdConfig.loadAndShowAds("start_settings", this);
        // requestWindowFeature must run before setContentView, since window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abc_action_menu_item_layout);

        colorNames[0] = getString(android.support.v7.appcompat.R.color.primary_text_disabled_material_dark);
        colorNames[1] = getString(android.support.v7.appcompat.R.color.primary_text_disabled_material_light);

        // Bind event handlers for buttons
        bindViews();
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

        // Runs on every resume, not just the first, so the checkbox and label follow changes made
        // while the screen was away. It relies on bindViews in onCreate having set both views.
        TipOverlay.hide();
        refreshDefaultState();
        loadTextColor();
    }
}
