/*
 * Downloads ten randomly chosen background images on a background thread and copies them into the
 * app's private storage as images/bck1.jpg to bck10.jpg. The constructor raises
 * MainActivity.get_file_task_bck and fixes the ten URLs. doInBackground fetches them in order into
 * files/temp, copies each with Globalvar.CopyFromTmp2Images, and messages the activity after each
 * one. The loop checks MainActivity.keep_dwn_loop on every pass, and onPostExecute lowers the flag
 * and sends a closing message. FrgPlay later reads the resulting bck files.
 */
package com.a3b.sana_radio;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DownloadFileAsync_bck extends AsyncTask<String, String, String> {

    private static String TAG = "DownloadFileAsync_bck";
    MainActivity mActivity;
    int current = 0;
    /**
     * The length sets the number of downloads and matches the ten background names bck1..bck10
     * that FrgPlay picks from.
     */
    String[] paths = new String[10];
    String fNewPath;

    /**
     * Set by each attempt and shown only in the onPostExecute log, so it holds the last attempt's
     * outcome.
     */
    boolean err_ = false;

    public DownloadFileAsync_bck(MainActivity context) {

        mActivity = context;

        // Raised on construction and cleared only in onPostExecute.
        mActivity.get_file_task_bck = true;
        // Pick 10 distinct random backgrounds out of 8 groups of 10
        List<Integer> pic_nums = new ArrayList<Integer>();
        for(int i = 0; i < 8 * 10; i++){
            pic_nums.add(i);
        }
        // The first ten shuffled entries are distinct indices in 0..79; paths.length must not
        // exceed 80.
        Collections.shuffle(pic_nums);

        for (int k = 0; k < paths.length; k++) {

            paths[k] = GetPicNm(pic_nums.get(k));

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected String doInBackground(String... f_url) {
        int count;

        int tRows = paths.length;

        // A failed download leaves current unchanged, so the same index is retried a second later
        // until it loads or keep_dwn_loop is turned off.
        while (current < tRows) {
            // Read before every attempt and retry, so turning keep_dwn_loop off stops the loop
            // after the current download or sleep.
            if(!mActivity.keep_dwn_loop)
                break;

            try {

                Log.d(TAG, "Current:  " +  current + "tRows: " + tRows + "1");

                File mdir = new File(mActivity.getFilesDir() + "/temp/");
                if (!mdir.exists()) {
                    mdir.mkdirs();
                }

                File i_mdir = new File(mActivity.getFilesDir() + "/images/");
                if (!i_mdir.exists()) {
                    i_mdir.mkdirs();
                }

                // 1-based naming: current 0 writes temp/bck1.jpg.
                String img = mActivity.getFilesDir() + "/temp/bck" + (current + 1) + ".jpg";

                String url = paths[current];

                Log.d(TAG, url  + "," + img);

                URL aURL = new URL(url);

                // Both streams are closed even on failure; an exception leaves current unchanged,
                // and the next try truncates the partial temp file.
                try (InputStream input = new BufferedInputStream(aURL.openStream(), 512);
                     OutputStream output = new FileOutputStream(img)) {

                    byte data[] = new byte[512];
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    err_ = false;

                    output.flush();
                }


                // The increment happens only after a full write, so the copy target below uses
                // current directly: current 0 becomes temp/bck1.jpg and then images/bck1.jpg.
                current ++;

                Log.d(TAG, "while :img: " + img  + ",keep_loop:" + mActivity.keep_dwn_loop);

                String imgFile = mActivity.getFilesDir() + "/images/bck" + current + ".jpg";


                Log.d(TAG, " CopyFromTmp2Images imgFile:" + imgFile);
                // A failing copy still counts as done, because current was already advanced.
                Globalvar.CopyFromTmp2Images(mActivity, img, imgFile);


                // The third argument is the number of backgrounds finished so far.
                mActivity.Snd_mHandlerMsg(72000, 2, current);

            } catch (Exception e) {

                err_ = true;
                Log.d(TAG, e.toString());
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    Log.d(TAG, ie.toString());
                }
            }

        }


        return null;
    }



    @Override
    protected void onProgressUpdate(String... progress) {
    }

    @Override
    protected void onPostExecute(String unused) {

        // Runs on the UI thread after the loop finishes or is stopped.
        mActivity.get_file_task_bck = false;

        mActivity.Snd_mHandlerMsg(71000, 1, 0);

        Log.d(TAG, "onPostExecute : 1 err_: " + err_);
    }


    // Maps an index to a group folder (10 images each) and an image number
    public static String GetPicNm(int m){

        String res = "";
        try
        {
            // Example: m = 37 gives dir_num 37/10+1 = 4 and rnd_num 37%10+1 = 8, so 0..79 spans
            // groups 1..8 and images 1..10.
            int dir_num = (m / 10) + 1;
            int rnd_num = (m % 10) + 1;

            res = "http://www.radio-images.example/and_img/bck_img/g" + dir_num + "/rd_bck" + rnd_num + ".jpg";

        }
        catch(Exception e)
        {
            Log.d(TAG, e.toString());
        }

        Log.d(TAG, "res:" + res + ",m:" + m);


        return res;
    }



}
