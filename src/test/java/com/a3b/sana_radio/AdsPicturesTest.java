/*
 * These Robolectric tests cover banner and interstitial ads and picture downloads, each starting
 * the app through AppRun.launch. idleFor moves the main looper's clock so the 110-second timer
 * fires without real waiting, while awaitDownloads waits in real time for work on other threads.
 * Preferences persist across launches within one test, but AppRun resets the static flags on each
 * launch. That split lets the second launch see the banner choice change.
 */
package com.a3b.sana_radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsPicturesTest {
    /**
     * The two flags are cleared when the background and radio picture tasks end. The dt_ins_b
     * preference must also read "1", within 20 s of real time.
     */
    private static void awaitDownloads(MainActivity a) throws InterruptedException {
        AppRun.idleUntil(() -> !MainActivity.get_file_task_bck && !MainActivity.get_file_task_rd
                && Globalvar.GetPref(a, "dt_ins_b").equals("1"), 20000);
    }

    /** The banner network alternates per launch; the 110-s timer shows Audience Network's interstitial first. */
    @Test
    public void bannerAlternatesAndInterstitialShows() throws Exception {
        MainActivity a = AppRun.launch();
        // Running the posted main-looper tasks lets the banner be added to its container before it
        // is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((LinearLayout) a.findViewById(R.id.banner_container)).getChildAt(0) instanceof com.facebook.ads.AdView);
        // After the first launch bnr reads "1"; after the second launch in the same test it reads
        // "2", because the preference survives relaunch.
        assertEquals("1", Globalvar.GetPref(a, "bnr"));
        assertTrue(glb_facebookAd1.full_rdy && glb_admobAd1.full_rdy);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110));
        assertTrue(AppRun.logged("face_ad_", "Interstitial ad displayed."));
        assertTrue(glb_facebookAd1.full_rdy);
        // launch sets both download flags to false, so waiting here keeps a download still running
        // from the first launch from being hidden by that reset.
        awaitDownloads(a);

        MainActivity b = AppRun.launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((LinearLayout) b.findViewById(R.id.banner_container)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals("2", Globalvar.GetPref(b, "bnr"));

        // the timer ends with the activity
        AppRun.ctl.pause().stop().destroy();
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110));
        assertFalse(AppRun.logged("AdUtil_ad_", "onFinish"));
    }

    /** An ad1 of "0" stops Audience Network's interstitial loading. */
    @Test
    public void ad1OffStopsAudienceNetworkInterstitial() throws Exception {
        // The value is stored before launch because launch reads it; the application context
        // shares the package-named preferences file with the activity.
        Globalvar.PutPref(RuntimeEnvironment.getApplication(), "ad1", "0");
        AppRun.launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(glb_facebookAd1.full_rdy);
        // glb_admobAd1 still becomes ready, so ad1 only affects glb_facebookAd1.
        assertTrue(glb_admobAd1.full_rdy);
    }

    /** On a fresh install the first timer fetches 10 backgrounds and 10 radio pictures, then uses them. */
    @Test
    public void firstTimerFetchesPictures() throws Exception {
        MainActivity a = AppRun.launch();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        ((TextView) a.findViewById(R.id.txt1)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110));
        awaitDownloads(a);
        for (int i = 1; i <= 10; i++) {
            // length() is 0 for a missing file, so each check fails if any of the ten pictures is
            // absent or empty.
            assertTrue(new File(a.getFilesDir(), "images/bck" + i + ".jpg").length() > 0);
            assertTrue(new File(a.getFilesDir(), "images/rd" + i + ".png").length() > 0);
        }
        assertTrue(shown.contains("Fetching Images: 50%"));
        // the replacement server's pictures are 64x64, the bundled backgrounds 90x160
        BitmapDrawable bck = (BitmapDrawable) a.findViewById(R.id.cnst_top).getBackground();
        // A width of 90 would mean the bundled background is still shown instead of a downloaded
        // one.
        assertEquals(64, bck.getBitmap().getWidth());
    }

    /** Picture downloads with their host down: they retry until the third timer after their start turns keep_dwn_loop off, then end. */
    @Test
    public void downloadsEndWhenHostIsDown() throws Exception {
        // With StubServer stopped, every picture request fails and the tasks keep retrying.
        AppRun.launch(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110));
        assertTrue(MainActivity.get_file_task_bck && MainActivity.get_file_task_rd);
        // The first 110 s plus these 340 s make 450 s. That covers three more 110-second periods
        // (330 s) after the tasks start, with 10 s to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(340));
        // The tasks see keep_dwn_loop only on their own threads, so the looper is idled in real
        // time for up to 5 s until both flags clear.
        AppRun.idleUntil(() -> !MainActivity.get_file_task_bck && !MainActivity.get_file_task_rd, 5000);
    }
}
