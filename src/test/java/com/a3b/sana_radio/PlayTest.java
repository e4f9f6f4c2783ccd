/*
 * Playback tests. They use the play button and the station row to stop and start the stream and
 * check the button's icon and the player state. They also cover the two error texts, one for a
 * stream that fails and one for no network.
 */
package com.a3b.sana_radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /** The play button and the station row stop and start the stream, and the button follows. */
    @Test
    public void playButtonAndRowToggleStream() throws Exception {
        MainActivity a = AppRun.launch();
        AppRun.idleUntilState(ExoPlayer.STATE_READY);
        // The button shows the stop icon while a stream plays.
        assertEquals(R.drawable.stop, AppRun.shows(MainActivity.fab_play));

        MainActivity.fab_play.performClick();
        assertEquals(ExoPlayer.STATE_IDLE, glb_exoplay.md_player.getPlaybackState());
        assertEquals(R.drawable.play, AppRun.shows(MainActivity.fab_play));

        ListView list = a.findViewById(R.id.lstVw_dial_data);
        // Clearing the log limits the count below to the restart alone.
        ShadowLog.clear();
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRun.idleUntilState(ExoPlayer.STATE_READY);
        assertEquals(R.drawable.stop, AppRun.shows(MainActivity.fab_play));
        // the second play_stream leaves one listener, so READY reaches MainActivity once
        assertEquals(1, ShadowLog.getLogsForTag("exop_").stream().filter(l -> l.msg.equals("onPlayerStateChanged: 3")).count());
        // The icon changes during the click, so no looper wait is needed before checking it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(R.drawable.play, AppRun.shows(MainActivity.fab_play));
    }

    /** Play's error paths: a dead stream shows "Player Error !", no network shows "No Internet !". */
    @Test
    public void deadStreamAndNoNetwork() throws Exception {
        MainActivity a = AppRun.launch();
        AppRun.idleUntilState(ExoPlayer.STATE_READY);
        // The first click stops the current stream, so the next click starts rd_url.
        MainActivity.fab_play.performClick();

        // Play reads rd_url on the next click, so this URL replaces the station's for the second
        // click.
        MainActivity.rd_url = "http://acme.example/live/gone.wav";
        MainActivity.fab_play.performClick();
        AppRun.idleUntil(() -> MainActivity.Txt.getText().toString().equals("Player Error !"), 10000);
        assertEquals(ExoPlayer.STATE_IDLE, glb_exoplay.md_player.getPlaybackState());
        assertEquals(R.drawable.play, AppRun.shows(MainActivity.fab_play));

        // A null active network makes the app see no connection. The check happens during the
        // click, so the text is asserted without idling.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity.fab_play.performClick();
        assertEquals("No Internet !", MainActivity.Txt.getText().toString());
        assertEquals(ExoPlayer.STATE_IDLE, glb_exoplay.md_player.getPlaybackState());
    }
}
