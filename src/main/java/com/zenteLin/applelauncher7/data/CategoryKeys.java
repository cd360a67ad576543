package com.zenteLin.applelauncher7.data;

/**
 * The package names that AppCategory registers under each category label, as plain data. Each
 * label's list is split over several arrays.
 */
class CategoryKeys
{
    // Social
    static final String[] SHORTCUTS_APPS_FIRST = { "com.facebook.katana", "com.facebook.orca", "com.facebook.lite" };
    static final String[] SHORTCUTS_APPS_SECOND = { "com.twitter.android", "com.instagram.android", "com.snapchat.android" };
    static final String[] SHORTCUTS_APPS_THIRD = { "com.whatsapp", "org.telegram.messenger", "com.viber.voip" };
    static final String[] SHORTCUTS_APPS_FOURTH = { "com.linkedin.android", "com.pinterest", "com.skype.raider" };
    // Tools
    static final String[] LIGHT_APPS_FIRST = { "com.android.calculator2", "com.google.android.calculator" };
    static final String[] LIGHT_APPS_SECOND = { "com.android.documentsui", "com.google.android.apps.nbu.files" };
    static final String[] LIGHT_APPS_THIRD = { "com.android.settings", "com.android.vending" };
    static final String[] LIGHT_APPS_FOURTH = { "com.android.soundrecorder", "com.google.android.apps.translate" };
    // Entertainment
    static final String[] BACKGROUND_APPS_FIRST = { "com.google.android.youtube", "com.netflix.mediaclient" };
    static final String[] BACKGROUND_APPS_SECOND = { "com.spotify.music", "com.soundcloud.android" };
    static final String[] BACKGROUND_APPS_THIRD = { "com.android.music", "com.google.android.music" };
    static final String[] BACKGROUND_APPS_FOURTH = { "tv.twitch.android.app", "com.zhiliaoapp.musically" };
    // Photography
    static final String[] DISABLED_DARK_APPS_FIRST = { "com.android.camera", "com.android.camera2" };
    static final String[] DISABLED_DARK_APPS_SECOND = { "com.android.gallery3d", "com.google.android.apps.photos" };
    static final String[] DISABLED_DARK_APPS_THIRD = { "com.adobe.lrmobile", "com.niksoftware.snapseed" };
    // Productivity
    static final String[] DISABLED_LIGHT_APPS_FIRST = { "com.google.android.gm", "com.android.email" };
    static final String[] DISABLED_LIGHT_APPS_SECOND = { "com.google.android.apps.docs", "com.google.android.keep" };
    static final String[] DISABLED_LIGHT_APPS_THIRD = { "com.microsoft.office.word", "com.evernote" };
    // Travel
    static final String[] INVERSE_DARK_APPS_FIRST = { "com.google.android.apps.maps", "com.waze" };
    static final String[] INVERSE_DARK_APPS_SECOND = { "com.ubercab", "com.airbnb.android" };
    static final String[] INVERSE_DARK_APPS_THIRD = { "com.booking", "com.tripadvisor.tripadvisor" };
    // Games
    static final String[] INVERSE_LIGHT_APPS_FIRST = { "com.king.candycrushsaga", "com.supercell.clashofclans" };
    static final String[] INVERSE_LIGHT_APPS_SECOND = { "com.rovio.angrybirds", "com.kiloo.subwaysurf" };
    static final String[] INVERSE_LIGHT_APPS_THIRD = { "com.mojang.minecraftpe", "com.imangi.templerun2" };
    static final String[] INVERSE_LIGHT_APPS_FOURTH = { "com.halfbrick.fruitninja", "com.outfit7.mytalkingtomfree" };
    // Shopping
    static final String[] FOREGROUND_DARK_APPS_FIRST = { "com.amazon.mShop.android.shopping", "com.ebay.mobile" };
    static final String[] FOREGROUND_DARK_APPS_SECOND = { "com.alibaba.aliexpresshd", "com.contextlogic.wish" };
    // News
    static final String[] CLOSE_DIALOG_APPS_FIRST = { "com.google.android.apps.magazines", "flipboard.app" };
    static final String[] CLOSE_DIALOG_APPS_SECOND = { "com.cnn.mobile.android.phone", "bbc.mobile.news.ww" };
    // Finance
    static final String[] FOREGROUND_LIGHT_APPS_FIRST = { "com.paypal.android.p2pmobile", "com.google.android.apps.walletnfcrel" };
    static final String[] FOREGROUND_LIGHT_APPS_SECOND = { "com.squareup.cash", "com.venmo" };
}
