/*
 * Tests of the network tasks. RdWebParaser turns each playlist into a stream that plays,
 * Rd_NTP_Time shows the fetched time in MainActivity.Txt, and glb_auto_update compares the store
 * version that StubServer reports. Each test first waits for the default station to play, and then
 * checks results through the log, Txt, dialogs and preferences.
 */
package com.a3b.sana_radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetTasksTest {
    private static MainActivity playing() throws Exception {
        MainActivity a = AppRun.launch();
        AppRun.idleUntilState(ExoPlayer.STATE_READY);
        return a;
    }

    /** The m3u, pls and xspf lists each end in M3u_end with the list's first stream, which plays. */
    @Test
    public void playlistsPlayTheirFirstStream() throws Exception {
        MainActivity a = playing();
        for (String kind : new String[]{"m3u", "pls", "xspf"}) {
            // Stopping first leaves the player IDLE, so the READY wait below passes only once the
            // playlist's stream has started.
            glb_exoplay.md_player.stop();
            // Clearing the log makes the "mm3u end" match come from this playlist kind only.
            ShadowLog.clear();
            new RdWebParaser(a).execute("http://acme.example/playlists/radio." + kind, kind);
            AppRun.idleUntil(() -> AppRun.logged("mm3u end", StubServer.STREAM_URL), 10000);
            AppRun.idleUntilState(ExoPlayer.STATE_READY);
        }
    }

    /** NTP_end shows this machine's time, got from the NTP server. */
    @Test
    public void networkTimeShown() throws Exception {
        playing();
        MainActivity.Txt.setText("");
        new Rd_NTP_Time(MainActivity.mAct).execute();
        // Txt was emptied above, so any length above zero is the new time.
        AppRun.idleUntil(() -> MainActivity.Txt.length() > 0, 10000);
        long now = System.currentTimeMillis();
        String shown = MainActivity.Txt.getText().toString();
        // The previous minute is also accepted in case the minute changed between the fetch and
        // reading the clock here.
        assertTrue(shown, shown.equals(Rd_NTP_Time.get_UTC_Datetime_from_timestamp(now))
                || shown.equals(Rd_NTP_Time.get_UTC_Datetime_from_timestamp(now - 60000)));
    }

    private static void checkUpdate(MainActivity a, String listed) throws Exception {
        // StubServer reports storeVersion as the store's version; the log line carries 1.2.1
        // followed by the listed version.
        StubServer.storeVersion = listed;
        glb_auto_update.Int(a);
        // This moves the looper's clock 3.2 s so delayed work posted by the update check runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        AppRun.idleUntil(() -> AppRun.logged("auto_update", "1.2.1," + listed), 10000);
    }

    /** A newer store version asks to update and counts; "Yes" opens the store. The same version asks nothing. */
    @Test
    public void updateCheck() throws Exception {
        MainActivity a = playing();
        Dialog loading = ShadowDialog.getLatestDialog();
        checkUpdate(a, "1.2.1");
        // The same dialog object as before means no new dialog appeared, and update_c stays unset
        // ("").
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertEquals("", Globalvar.GetPref(a, "update_c"));

        checkUpdate(a, "1.2.2");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.new_updt_msg), shadowOf(ask).getMessage().toString());
        // update_c becomes "1" after one prompt.
        assertEquals("1", Globalvar.GetPref(a, "update_c"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.a3b.sana_radio", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
