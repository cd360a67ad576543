/*
 * Models one launcher grid entry, either an installed activity or a built-in boost, wallpaper or
 * home-setting item, and persists entries through Provider.APP_INFO_URI. loadAll turns every row
 * into an object, decoding the stored PNG icon and copying page and position into originalPage and
 * originalPosition. save writes an object back, keyed by its package and activity pair, and then
 * clears other entries from the same slot. The three factory methods give each built-in item a
 * resource title, a type code, a blank bitmap sized by ScreenMetrics, and its key as both package
 * and activity name. The matching is...Enabled methods query AppRepository with that same key
 * pair, and the static block assigns the type codes and keys before any of this runs.
 */
package com.zenteLin.applelauncher7.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.appcompat.R;

import com.zenteLin.applelauncher7.LaucherApplication;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class AppInfo
{

    public static String BOOST_KEY;
    public static String HOME_SETTING_KEY;
    public static int TYPE_MESSAGING;
    public static int TYPE_BOOST;
    public static int TYPE_CONTACT;
    public static int TYPE_CLOCK;
    public static int TYPE_HOME_SETTING;
    public static int TYPE_PHONE;
    public static int TYPE_WALLPAPER;
    public static int TYPE_CALENDAR;
    public static String WALLPAPER_KEY;
    /**
     * Projection used by every query; its names match the columns that loadAll reads and save
     * writes.
     */
    private static String COLUMNS[] = {
        "_id", "title", "activity", "package", "icon", "issystem", "page", "position", "folder_id"
    };
    public String activityName;
    public Bitmap icon;
    public int isSystem;
    public int itemType;
    public int originalPage;
    public int originalPosition;
    public String packageName;
    public String title;
    /**
     * -1 means not inside a folder: the constructor starts it here, and save calls
     * FolderInfo.deleteAt only for items with this value.
     */
    public long folderId;
    /**
     * -1 means no slot; save skips its slot cleanup when either page or position is -1.
     */
    public int page;
    public int position;

    public AppInfo()
    {
        packageName = null;
        activityName = null;
        title = null;
        folderId = -1L;
        page = -1;
        position = -1;
        originalPage = -1;
        originalPosition = -1;
        isSystem = 0;
        icon = null;
    }

    /**
     * Copies field by field. new String throws NullPointerException if the source's packageName,
     * activityName or title is null, and the icon Bitmap reference is shared rather than
     * duplicated.
     */
    public AppInfo(AppInfo appinfo)
    {
        packageName = new String(appinfo.packageName);
        activityName = new String(appinfo.activityName);
        title = new String(appinfo.title);
        folderId = appinfo.folderId;
        page = appinfo.page;
        position = appinfo.position;
        originalPage = appinfo.originalPage;
        originalPosition = appinfo.originalPosition;
        isSystem = appinfo.isSystem;
        icon = appinfo.icon;
    }

    public static AppInfo createBoostItem()
    {
        Context context = LaucherApplication.getInstance();
        AppInfo appinfo = new AppInfo();
        appinfo.title = context.getResources().getString(R.color.dim_foreground_disabled_material_light);
        appinfo.itemType = TYPE_BOOST;
        appinfo.activityName = BOOST_KEY;
        appinfo.packageName = BOOST_KEY;
        appinfo.isSystem = 1;
        // A new ARGB_8888 bitmap starts fully transparent. It gives the item a non-null icon,
        // which save requires before it writes anything.
        appinfo.icon = Bitmap.createBitmap(ScreenMetrics.getBitmapWidth(), ScreenMetrics.getBitmapHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        return appinfo;
    }

    public static ArrayList loadAll(Context context)
    {
        ArrayList arraylist;
        // No selection is given, so every row of the table is read.
        Cursor cursor = context.getContentResolver().query(Provider.APP_INFO_URI, COLUMNS, null, null, null);
        arraylist = null;
        // Returns null, not an empty list, when the query gives no cursor or no rows, so callers
        // must handle null.
        if(cursor != null)
        {
            boolean flag = cursor.moveToFirst();
            arraylist = null;
            if(flag)
            {
                arraylist = new ArrayList();
                do
                {
                    AppInfo appinfo = new AppInfo();
                    appinfo.title = cursor.getString(cursor.getColumnIndex("title"));
                    appinfo.packageName = cursor.getString(cursor.getColumnIndex("package"));
                    appinfo.activityName = cursor.getString(cursor.getColumnIndex("activity"));
                    appinfo.folderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
                    appinfo.isSystem = cursor.getInt(cursor.getColumnIndex("issystem"));
                    appinfo.page = cursor.getInt(cursor.getColumnIndex("page"));
                    appinfo.position = cursor.getInt(cursor.getColumnIndex("position"));
                    // The slot as loaded is kept apart from page and position, so later edits to
                    // those can be compared against it.
                    appinfo.originalPage = appinfo.page;
                    appinfo.originalPosition = appinfo.position;
                    byte abyte0[] = cursor.getBlob(cursor.getColumnIndex("icon"));
                    // Icons are stored as the PNG bytes written by toPngBytes and are decoded back
                    // into a Bitmap here.
                    appinfo.icon = BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length);
                    arraylist.add(appinfo);
                } while(cursor.moveToNext());
                cursor.close();
            } else
            {
                cursor.close();
            }
        }
        return arraylist;
    }

    public static void deleteItemsAt(Context context, int page, int position, long folderId)
    {
        ContentResolver contentresolver = context.getContentResolver();
        // The numbers are joined straight into the selection. For example, page 2, position 5 and
        // folderId -1 give "page=2 and position=5 and folder_id=-1", so every row in that slot is
        // removed whatever its package.
        String s = "page=" + page + " and position=" + position + " and folder_id=" + folderId;
        contentresolver.delete(Provider.APP_INFO_URI, s, null);
    }

    // Inserts or updates the item, then removes any other item occupying the same slot.
    public static void save(Context context, AppInfo appinfo)
    {
        if(appinfo != null)
        {
            // Items without an icon are never stored, since the insert path needs icon bytes.
            if(appinfo.icon == null)
                return;
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("title", appinfo.title);
            contentvalues.put("package", appinfo.packageName);
            contentvalues.put("activity", appinfo.activityName);
            contentvalues.put("folder_id", Long.valueOf(appinfo.folderId));
            contentvalues.put("issystem", Integer.valueOf(appinfo.isSystem));
            contentvalues.put("page", Integer.valueOf(appinfo.page));
            contentvalues.put("position", Integer.valueOf(appinfo.position));
            ContentResolver contentresolver = context.getContentResolver();
            // An existing row is found by the package and activity pair, bound as arguments so the
            // names need no escaping.
            String s = (new StringBuilder()).append("package=?").append(" and ").append("activity").append("=?").toString();
            String as[] = {
                appinfo.packageName, appinfo.activityName
            };
            Cursor cursor = contentresolver.query(Provider.APP_INFO_URI, COLUMNS, s, as, null);
            // A null cursor counts as no match: the item is inserted with its icon, and the slot
            // cleanup below does not run.
            if(cursor == null)
            {
                contentvalues.put("icon", toPngBytes(appinfo.icon));
                contentresolver.insert(Provider.APP_INFO_URI, contentvalues);
            } else
            {
                // The update path leaves the icon column out, so an existing row keeps its stored
                // icon; only a new row gets PNG bytes.
                if(cursor.getCount() != 0)
                    contentresolver.update(Provider.APP_INFO_URI, contentvalues, s, as);
                else
                {
                    contentvalues.put("icon", toPngBytes(appinfo.icon));
                    contentresolver.insert(Provider.APP_INFO_URI, contentvalues);
                }
                cursor.close();
                if(appinfo.page != -1 && appinfo.position != -1)
                {
                    // For page 1, position 3 and folderId -1 this builds "page=1 and position=3
                    // and folder_id=-1 and package!=? and activity!=?" with the same two
                    // arguments. It deletes rows in the slot whose package and activity both
                    // differ from this item, so a row sharing either name is kept.
                    String s1 = (new StringBuilder()).append("page=").append(appinfo.page).append(" and ").append("position").append("=").append(appinfo.position).append(" and ").append("folder_id").append("=").append(appinfo.folderId).append(" and ").append("package").append("!=?").append(" and ").append("activity").append("!=?").toString();
                    contentresolver.delete(Provider.APP_INFO_URI, s1, as);
                    // Only for a top-level slot are the same page and position also passed to
                    // FolderInfo.deleteAt.
                    if(appinfo.folderId == -1L)
                        FolderInfo.deleteAt(context, appinfo.page, appinfo.position);
                }
            }
        }
        return;
    }

    private static byte[] toPngBytes(Bitmap bitmap)
    {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        // PNG is lossless, so the compressor ignores the quality value of 100.
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);
        byte abyte0[] = bytearrayoutputstream.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, and the bytes are already copied out, so
        // both exits return the same array.
        try
        {
            bytearrayoutputstream.close();
            return abyte0;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return abyte0;
    }

    public static AppInfo createWallpaperItem()
    {
        AppInfo appinfo;
        Context context = LaucherApplication.getInstance();
        appinfo = new AppInfo();
        // Built like createBoostItem, with its own title resource, type code and key.
        appinfo.title = context.getResources().getString(R.color.material_grey_300);
        appinfo.itemType = TYPE_WALLPAPER;
        appinfo.activityName = WALLPAPER_KEY;
        appinfo.packageName = WALLPAPER_KEY;
        appinfo.isSystem = 1;
        appinfo.icon = Bitmap.createBitmap(ScreenMetrics.getBitmapWidth(), ScreenMetrics.getBitmapHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        return appinfo;
    }

    public static AppInfo createHomeSettingItem()
    {
        Context context = LaucherApplication.getInstance();
        AppInfo appinfo = new AppInfo();
        appinfo.title = context.getResources().getString(R.color.primary_material_light);
        appinfo.itemType = TYPE_HOME_SETTING;
        appinfo.activityName = HOME_SETTING_KEY;
        appinfo.packageName = HOME_SETTING_KEY;
        appinfo.isSystem = 1;
        appinfo.icon = Bitmap.createBitmap(ScreenMetrics.getBitmapWidth(), ScreenMetrics.getBitmapHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        return appinfo;
    }

    public static boolean isBoostEnabled()
    {
        // The boost key is passed as both package and activity, matching how createBoostItem
        // builds the item; the two methods below do the same with their own keys.
        return AppRepository.getInstance().isEnabled(BOOST_KEY, BOOST_KEY);
    }

    public static boolean isWallpaperEnabled()
    {
        return AppRepository.getInstance().isEnabled(WALLPAPER_KEY, WALLPAPER_KEY);
    }

    public static boolean isHomeSettingEnabled()
    {
        return AppRepository.getInstance().isEnabled(HOME_SETTING_KEY, HOME_SETTING_KEY);
    }

    static 
    {
        // Type codes 1 to 8 each mark one kind of item in itemType. The three string keys double
        // as package and activity names for the built-in items.
        TYPE_MESSAGING = 1;
        TYPE_PHONE = 2;
        TYPE_BOOST = 3;
        TYPE_CALENDAR = 4;
        TYPE_CLOCK = 5;
        TYPE_CONTACT = 6;
        TYPE_WALLPAPER = 7;
        TYPE_HOME_SETTING = 8;
        BOOST_KEY = "boost";
        WALLPAPER_KEY = "wallpaper";
        HOME_SETTING_KEY = "home.setting";
    }
}
