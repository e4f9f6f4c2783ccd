/*
 * Static fields here are shared process-wide: other classes read and write them directly, and the
 * tests reset several of them before each launch. GetPref and PutPref keep string values in one
 * private preferences file named after the package. CreateDbDirs makes the data folder under the
 * app's files directory and records the database path in MainActivity.myDbFileFullName.
 * copyFileOrDirFromAssest and CopyFromTmp2Images both write through copy, which creates missing
 * parent folders. The last three methods start activities built from the package name and string
 * resources.
 */
package com.a3b.sana_radio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shared state and helpers: preferences, the app's data folder, asset and file copies, and the
 * share / rate / more-apps intents.
 */
public class Globalvar {
    private static String TAG = "Globalvar";
    public static String web_url = "";
    public static int lst_pos = 0;
    public static int radio_no = 0;
    public static int rd_fav = 0;
    public static int ivar2 = 0;
    public static boolean shwAd = false;
    public static boolean dbCrt = false;
    /**
     * The version the bundled database carries in its cfg row.
     */
    public static int db_ver = 1;
    public static Cursor dbhelper_rec;

    /**
     * An absent key yields "" rather than null, so callers can compare the result with equals
     * directly, as the tests do with "1".
     */
    public static String GetPref(Context ctx, String key) {
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    /**
     * commit writes before returning, so a GetPref call made straight after sees the new value.
     */
    public static void PutPref(Context ctx, String key, String val) {
        SharedPreferences.Editor edit = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).edit();
        edit.putString(key, val);
        edit.commit();
    }

    /**
     * mkdirs returns false when the folder already exists; the result is ignored, so a repeat call
     * only sets the same path again.
     */
    public static void CreateDbDirs(Context ctx) {
        File dir = new File(ctx.getFilesDir(), MainActivity.dwn_folder);
        dir.mkdirs();
        MainActivity.myDbFileFullName = dir + "/" + MainActivity.DB_NAME;
    }

    /**
     * Copies the asset name, a file or a folder of files, into files/folder/ under the same name.
     */
    public static void copyFileOrDirFromAssest(String name, Context ctx, String folder) {
        try {
            // A file asset lists no children, so an empty list is treated as a file and copied.
            // The destination keeps the asset path, so a folder "images" holding a.png ends up at
            // files/folder/images/a.png.
            String[] children = ctx.getAssets().list(name);
            if (children == null || children.length == 0) {
                copy(ctx.getAssets().open(name), new File(ctx.getFilesDir() + "/" + folder, name));
            } else {
                // Each recursive call has its own try, so one child that fails to copy is logged
                // and its siblings are still copied.
                for (String child : children) copyFileOrDirFromAssest(name + "/" + child, ctx, folder);
            }
        } catch (IOException e) {
            Log.e(TAG, "copyFileOrDirFromAssest " + name + ": " + e.toString());
        }
    }

    /**
     * from and to are full file paths; a failure is logged here and no exception reaches the
     * caller.
     */
    public static void CopyFromTmp2Images(Context ctx, String from, String to) {
        try {
            copy(new FileInputStream(from), new File(to));
        } catch (IOException e) {
            Log.e(TAG, "CopyFromTmp2Images " + from + ": " + e.toString());
        }
    }

    /**
     * try-with-resources closes both the passed-in stream and the output, on success and on
     * failure, so callers must not reuse in. FileOutputStream truncates an existing target before
     * writing.
     */
    private static void copy(InputStream in, File to) throws IOException {
        // Creating the parent folders first lets callers name targets in folders that do not exist
        // yet.
        to.getParentFile().mkdirs();
        try (InputStream is = in; OutputStream os = new FileOutputStream(to)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) os.write(buf, 0, n);
        }
    }

    /**
     * The chooser is titled with the app name, and the shared text is the name followed by a store
     * link for this package on a new line.
     */
    public static void share_ap(Activity act) {
        String name = act.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, name + "\nhttps://play.google.com/store/apps/details?id=" + act.getPackageName());
        act.startActivity(Intent.createChooser(intent, name));
    }

    public static void rate_app(Activity act) {
        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + act.getPackageName())));
    }

    public static void show_google_play_apps(Activity act) {
        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + act.getString(R.string.publisher_name))));
    }
}
