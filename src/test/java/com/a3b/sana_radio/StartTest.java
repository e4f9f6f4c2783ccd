/*
 * Robolectric tests of launching the app: one where the settings arrive and the stream reaches
 * READY, and one with StubServer stopped. rowText reads a label from the first row of the start
 * list. The second test restarts StubServer in finally, so later tests find it running.
 */
package com.a3b.sana_radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * getChildAt(0) is the first laid-out row; with no rows it is null and findViewById throws.
     */
    private static TextView rowText(MainActivity a, int id) {
        ListView list = a.findViewById(R.id.lstVw_dial_data);
        return list.getChildAt(0).findViewById(id);
    }

    /** The start screen lists the station, and the settings fetched give it its address. */
    @Test
    public void launchShowsStationAndFetchesSettings() throws Exception {
        MainActivity a = AppRun.started();
        assertFalse(a.getSupportActionBar().isShowing());
        assertEquals("Sanaa Radio", rowText(a, R.id.LbT1).getText().toString());
        // The banner container must hold exactly one view, the ad.
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.banner_container)).getChildCount());

        // Waits until the player reports STATE_READY.
        AppRun.idleUntilState(ExoPlayer.STATE_READY);
        assertEquals(StubServer.STREAM_URL, Globalvar.GetPref(a, "radio_url"));
        assertEquals("2", Globalvar.GetPref(a, "ad_tmr"));
        assertEquals(StubServer.STREAM_URL, rowText(a, R.id.LbT3).getText().toString());
        // While the stream plays, the play button shows the stop picture.
        assertEquals(R.drawable.stop, AppRun.shows(MainActivity.fab_play));
    }

    /** Settings with the server down: nothing is stored, the station is listed with no address, nothing plays. */
    @Test
    public void serverDownKeepsAppUsable() throws Exception {
        try {
            MainActivity a = AppRun.launch(false);
            // Waits up to 10 s until getWdata_ has logged doInBackground, so the checks see the
            // failed fetch's outcome and not a race.
            AppRun.idleUntil(() -> AppRun.logged("getWdata_", "doInBackground"), 10000);
            assertEquals("", Globalvar.GetPref(a, "radio_url"));
            assertEquals("Sanaa Radio", rowText(a, R.id.LbT1).getText().toString());
            assertEquals("", rowText(a, R.id.LbT3).getText().toString());
            // With no address the player never leaves STATE_IDLE.
            assertEquals(ExoPlayer.STATE_IDLE, glb_exoplay.md_player.getPlaybackState());
            assertEquals(View.VISIBLE, MainActivity.fab_play.getVisibility());
        } finally {
            StubServer.start();
        }
    }
}
