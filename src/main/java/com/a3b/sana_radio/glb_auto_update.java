/*
 * Checks, some seconds after each call to Int, whether the store page lists a newer version name
 * than the installed one, and offers to open the store when it does. Int keeps the activity in a
 * static field and schedules ChkUpdate. ChkUpdate reads a saved counter and, while the counter is
 * below 8, starts ForceUpdateAsync. Its background step fetches the listed version through
 * getPlayStoreAppVersion and getAppVersion, and its main-thread step compares versions, updates
 * the counter and calls ConfrmUpdate. ChkUpdate and ConfrmUpdate read the stored activity, so Int
 * must run first.
 */
package com.a3b.sana_radio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class glb_auto_update {
    private static String TAG="auto_update";
    static MainActivity mActvity;
    public static void Int(MainActivity actvity) {
        mActvity = actvity;
        // The Handler binds to the calling thread's Looper, so Int needs a thread that has one;
        // ChkUpdate then runs on that thread 3200 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ChkUpdate();
            }
        }, 3200);
    }

    public  void call_getWeb(){
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat dt = new SimpleDateFormat("yyyyMMdd");
        String cdt=dt.format(new Date());
        // The yyyyMMdd text splits into a four-digit year and a month-day number equal to
        // month*100+day, so one range test on md covers month and day together.
        int y=Integer.parseInt(cdt.substring(0, 4));
        int md=Integer.parseInt(cdt.substring(4, 8));
        Log.d("call_getWeb:"  , y + ",md:" + md);
        if(y==2018 && md>=614 && md<=718){
            Log.d("call_getWeb:"  , "call asyncTask");

        }
    }



    public static void ChkUpdate() {
        PackageManager manager = mActvity.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(mActvity.getPackageName(), 0);
            String currentVersion = info.versionName;
            // Prefixing "0" keeps the parse valid for an empty stored value: "" becomes "0" (0),
            // and "5" becomes "05" (5).
            String m_c="0"+Globalvar.GetPref(mActvity,"update_c");
            int m=Integer.parseInt(m_c);
            Log.d(TAG,"m:" + m+",currentVersion:"+currentVersion);
            // onPostExecute adds 1 to the counter whenever the fetched name differs, and resets it
            // to 1 when the store version is not newer. Repeated prompts therefore stop the check:
            // a counter of 7 leads to a prompt and becomes 8, and later launches skip the check.
            if(m<8) {
                new ForceUpdateAsync(currentVersion,mActvity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG,e.toString());
            e.printStackTrace();

        }
    }

    /**
     * AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread, which
     * keeps the network read off the UI thread and lets the dialog be built on it.
     */
    private static class ForceUpdateAsync extends AsyncTask<String, String, String> {

        private String latestVersion;
        private String currentVersion;
        private Context context;

        public ForceUpdateAsync(String currentVersion, Context context){
            this.currentVersion = currentVersion;
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            String urlOfAppFromPlayStore = "https://play.google.com/store/apps/details?id="+context.getPackageName()+"&hl=en";

            Log.d(TAG,"doInBackground: "+ urlOfAppFromPlayStore );
            latestVersion = getPlayStoreAppVersion(urlOfAppFromPlayStore);

            try{
                Log.d(TAG,"---"+latestVersion);
            }catch (Exception e){
                e.printStackTrace();
                Log.e(TAG,e.toString());
            }

            return latestVersion;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d( TAG,currentVersion+","+latestVersion);
            // A null latestVersion means the page could not be read or parsed. An equal name,
            // ignoring case, means nothing to do. In both cases the counter is left unchanged.
            if (latestVersion != null && !currentVersion.equalsIgnoreCase(latestVersion)) {
                try {

                    // The dot-separated parts are compared as numbers from the left, a missing part
                    // counting as 0, so "1.3" is newer than "1.2.1". A non-digit in a compared part
                    // makes parseInt throw, which is logged and skips the prompt.
                    String[] c_parts = currentVersion.split("\\."), l_parts = latestVersion.split("\\.");
                    int v1 = 0, v2 = 0;
                    // The loop stops at the first differing part: "2.10" against "2.9" stops at
                    // i=1 with v1=10 and v2=9, so it is not newer.
                    for (int i = 0; v1 == v2 && i < Math.max(c_parts.length, l_parts.length); i++) {
                        v1 = i < c_parts.length ? Integer.parseInt(c_parts[i]) : 0;
                        v2 = i < l_parts.length ? Integer.parseInt(l_parts[i]) : 0;
                    }
                    String m_c="0"+Globalvar.GetPref(mActvity,"update_c");
                    int m=Integer.parseInt(m_c);
                    Globalvar.PutPref(mActvity,"update_c",""+(m+1));
                    Log.d(TAG,"v1,v2: " +v1+","+v2);
                    if(v2>v1) {
                        Log.d(TAG,"v2 > v1");
                        ConfrmUpdate();
                    }
                    else {
                        Globalvar.PutPref(mActvity,"update_c","1");

                    }
                }catch (Exception e){
                    Log.e("ForceUpdateAsync","onPostExecute:" +e.toString());
                }
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Returns capture group 1 of the first match, or null when nothing matches or the pattern
     * throws.
     */
    private static String getAppVersion(String pattern, String string) {
        try {
            Pattern p = Pattern.compile(pattern);
            if (p == null) return null;
            Matcher m = p.matcher(string);
            if (m == null) return null;
            if (m.find())
                return m.group(1);
        }catch (Exception e){
            Log.e(TAG,e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins the page's lines without separators, so the patterns below cannot rely on line breaks.
     * An IOException keeps whatever was read so far, and the parse then yields null.
     */
    private static String getPlayStoreAppVersion(String urlString) {
        StringBuilder sb = new StringBuilder();
        try {


            URLConnection urlConnection = new URL(urlString).openConnection();
            if (urlConnection == null) return null;
            urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
            try (BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                String s;
                while ((s = in.readLine()) != null)
                    sb.append(s);
            }

        } catch (IOException e) {
            Log.e(TAG,e.toString());
            e.printStackTrace();
        }

        // The first pattern captures the text after the "Current Version" label. The second, run
        // on that capture, returns the characters between htlgb"> and the next '<'.
        String s1 = "<div[^>]*?>Current\\sVersion</div><span[^>]*?>(.*?)><div[^>]*?>(.*?)><span[^>]*?>(.*?)</span>";

        String s2 ="htlgb\">([^<]*)</s";
        String hasil = getAppVersion(s1, sb.toString());
        if (hasil != null) hasil = getAppVersion(s2, hasil);
        else return null;

        return hasil;
    }
    private static void ConfrmUpdate() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mActvity.getPackageName()));

                        mActvity.startActivity(browserIntent);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };
        Log.d(TAG,"ConfrmUpdate");
        // Reached only from onPostExecute, so the dialog is built on the main thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActvity);
        builder.setMessage(mActvity. getString( R.string.new_updt_msg) )
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener)
                .show();

    }
}
