/*
 * Static helpers for a date check, a random pick of ten distinct numbers, image loading from a
 * file or a URL, and two background tasks. The tasks post handler messages 71000 and 73000 to the
 * activity. mnth_passed and CopyBckImgFilesTask share the "dt_ins" preference, which holds a month
 * and day as "MMdd". mnth_passed also tracks the app version in "v_code". IntAnim must run before
 * either task finishes, because both onPostExecute methods call mActivity.
 */
package com.a3b.sana_radio;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class glb_anim {

    private static String TAG = "anm_";
    public static boolean full_rdy = false;
    private static MainActivity mActivity;

    public static void IntAnim(MainActivity act) {
        try {
            mActivity = act;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Returns true when the stored date is too short, when the month differs and today's day is
     * later, or when the version code changed. Each true result stores today's MMdd as the new
     * start.
     */
    public static boolean mnth_passed(MainActivity act) {
        SimpleDateFormat sdf_mth = new SimpleDateFormat("MM");
        SimpleDateFormat sdf_day = new SimpleDateFormat("dd");

        String dt_month = sdf_mth.format(new Date());
        String df_day = sdf_day.format(new Date());

        Boolean res = false;
        try {
            int day = Integer.parseInt(df_day);
            Log.d(TAG, "mnth_passed: dt_mth+df_day :" + dt_month + df_day);

            String dt_p_v = Globalvar.GetPref(act, "dt_ins");
            Log.d(TAG, "mnth_passed: dt_p Pref :" + dt_p_v);
            // Any stored value shorter than four characters counts as passed.
            if (dt_p_v.length() < 4) {
                res = true;
            } else {

                String dd_s = dt_p_v.substring(2, 4);
                Log.d(TAG, "mnth_passed: dd_s:" + dd_s + "," + dt_p_v);
                int ddint_p_v = Integer.parseInt(dd_s);
                String mt_p = dt_p_v.substring(0, 2);
                Log.d(TAG, "mnth_passed: mt_p:" + mt_p);
                // The day matters only in a different month. With stored "0315", today "0420"
                // gives 20 > 15, true, and "0410" gives false. Any day in month 03 gives false.
                if (!mt_p.equalsIgnoreCase(dt_month)) {
                    res = (day > ddint_p_v);
                }
            }
            // A different version code forces true and records the new code. An unreadable stored
            // code throws, and the catch records the current code without changing res.
            if (BuildConfig.VERSION_CODE != Integer.parseInt(Globalvar.GetPref(act, "v_code"))) {
                Globalvar.PutPref(act, "v_code", BuildConfig.VERSION_CODE + "");
                res = true;
            }
        } catch (Exception e) {
            Globalvar.PutPref(act, "v_code", BuildConfig.VERSION_CODE + "");
            Log.e(TAG, "mnth_passed err :" + e.toString());
        }
        Log.d(TAG, "mnth_passed:res :" + res);
        if (res) {
            Globalvar.PutPref(act, "dt_ins", dt_month + df_day);
        }

        return res;
    }

    private static void SetVwBckFile(View vw, String vw_SrcFileName) {

        // Does nothing when the file is absent; a failure to build the drawable is only logged.
        File imgFile = new File(vw_SrcFileName);
        try {
            if (imgFile.exists()) {
                vw.setBackground(Drawable.createFromPath(imgFile.getAbsolutePath()));
            }
        } catch (Exception ex) {
            Log.e("SetImgFile", "" + ex.toString());
        }
    }

    /**
     * Shuffles 0..19 and joins the first ten, each preceded by an underscore, e.g. "_7_0_13_...";
     * the ten numbers never repeat. The removals afterwards change only the local list, not res.
     */
    public static String GetRnd10item() {
        String res = "";
        try {
            List<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < 20; i++) {
                list.add(i);
            }

            Collections.shuffle(list);
            for (int i = 0; i < 10; i++) {
                res += "_" + list.get(i);
            }
            Log.d(TAG, "shufll: " + list.toString());
            for (int i = 0; i < 10; i++) {
                list.remove(0);
            }

            Log.d(TAG, "remove: " + list.toString());
            Log.d(TAG, "res: " + res);
        } catch (Exception ex) {
            Log.d(TAG, ex.toString());
        }
        return res;
    }

    public static Drawable LoadImageFromWebOperations(String url) {
        // The URL's content must be an InputStream. Any failure, including a failed cast or a
        // network error, returns null.
        try (InputStream is = (InputStream) new URL(url).getContent()) {
            return Drawable.createFromStream(is, "src name");
        } catch (Exception e) {
            Log.d(TAG, "LoadImageFromWebOperations:" + e.toString());
            return null;
        }
    }

    public static class LoadWebImage extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG + " LoadWebImage : ", "onPreExecute");
        }

        @Override
        protected String doInBackground(String... p1) {
            Log.e(TAG + " LoadWebImage : ", "doInBackground");
            try {
                // rnd_pic1 falls in 0..59 and rnd_pic2 in 0..109; both are only logged.
                int rnd_pic1 = (int) (Math.random() * 6 * 10);
                int rnd_pic2 = (int) (Math.random() * 11 * 10);
                Log.e(TAG + " LoadWebImage : ", "rnd_pic1:" + rnd_pic1 + ",rnd_pic2:" + rnd_pic2);
            } catch (Exception ex) {
                Log.e(TAG + " LoadWebImage", "" + ex.toString());
            }
            return "";
        }

        @Override
        protected void onPostExecute(String p1) {
            // Posts 71000 whatever doInBackground returned.
            mActivity.Snd_mHandlerMsg(71000, 0, 0);
        }
    }

    public static class CopyBckImgFilesTask extends AsyncTask<String, Void, String> {

        int counter = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG + " CopyBckImgFilesTask : ", "onPreExecute");
        }

        @Override
        protected String doInBackground(String... p1) {
            Log.e(TAG + " CopyBckImgFilesTask : ", "doInBackground");
            String ret = "0";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
                String currentDateandTime = sdf.format(new Date());

                String dt_p = Globalvar.GetPref(mActivity, "dt_ins");
                Log.d(TAG + "_CopyBckImgFilesTask2:" + dt_p,
                        currentDateandTime);

                // A first run records today's MMdd and sets dt_ins_b to "0". Later runs leave
                // dt_ins as it is and set dt_ins_b to "1".
                if (dt_p.equalsIgnoreCase("")) {
                    Globalvar.PutPref(mActivity, "dt_ins", currentDateandTime);
                    Globalvar.PutPref(mActivity, "dt_ins_b", "0");
                } else {

                    // Throws when the formatted date is not a number, so control reaches the catch
                    // and returns "-1" before dt_ins_b is written.
                    Integer.parseInt(currentDateandTime);
                    Globalvar.PutPref(mActivity, "dt_ins_b", "1");
                }

            } catch (Exception ex) {
                Log.e(TAG + " CopyBckImgFilesTask", "" + ex.toString());
                ret = "-1";
            }
            return ret;
        }

        @Override
        protected void onPostExecute(String p1) {
            // Posts 73000 even when doInBackground returned "-1".
            mActivity.Snd_mHandlerMsg(73000, 0, 0);
        }
    }
}
