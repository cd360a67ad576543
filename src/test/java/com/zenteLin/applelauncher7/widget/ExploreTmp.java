package com.zenteLin.applelauncher7.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenteLin.applelauncher7.PhoneApps;
import com.zenteLin.applelauncher7.applelauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ExploreTmp {
    @Test
    public void explore() throws Exception {
        PhoneApps.install(RuntimeEnvironment.getApplication());
        applelauncher home = Robolectric.buildActivity(applelauncher.class).setup().get();
        ShadowLooper.idleMainLooper();
        WorkSpace ws = (WorkSpace) ((android.view.ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        if (Boolean.getBoolean("relayout")) { ws.requestLayout(); ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); }
        System.out.println("ws " + ws.getWidth() + "x" + ws.getHeight() + " scrollView.scrollX=" + ws.scrollView.getScrollX());
        System.out.println("pages=" + ws.pageContainer.getTotalPages() + " pc=" + ws.pageContainer.getLeft()+","+ws.pageContainer.getTop()+" "+ws.pageContainer.getWidth()+"x"+ws.pageContainer.getHeight());
        for (int p = 0; p < ws.pageContainer.getTotalPages(); p++) {
            SlidePageView page = ws.pageContainer.getPage(p);
            System.out.println(" page " + p + " " + page.getLeft() + "," + page.getTop() + " " + page.getWidth() + "x" + page.getHeight() + " items=" + page.getItemCount() + " cells=" + page.cellRects.size() + " lp=" + page.getLayoutParams().width + "x" + page.getLayoutParams().height + " measured=" + page.getMeasuredWidth());
            for (Object o : page.getItemList()) { ItemView it = (ItemView) o; System.out.println("   " + it.getClass().getSimpleName() + " " + it.label + " b=" + it.getBounds() + " hit=" + it.getHitRect()); }
        }
        System.out.println("dock " + ws.bottomBar.getLeft()+","+ws.bottomBar.getTop()+" "+ws.bottomBar.getWidth()+"x"+ws.bottomBar.getHeight()+" items=" + ws.bottomBar.getItemCount());
        for (Object o : ws.bottomBar.getItemList()) { ItemView it = (ItemView) o; System.out.println("   " + it.getClass().getSimpleName() + " " + it.label + " b=" + it.getBounds()); }
        System.out.println("indicator " + ws.pageIndicator.getLeft()+","+ws.pageIndicator.getTop()+" "+ws.pageIndicator.getWidth()+"x"+ws.pageIndicator.getHeight()+" children="+ws.pageIndicator.getChildCount());
        View root = home.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        java.io.FileOutputStream s = new java.io.FileOutputStream("/tmp/wexplore.png");
        shot.compress(Bitmap.CompressFormat.PNG, 100, s); s.close();
    }
}
