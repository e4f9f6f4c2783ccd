/*
 * Robolectric tests that drive screens and helpers of a MainActivity started by AppRun: the search
 * handler, the play screen's pictures, the NotificationOne activity, and the picture download
 * helpers. The tests share static state (MainActivity.srch_txt, MainActivity.rdDataCollection,
 * Globalvar.shwAd), so each test sets or checks it itself. The last test installs a URLConnection
 * content handler factory that stays for the rest of the JVM.
 */
package com.a3b.sana_radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /** The search handler stores the text and rebuilds the list with the station. */
    @Test
    public void searchTextRebuildsList() throws Exception {
        MainActivity a = AppRun.started();
        FrgStart start = (FrgStart) a.fragment;
        // The adapter is kept so the assertNotSame below proves a new adapter was set, not the old
        // one refiltered.
        ListAdapter before = start.mlist.getAdapter();
        start.onQueryTextChange("sana");
        assertEquals("sana", MainActivity.srch_txt);
        assertNotSame(before, start.mlist.getAdapter());
        // Typing "sana" must leave exactly one row.
        assertEquals(1, start.mlist.getAdapter().getCount());
        // rdDataCollection is static on MainActivity, and row 0's "M_NM" entry holds the station
        // name.
        assertEquals("Sanaa Radio", MainActivity.rdDataCollection.get(0).get("M_NM"));
    }

    /** The play screen slides a radio picture in after its delays, over a bundled background. */
    @Test
    public void playScreenShowsRadioPicture() throws Exception {
        MainActivity a = AppRun.started();
        a.ShowFragment(2);
        // Advances the paused main looper's clock by 1500 ms so the delayed steps posted by
        // FrgPlay run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(a.fragment instanceof FrgPlay);
        ImageView img = a.findViewById(R.id.img_rd);
        assertEquals(View.VISIBLE, img.getVisibility());
        // The picture AppRun.shows reports must be one of FrgPlay.imgRd_Array.
        assertTrue(Arrays.stream(FrgPlay.imgRd_Array).anyMatch(id -> id == AppRun.shows(img)));
        int bck = AppRun.resId(a.findViewById(R.id.cnst_top).getBackground());
        assertTrue(Arrays.stream(FrgPlay.imgBck_Array).anyMatch(id -> id == bck));
    }

    /** NotificationOne cancels the notification it is given, sets shwAd and finishes. */
    @Test
    public void notificationOneCancelsAndFinishes() {
        Context ctx = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted first, so the assertNull below proves it was removed and not
        // just never there.
        nm.notify(121, new Notification.Builder(ctx, "radio").setSmallIcon(R.drawable.logo).build());
        // shwAd is static and may be left true by another test; resetting it to false lets the
        // assertTrue below prove NotificationOne set it.
        Globalvar.shwAd = false;
        Intent i = new Intent(ctx, NotificationOne.class).putExtra("notificationId", 121);
        // Only create() runs, so the cancel, the flag and finish() must all happen in onCreate.
        NotificationOne n = Robolectric.buildActivity(NotificationOne.class, i).create().get();
        assertNull(shadowOf(nm).getNotification(121));
        assertTrue(Globalvar.shwAd);
        assertTrue(n.isFinishing());
    }

    /** LoadWebImage ends in 71000 reaching MainActivity; the picture helpers give real results. */
    @Test
    public void callsForCallers() throws Exception {
        MainActivity a = AppRun.started();
        new glb_anim.LoadWebImage().execute();
        // Waits up to 5000 ms for the pref "dt_ins_b" to read "1".
        AppRun.idleUntil(() -> Globalvar.GetPref(a, "dt_ins_b").equals("1"), 5000);

        // The first character is dropped and the rest split on "_"; the set drops repeats, so a
        // size of 10 means ten different picks.
        Set<String> picks = new HashSet<>(Arrays.asList(glb_anim.GetRnd10item().substring(1).split("_")));
        assertEquals(10, picks.size());
        assertTrue(picks.stream().allMatch(p -> Integer.parseInt(p) >= 0 && Integer.parseInt(p) < 20));

        // Android's getContent() gives a picture as a stream; the JVM's java.desktop would give an ImageProducer.
        try {
            // This factory can be set only once per JVM; a second call throws Error, which the
            // catch swallows, keeping the factory set by the first run.
            URLConnection.setContentHandlerFactory(mime -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection c) throws IOException {
                    return c.getInputStream();
                }
            });
        } catch (Error alreadySet) {
        }
        assertNotNull(glb_anim.LoadImageFromWebOperations(DownloadFileAsync_Rd.GetPicNm(0)));
        // An address with no picture behind it must give null.
        assertNull(glb_anim.LoadImageFromWebOperations("http://www.radio-images.example/none"));
    }
}
