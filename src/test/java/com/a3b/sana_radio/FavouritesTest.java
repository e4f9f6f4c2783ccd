/*
 * Favourite-star tests. The first taps a row's star and checks the row still shows its texts and
 * plays. The second toggles the start screen's favourites-only filter and checks its icon and list
 * count.
 */
package com.a3b.sana_radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A starred row redraws with its texts and still plays when tapped. */
    @Test
    public void starredRowKeepsTextsAndPlays() throws Exception {
        MainActivity a = AppRun.launch();
        AppRun.idleUntilState(ExoPlayer.STATE_READY);
        ListView list = a.findViewById(R.id.lstVw_dial_data);
        // The star updates M_FAV in rdDataCollection at once, without waiting on the looper.
        list.getChildAt(0).findViewById(R.id.img_fav).performClick();
        assertEquals("1", MainActivity.rdDataCollection.get(0).get("M_FAV"));

        // Tapping the row of the playing station stops it, which leaves the player IDLE.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The row is fetched again because the list may redraw with a new view.
        View row = list.getChildAt(0);
        assertEquals("Sanaa Radio", text(row, R.id.LbT1));
        assertEquals("Sanaa Radio", text(row, R.id.LbT2));
        assertEquals(StubServer.STREAM_URL, text(row, R.id.LbT3));
        assertEquals(ExoPlayer.STATE_IDLE, glb_exoplay.md_player.getPlaybackState());
        // A second tap on the same row starts the stream again.
        list.performItemClick(row, 0, 0);
        AppRun.idleUntilState(ExoPlayer.STATE_READY);
    }

    /** The start screen's star flips its icon and the favourites-only filter. */
    @Test
    public void favouritesStarFlipsFilter() throws Exception {
        MainActivity a = AppRun.started();
        FrgStart start = (FrgStart) a.fragment;
        // fav2 shows while the filter is off and fav1 while it is on.
        assertEquals(R.drawable.fav2, AppRun.shows(start.img_fav));

        start.img_fav.performClick();
        assertTrue(MainActivity.bFav);
        assertEquals(R.drawable.fav1, AppRun.shows(start.img_fav));
        // No station is starred in this test, so the favourites-only list is empty; turning the
        // filter off brings back the one row.
        assertEquals(0, start.mlist.getAdapter().getCount());

        start.img_fav.performClick();
        assertEquals(R.drawable.fav2, AppRun.shows(start.img_fav));
        assertEquals(1, start.mlist.getAdapter().getCount());
    }
}
