/*
 * Shared launch and wait helpers for the Robolectric tests. launch resets the static fields the
 * app keeps between launches in one JVM, starts or stops StubServer, and builds MainActivity
 * through a controller kept in ctl for later teardown. idleUntil and idleUntilState combine
 * running the main looper with real-time waiting, because streams and downloads progress on other
 * threads. logged, resId and shows read Robolectric's log and drawable shadows so tests can check
 * output and shown icons.
 */
package com.a3b.sana_radio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/** Test helper: launches MainActivity as Android would, on a fresh process's statics. */
final class AppRun {
    /** The last launch's controller, to pause, stop and destroy it as Android would. */
    static ActivityController<MainActivity> ctl;

    static MainActivity launch() throws Exception {
        return launch(true);
    }

    /**
     * Stopping the player before clearing ply_rdy keeps a stream from an earlier launch from
     * playing into the new one.
     */
    static MainActivity launch(boolean serverUp) throws Exception {
        if (serverUp) StubServer.start();
        else StubServer.stop();
        if (glb_exoplay.md_player != null) glb_exoplay.md_player.stop();
        glb_exoplay.ply_rdy = false;
        MainActivity.bFav = false;
        MainActivity.srch_txt = "";
        MainActivity.frgmnt_id = 0;
        MainActivity.sel_id = 0;
        MainActivity.rd_url = "";
        // keep_dwn_loop true and a zero timer count make picture downloads behave as on a first
        // start.
        MainActivity.keep_dwn_loop = true;
        MainActivity.get_img_loop_timer = 0;
        MainActivity.get_file_task_bck = false;
        MainActivity.get_file_task_rd = false;
        glb_facebookAd1.full_rdy = false;
        glb_admobAd1.full_rdy = false;
        Globalvar.lst_pos = 0;
        Globalvar.shwAd = false;
        BinderData.pos = 0;
        // setup drives the activity through create, start and resume, as Android would before it
        // is shown.
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        return ctl.get();
    }

    /** Launches and waits until the start screen shows. */
    static MainActivity started() throws Exception {
        MainActivity a = launch();
        // The check needs both the fragment type and isResumed, so it passes only once the start
        // screen is actually shown, within 5 s.
        idleUntil(() -> a.fragment instanceof FrgStart && a.fragment.isResumed(), 5000);
        return a;
    }

    /** Runs the main looper until cond holds, for at most ms of real time. */
    static void idleUntil(BooleanSupplier cond, long ms) throws InterruptedException {
        // The condition is checked after idling at least once, even for ms of 0, and the test
        // fails with "timed out" only once the real-time deadline has passed. Sleeping 20 ms
        // between passes gives other threads time to post their results.
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void idleUntilState(int state) throws InterruptedException {
        // md_player must already exist; the wait allows 10 s of real time.
        idleUntil(() -> glb_exoplay.md_player.getPlaybackState() == state, 10000);
    }

    static boolean logged(String tag, String msg) {
        // This matches substrings in every entry for the tag since the last ShadowLog.clear, so
        // tests clear first when only new entries should count.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(msg));
    }

    static int resId(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /**
     * The result is compared with R.drawable ids, for example R.drawable.stop while a stream
     * plays.
     */
    static int shows(ImageView v) {
        return resId(v.getDrawable());
    }
}
