/*
 * Keeps a static, process-wide map from package names to category label strings and answers
 * lookups against it. registerCategories fills the map by calling putCategory once per key array.
 * Each call resolves one string resource through the application instance and stores it for every
 * package in the array. lookup, and find, which only delegates to it, read the map and wrap a hit
 * in a new AppCategory, or return null for an unknown package. The map starts empty, so lookups
 * return null until initialize or registerCategories has run; initialize does not use the context
 * it is given.
 */
package com.zenteLin.applelauncher7.data;

import android.content.Context;

import com.daasuu.ei.R;
import com.zenteLin.applelauncher7.LaucherApplication;

import java.util.HashMap;

public class AppCategory
{

    private static String DATABASE_NAME = "appcat.db";
    private static String TABLE_NAME = "t_app_category";
    /**
     * Raw map of package name to label String. It is static, so every caller shares one copy, and
     * a later put for the same package replaces the earlier label.
     */
    private static HashMap categoryMap = new HashMap();
    /**
     * Set to 1 on each object built by lookup; the no-argument constructor leaves it at 0.
     */
    public int matched;
    public String categoryName;
    public String packageName;

    public AppCategory()
    {
    }

    public static AppCategory find(String s)
    {
        return lookup(s);
    }

    public static void initialize(Context context)
    {
        registerCategories();
    }

    // Maps every package name in the array to the category label of the given resource.
    public static void putCategory(String as[], int i)
    {
        // The label is resolved once per call, before the loop, so every package in the array gets
        // the same String. The resources come from the application instance, not from a caller's
        // context.
        String s = LaucherApplication.getInstance().getResources().getString(i);
        for(int j = 0; j < as.length; j++)
            categoryMap.put(as[j], s);

    }

    public static void reset()
    {
    }

    public static AppCategory lookup(String s)
    {
        // A miss gives null here, and the method then returns null rather than an empty object, so
        // callers must check for null. For example, a registered package P with label L yields
        // matched=1, categoryName=L and packageName=P.
        String s1 = (String)categoryMap.get(s);
        AppCategory appcategory;
        if(s1 == null)
        {
            appcategory = null;
        } else
        {
            appcategory = new AppCategory();
            appcategory.matched = 1;
            appcategory.categoryName = s1;
            appcategory.packageName = s;
        }
        return appcategory;
    }

    public static void registerCategories()
    {
        // Several key arrays share one resource id and so one label. The calls run in this order,
        // so a package listed in two arrays keeps the label of the later call.
        putCategory(CategoryKeys.SHORTCUTS_APPS_FIRST, R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent);
        putCategory(CategoryKeys.SHORTCUTS_APPS_SECOND, R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent);
        putCategory(CategoryKeys.SHORTCUTS_APPS_THIRD, R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent);
        putCategory(CategoryKeys.SHORTCUTS_APPS_FOURTH, R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent);
        putCategory(CategoryKeys.LIGHT_APPS_FIRST, com.google.android.gms.R.id.light);
        putCategory(CategoryKeys.LIGHT_APPS_SECOND, com.google.android.gms.R.id.light);
        putCategory(CategoryKeys.LIGHT_APPS_THIRD, com.google.android.gms.R.id.light);
        putCategory(CategoryKeys.LIGHT_APPS_FOURTH, com.google.android.gms.R.id.light);
        putCategory(CategoryKeys.BACKGROUND_APPS_FIRST, android.support.v7.appcompat.R.color.background_material_light);
        putCategory(CategoryKeys.BACKGROUND_APPS_SECOND, android.support.v7.appcompat.R.color.background_material_light);
        putCategory(CategoryKeys.BACKGROUND_APPS_THIRD, android.support.v7.appcompat.R.color.background_material_light);
        putCategory(CategoryKeys.BACKGROUND_APPS_FOURTH, android.support.v7.appcompat.R.color.background_material_light);
        putCategory(CategoryKeys.DISABLED_DARK_APPS_FIRST, android.support.v7.appcompat.R.color.bright_foreground_disabled_material_dark);
        putCategory(CategoryKeys.DISABLED_DARK_APPS_SECOND, android.support.v7.appcompat.R.color.bright_foreground_disabled_material_dark);
        putCategory(CategoryKeys.DISABLED_DARK_APPS_THIRD, android.support.v7.appcompat.R.color.bright_foreground_disabled_material_dark);
        putCategory(CategoryKeys.DISABLED_LIGHT_APPS_FIRST, android.support.v7.appcompat.R.color.bright_foreground_disabled_material_light);
        putCategory(CategoryKeys.DISABLED_LIGHT_APPS_SECOND, android.support.v7.appcompat.R.color.bright_foreground_disabled_material_light);
        putCategory(CategoryKeys.DISABLED_LIGHT_APPS_THIRD, android.support.v7.appcompat.R.color.bright_foreground_disabled_material_light);
        putCategory(CategoryKeys.INVERSE_DARK_APPS_FIRST, android.support.v7.appcompat.R.color.bright_foreground_inverse_material_dark);
        putCategory(CategoryKeys.INVERSE_DARK_APPS_SECOND, android.support.v7.appcompat.R.color.bright_foreground_inverse_material_dark);
        putCategory(CategoryKeys.INVERSE_DARK_APPS_THIRD, android.support.v7.appcompat.R.color.bright_foreground_inverse_material_dark);
        putCategory(CategoryKeys.INVERSE_LIGHT_APPS_FIRST, android.support.v7.appcompat.R.color.bright_foreground_inverse_material_light);
        putCategory(CategoryKeys.INVERSE_LIGHT_APPS_SECOND, android.support.v7.appcompat.R.color.bright_foreground_inverse_material_light);
        putCategory(CategoryKeys.INVERSE_LIGHT_APPS_THIRD, android.support.v7.appcompat.R.color.bright_foreground_inverse_material_light);
        putCategory(CategoryKeys.INVERSE_LIGHT_APPS_FOURTH, android.support.v7.appcompat.R.color.bright_foreground_inverse_material_light);
        putCategory(CategoryKeys.FOREGROUND_DARK_APPS_FIRST, android.support.v7.appcompat.R.color.bright_foreground_material_dark);
        putCategory(CategoryKeys.FOREGROUND_DARK_APPS_SECOND, android.support.v7.appcompat.R.color.bright_foreground_material_dark);
        putCategory(CategoryKeys.CLOSE_DIALOG_APPS_FIRST, R.bool.abc_config_closeDialogWhenTouchOutside);
        putCategory(CategoryKeys.CLOSE_DIALOG_APPS_SECOND, R.bool.abc_config_closeDialogWhenTouchOutside);
        putCategory(CategoryKeys.FOREGROUND_LIGHT_APPS_FIRST, android.support.v7.appcompat.R.color.bright_foreground_material_light);
        putCategory(CategoryKeys.FOREGROUND_LIGHT_APPS_SECOND, android.support.v7.appcompat.R.color.bright_foreground_material_light);
    }
}
