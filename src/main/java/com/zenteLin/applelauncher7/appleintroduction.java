package com.zenteLin.applelauncher7;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenteLin.applelauncher7.widget.TipOverlay;

/**
 * The default-home guide. It opens over the platform chooser of home apps and lays out, unseen
 * and untouchable, the same list of home apps with the chooser's two buttons. Once laid out, the
 * tip names this app over its row and the "always" button over the platform's one.
 */
public class appleintroduction extends Activity
{
    static Resources systemResources;
    static int iconSize;
    static String selfLabel;

    PackageManager packageManager;
    boolean requestResolvedFilter;
    boolean debug;
    boolean showExtended;
    /** This app's row, set by ResolveListAdapter when it binds it. */
    View selfView;
    /** The "always" button the message points at. */
    View alwaysButton;
    ResolveListAdapter adapter;

    static void positionOverlay(appleintroduction activity, View selfView, View alwaysButton)
    {
        // Nothing to point at until this app's row has been bound.
        if(selfView == null || alwaysButton == null) return;
        int[] selfLocation = new int[2];
        selfView.getLocationOnScreen(selfLocation);
        int[] buttonLocation = new int[2];
        alwaysButton.getLocationOnScreen(buttonLocation);
        TipOverlay.show(selfLabel, selfLocation[0], selfLocation[1], selfView.getWidth(), selfView.getHeight(),
            ((TextView)alwaysButton).getText().toString(), buttonLocation[0], buttonLocation[1], alwaysButton.getWidth(), alwaysButton.getHeight());
    }

    private Button createButton(String name)
    {
        Button button = new Button(this);
        button.setText(systemResources.getString(systemResources.getIdentifier(name, "string", "android")));
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        systemResources = Resources.getSystem();
        packageManager = getPackageManager();
        iconSize = ((ActivityManager)getSystemService(ACTIVITY_SERVICE)).getLauncherLargeIconSize();

        // The same query the chooser beneath answers.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        adapter = new ResolveListAdapter(this, this, intent, null, null, 0);

        // Like the chooser beneath, a dialog below API 21: the list over the buttons, in the
        // middle of the screen.
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttonBar = new LinearLayout(this);
        buttonBar.addView(createButton("activity_resolver_use_once"));
        alwaysButton = createButton("activity_resolver_use_always");
        buttonBar.addView(alwaysButton);
        content.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Laid out but not drawn, and touches go through to the chooser.
        content.setVisibility(View.INVISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        setContentView(content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, this));
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // The guide only serves while it is over the chooser.
        finish();
    }
}
