package com.zenteLin.applelauncher7.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.provider.AlarmClock;

import com.zenteLin.applelauncher7.LaucherApplication;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The launcher's items: the launchable apps merged with the saved layout, the category folders of
 * the first run and the built-in tiles.
 */
public class AppRepository
{

    private static AppRepository instance;
    /** Top-level items, placed (page and position from the saved rows) or not (-1). */
    public ArrayList apps = new ArrayList();
    /** Folders with their apps attached. */
    public ArrayList folders = new ArrayList();

    public static AppRepository getInstance()
    {
        if(instance == null)
            instance = new AppRepository();
        return instance;
    }

    public static Bitmap loadBitmap(int resId)
    {
        return BitmapFactory.decodeResource(LaucherApplication.getInstance().getResources(), resId);
    }

    // Every launchable activity but this launcher's own, keyed by "package/activity".
    private static HashMap listLaunchable(Context context)
    {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        HashMap result = new LinkedHashMap();
        for(Iterator it = pm.queryIntentActivities(intent, 0).iterator(); it.hasNext();)
        {
            ResolveInfo ri = (ResolveInfo)it.next();
            if(ri.activityInfo.packageName.equals(context.getPackageName()))
                continue;
            AppInfo app = new AppInfo();
            app.packageName = ri.activityInfo.packageName;
            app.activityName = ri.activityInfo.name;
            app.title = ri.loadLabel(pm).toString();
            app.isSystem = (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0;
            app.icon = toIcon(ri.loadIcon(pm));
            result.put(app.packageName + "/" + app.activityName, app);
        }
        return result;
    }

    private static Bitmap toIcon(Drawable drawable)
    {
        Bitmap bitmap = Bitmap.createBitmap(ScreenMetrics.getBitmapWidth(), ScreenMetrics.getBitmapHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Gives the packages whose activities answer the intent this type: what the platform says an app is.
    private static void putRole(HashMap types, Context context, Intent intent, int type)
    {
        for(Iterator it = context.getPackageManager().queryIntentActivities(intent, 0).iterator(); it.hasNext();)
            types.put(((ResolveInfo)it.next()).activityInfo.packageName, Integer.valueOf(type));
    }

    // Package to type for the calendar, clock, messaging and phone apps, asked once per load. Put
    // last, the calendar wins over the other roles of one package.
    private static HashMap roleTypes(Context context)
    {
        HashMap types = new HashMap();
        putRole(types, context, new Intent(Intent.ACTION_DIAL), AppInfo.TYPE_PHONE);
        putRole(types, context, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING), AppInfo.TYPE_MESSAGING);
        putRole(types, context, new Intent(AlarmClock.ACTION_SHOW_ALARMS), AppInfo.TYPE_CLOCK);
        putRole(types, context, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CALENDAR), AppInfo.TYPE_CALENDAR);
        return types;
    }

    // The saved rows keep no itemType: the built-ins are known by their keys, the rest by role.
    private static void setItemType(HashMap roles, AppInfo app)
    {
        if(AppInfo.BOOST_KEY.equals(app.packageName))
            app.itemType = AppInfo.TYPE_BOOST;
        else if(AppInfo.WALLPAPER_KEY.equals(app.packageName))
            app.itemType = AppInfo.TYPE_WALLPAPER;
        else if(AppInfo.HOME_SETTING_KEY.equals(app.packageName))
            app.itemType = AppInfo.TYPE_HOME_SETTING;
        else if(roles.containsKey(app.packageName))
            app.itemType = ((Integer)roles.get(app.packageName)).intValue();
    }

    /**
     * Rebuilds apps and folders: saved rows of apps still installed keep their slot, new apps come
     * unplaced after them. On the first run the apps of a known category go into one folder per
     * category label, the tiles take the first cells of page 0 and the phone and messaging apps
     * the dock.
     */
    public void load(Context context)
    {
        HashMap installed = listLaunchable(context);
        HashMap roles = roleTypes(context);
        ArrayList saved = AppInfo.loadAll(context);
        ArrayList savedFolders = FolderInfo.loadFolders(context);
        boolean firstRun = saved == null && savedFolders == null;
        apps = new ArrayList();
        folders = new ArrayList();
        HashMap folderById = new HashMap();
        if(savedFolders != null)
            for(Iterator it = savedFolders.iterator(); it.hasNext();)
            {
                FolderInfo folder = (FolderInfo)it.next();
                folder.items = new ArrayList();
                folderById.put(Long.valueOf(folder.folderId), folder);
            }
        if(saved != null)
            for(Iterator it = saved.iterator(); it.hasNext();)
            {
                AppInfo app = (AppInfo)it.next();
                AppInfo current = (AppInfo)installed.remove(app.packageName + "/" + app.activityName);
                setItemType(roles, app);
                // A saved app that is gone is dropped; the built-in tiles are never installed.
                if(current == null && app.itemType != AppInfo.TYPE_BOOST && app.itemType != AppInfo.TYPE_WALLPAPER && app.itemType != AppInfo.TYPE_HOME_SETTING)
                    continue;
                if(current != null)
                {
                    app.title = current.title;
                    app.icon = current.icon;
                }
                FolderInfo folder = (FolderInfo)folderById.get(Long.valueOf(app.folderId));
                if(folder != null)
                    folder.items.add(app);
                else if(app.folderId == -1L)
                    apps.add(app);
            }
        for(Iterator it = folderById.values().iterator(); it.hasNext();)
        {
            FolderInfo folder = (FolderInfo)it.next();
            if(folder.items.size() > 0)
                folders.add(folder);
        }
        ArrayList tiles = new ArrayList();
        if(!isEnabled(AppInfo.BOOST_KEY, AppInfo.BOOST_KEY))
            tiles.add(AppInfo.createBoostItem());
        HashMap categories = new LinkedHashMap();
        for(Iterator it = installed.values().iterator(); it.hasNext();)
        {
            AppInfo app = (AppInfo)it.next();
            setItemType(roles, app);
            AppCategory category = AppCategory.find(app.packageName);
            if(firstRun && app.itemType == 0 && category != null)
            {
                FolderInfo folder = (FolderInfo)categories.get(category.categoryName);
                if(folder == null)
                {
                    folder = new FolderInfo();
                    // Creation times alike within a millisecond would give two folders one id.
                    folder.folderId += categories.size();
                    folder.title = category.categoryName;
                    folder.page = -1;
                    folder.position = -1;
                    categories.put(category.categoryName, folder);
                    folders.add(folder);
                }
                folder.addItem(app);
            } else if(firstRun && app.itemType != 0)
                tiles.add(app);
            else
                apps.add(app);
        }
        for(Iterator it = categories.values().iterator(); it.hasNext();)
        {
            FolderInfo folder = (FolderInfo)it.next();
            folder.icon = folder.renderIcon(context);
        }
        if(!isEnabled(AppInfo.WALLPAPER_KEY, AppInfo.WALLPAPER_KEY))
            tiles.add(AppInfo.createWallpaperItem());
        if(!isEnabled(AppInfo.HOME_SETTING_KEY, AppInfo.HOME_SETTING_KEY))
            tiles.add(AppInfo.createHomeSettingItem());
        int cell = 0;
        int dock = 0;
        for(Iterator it = tiles.iterator(); it.hasNext();)
        {
            AppInfo tile = (AppInfo)it.next();
            if(firstRun && (tile.itemType == AppInfo.TYPE_MESSAGING || tile.itemType == AppInfo.TYPE_PHONE))
            {
                tile.page = -2;
                tile.position = dock++;
            } else if(firstRun)
            {
                tile.page = 0;
                tile.position = cell++;
            }
            apps.add(tile);
        }
    }

    /** Whether the item with this package and activity is among the loaded top-level items. */
    public boolean isEnabled(String packageName, String activityName)
    {
        for(Iterator it = apps.iterator(); it.hasNext();)
        {
            AppInfo app = (AppInfo)it.next();
            if(app.packageName.equals(packageName) && app.activityName.equals(activityName))
                return true;
        }
        return false;
    }

    /**
     * The installed apps whose title holds the query, ignoring case; null for an empty query.
     */
    public List search(String query)
    {
        if(query.length() == 0)
            return null;
        ArrayList result = new ArrayList();
        String lower = query.toLowerCase();
        for(Iterator it = listLaunchable(LaucherApplication.getInstance()).values().iterator(); it.hasNext();)
        {
            AppInfo app = (AppInfo)it.next();
            if(app.title.toLowerCase().contains(lower))
                result.add(app);
        }
        return result;
    }
}
