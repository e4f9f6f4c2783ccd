package com.a3b.sana_radio;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the app's settings (radio_url, ad1, ad2, ad_tmr, ...) as key=value lines from the app's
 * host, stores each in preferences, then asks MainActivity to reload the list (60200).
 */
public class glb_getWdata {
    private static String TAG = "getWdata_";
    private static String cfg_url = "http://acme.example/and_cfg/sana_radio.txt";

    /**
     * typ, p1 and p2 are only logged; every call fetches cfg_url.
     */
    public static void call_getWeb(MainActivity act, int typ, String p1, String p2) {
        Log.d(TAG, "call_getWeb typ:" + typ + ",p1:" + p1 + ",p2:" + p2);
        new GetWebTask(act).execute(cfg_url);
    }

    private static class GetWebTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Holds the activity until the task ends, for PutPref and the reload message.
         */
        private MainActivity mActivity;

        GetWebTask(MainActivity act) {
            mActivity = act;
        }

        @Override
        protected Boolean doInBackground(String... url) {
            // All lines are read before any is stored, so a failed request stores nothing.
            List<String> lines = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url[0]).openStream()))) {
                String line;
                while ((line = in.readLine()) != null) lines.add(line);
            } catch (Exception e) {
                Log.e(TAG, "doInBackground " + url[0] + ": " + e.toString());
                return false;
            }
            for (String line : lines) {
                int eq = line.indexOf('=');
                // Lines without '=', or starting with '=', are skipped. The split is at the first
                // '=', so "a=b=c" stores key a with value "b=c", both trimmed.
                if (eq > 0) Globalvar.PutPref(mActivity, line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // Runs on the main thread, and reloads only after a successful read.
            if (ok) mActivity.Snd_mHandlerMsg(60200, 0, 0);
        }
    }
}
