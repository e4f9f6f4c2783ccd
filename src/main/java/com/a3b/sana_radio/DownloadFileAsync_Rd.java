/*
 * Downloads ten randomly chosen radio images from a web server on a background thread and copies
 * each one into the app's private storage. The constructor marks the task as running through
 * MainActivity.get_file_task_rd and fixes all ten URLs up front. doInBackground fetches them in
 * order into files/temp, then passes each to Globalvar.CopyFromTmp2Images to be placed in
 * files/images, and messages the activity after each success. MainActivity.keep_dwn_loop is read
 * on every pass, and onPostExecute clears the running flag and sends one final message.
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

class DownloadFileAsync_Rd  extends AsyncTask<String, String, String> {


    private static String TAG = "DownloadFileAsync_Rd";
    MainActivity mActivity;
    int current = 0;
    /**
     * The array length sets how many downloads run (tRows), and entry k ends up as file
     * rd(k+1).png.
     */
    String[] paths = new String[10];

    /**
     * Set after each attempt and read only by the log line in onPostExecute, so it reflects the
     * last attempt alone.
     */
    boolean err_ = false;

    public DownloadFileAsync_Rd(MainActivity context) {

        mActivity = context;

        // Raised as soon as the task is constructed and cleared only in onPostExecute.
        mActivity.get_file_task_rd = true;
        // Pick 10 distinct random images out of 12 groups of 12
        List<Integer> pic_nums = new ArrayList<Integer>();
        for(int i = 0; i < 12 * 12; i++){
            pic_nums.add(i);
        }
        // Taking the first paths.length entries of a shuffled list gives distinct indices, which
        // requires paths.length to be at most 144.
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
            // Checked before every attempt, retries included, so clearing keep_dwn_loop ends the
            // loop within one download or one sleep; onPostExecute still runs because the method
            // returns normally.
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

                // Names are 1-based, so current 0 writes temp/rd1.png.
                String img = mActivity.getFilesDir() + "/temp/rd" + (current + 1) + ".png";

                String url = paths[current];

                Log.d(TAG, url  + "," + img);

                URL aURL = new URL(url);

                // Try-with-resources closes both streams even when a read fails; any exception
                // skips the increment below, and FileOutputStream truncates the partial file on
                // the next try.
                try (InputStream input = new BufferedInputStream(aURL.openStream(), 512);
                     OutputStream output = new FileOutputStream(img)) {

                    byte data[] = new byte[512];
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    err_ = false;

                    output.flush();
                }


                // After the increment, current equals the 1-based number of the file just written,
                // so imgFile uses it without +1: current 0 gives temp/rd1.png and then
                // images/rd1.png.
                current ++;

                Log.d(TAG, "while :img: " + img  + ",keep_loop:" + mActivity.keep_dwn_loop);

                String imgFile = mActivity.getFilesDir() + "/images/rd" + current + ".png";



                Log.d(TAG, " CopyFromTmp2Images imgFile:" + imgFile);
                // If the copy throws, current has already advanced, so this image is not
                // downloaded again; only the one-second sleep follows.
                Globalvar.CopyFromTmp2Images(mActivity, img, imgFile);


                // The third argument is current, the count of images finished so far.
                mActivity.Snd_mHandlerMsg(72000, 1, current);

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

        // Runs on the UI thread once the loop ends, whether all ten loaded or the loop was
        // stopped.
        mActivity.get_file_task_rd = false;

        mActivity.Snd_mHandlerMsg(71000, 2, 0);

        Log.d(TAG, "onPostExecute :2 err: " + err_);
    }

    // Maps an index to a group folder (12 images each) and an image number
    public static String GetPicNm(int m){

        String res = "";
        try
        {
            // Example: m = 25 gives dir_num 25/12+1 = 3 and rnd_num 25%12+1 = 2, so indices 0..143
            // cover groups 1..12 and images 1..12.
            int dir_num = (m / 12) + 1;
            int rnd_num = (m % 12) + 1;

            res = "http://www.radio-images.example/and_img/radio_img/grp" + dir_num + "/rd" + rnd_num + ".png";

        }
        catch(Exception e)
        {
            Log.d(TAG, e.toString());
        }

        Log.d(TAG, "res:" + res + ",m:" + m);


        return res;
    }


}
