/*
 * Chooses which ad network serves the banner, flipping a stored preference so that successive
 * launches alternate, and runs a self-restarting countdown that shows a ready interstitial while
 * MainActivity is active. Initi must run first: it stores the MainActivity that start_bnr and the
 * timer callback use, and it starts the timer. Each timer cycle also advances MainActivity's image
 * loop counter and changes images, and it starts an image fetch when glb_anim.mnth_passed returns
 * true.
 */
package com.a3b.sana_radio;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.LinearLayout;

public class AdUtil {
    static MainActivity mAct;
    /**
     * "1" means AdMob serves the banner for this run; any other value means Facebook.
     */
    public static String admb_fc = "2";
    private static String TAG = "AdUtil_ad_";
    private static int ad_tmr_intrv = 3;
    private static CountDownTimer ad_Timer;

    public static void Initi(MainActivity mActivity) {
        mAct = mActivity;

        admb_fc = Globalvar.GetPref(mActivity, "bnr");
        Log.d(TAG, "GetPref admb_fc:" + admb_fc);

        // The stored value picks this run's network and the opposite is written back, so a "1" run
        // is followed by a "2" run and the reverse; an empty or unknown preference takes the else
        // branch and is set to "2".
        if (admb_fc.equalsIgnoreCase("1")) {
            glb_admobAd1.IntAdmob(mActivity, true);
            glb_facebookAd1.IntFacebook(mActivity, false);
            Globalvar.PutPref(mActivity, "bnr", "2");
        } else {
            glb_admobAd1.IntAdmob(mActivity, false);
            glb_facebookAd1.IntFacebook(mActivity, true);
            Globalvar.PutPref(mActivity, "bnr", "1");
            admb_fc = "2";
        }
        start_adFull_Timer(mActivity);
    }

    public static void start_bnr(LinearLayout L_inn) {
        Log.d(TAG, "start_bnr: " + admb_fc);
        if (admb_fc.equalsIgnoreCase("1")) { // Load Admob
            glb_admobAd1.loadBnr(1, mAct);
        } else {
            glb_facebookAd1.IntiBnr(L_inn, 2);
        }
    }

    private static void Load_Interstitial_Ads() {
        Log.d(TAG, "Load_Interstitial_Ads: ");
        if (!glb_admobAd1.full_rdy) {
            glb_admobAd1.LoadfullAd();
        }
        if (!glb_facebookAd1.full_rdy) {
            glb_facebookAd1.LoadfullAd();
        }
    }

    private static void ShowAdLoop() {
        Log.d(TAG, "ShowAdLoop: ");
        // Facebook wins when both interstitials are ready, and at most one ad is shown per call.
        if (glb_facebookAd1.full_rdy) {
            glb_facebookAd1.ShowAd();
        } else if (glb_admobAd1.full_rdy) {
            glb_admobAd1.ShowAd();
        }
    }

    public static void ShowFullAd() {
        Log.d(TAG, "ShowFullAd: active ");
        ShowAdLoop();
        // Each network whose interstitial is not ready is asked to load one, so the next cycle has
        // something to show.
        Load_Interstitial_Ads();
    }

    private static void read_ad_timer_interval(Context context) {
        String ss = Globalvar.GetPref(context, "ad_tmr");
        Log.d(TAG, "read_ad_timer_interval: Pref ad_tmr:" + ss);
        // Only a positive integer replaces the interval; an empty, zero, negative or unparsable
        // value keeps the previous one, initially 3.
        if (!ss.equalsIgnoreCase("")) {
            try {
                int ai = Integer.parseInt(ss);
                if (ai > 0) {
                    ad_tmr_intrv = ai;
                }
            } catch (Exception e) {
                Log.e(TAG, "ad_tmr_intrv = Integer.parseInt(ss):" + e.toString());
            }
        }
    }

    public static void start_adFull_Timer(final Context context) {
        cancel_ad_Timer();
        read_ad_timer_interval(context);
        // Whatever was read, the interval is fixed at 2 here, so each cycle lasts 2 * 55000 =
        // 110000 ms, with onTick logging every 18000 ms.
        ad_tmr_intrv = 2;
        int tm_slice = 1000 * 18;
        Log.d(TAG, "start_ad_Timer ad_tmr_intrv: " + ad_tmr_intrv + " ,tm_slice: " + tm_slice);
        ad_Timer = new CountDownTimer(ad_tmr_intrv * 55000, tm_slice) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick millisUntilFinished: " + millisUntilFinished + ",active:" + MainActivity.active);
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "onFinish: " + MainActivity.active);
                if (MainActivity.active) {
                    AdUtil.ShowFullAd();
                }
                // Restarting from onFinish makes the timer repeat until MainActivity.onDestroy
                // cancels it; the cancel at the top keeps only one timer alive.
                AdUtil.start_adFull_Timer(context);
                MainActivity.get_img_loop_timer++;
                // After three finished cycles keep_dwn_loop is cleared; the counter keeps rising,
                // but this check only ever clears the flag.
                if (MainActivity.get_img_loop_timer >= 3) {
                    MainActivity.keep_dwn_loop = false;
                }
                mAct.change_images();
                if (glb_anim.mnth_passed(mAct)) {
                    mAct.Start_Get_Images();
                }
            }
        }.start();
    }

    static void cancel_ad_Timer() {
        if (ad_Timer != null) {
            ad_Timer.cancel();
        }
    }
}
