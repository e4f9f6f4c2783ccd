/*
 * Tests of the navigation drawer items. Each item is chosen through the menu, then the main looper
 * is idled. The privacy test swaps the WebView's internal provider for a proxy so the page counts
 * as fully loaded. The exit test relies on exitsWith to turn System.exit into an exception that
 * the test catches.
 */
package com.a3b.sana_radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.security.Permission;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * performIdentifierAction runs the item's handler as a tap would, and idling lets the fragment
     * change commit.
     */
    private static void choose(MainActivity a, int item) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The privacy page loads under a loading dialog, falls back to the offline page, and back returns. */
    @Test
    public void privacyPage() throws Exception {
        MainActivity a = AppRun.started();
        choose(a, R.id.nav_prv);
        assertTrue(a.fragment instanceof FrgWeb);
        WebView web = a.findViewById(R.id.webView1);
        assertEquals("http://acme.example/and_privacy/privacy.html", shadowOf(web).getLastLoadedUrl());
        // The loading dialog is the most recent one shown once the page starts loading.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());

        // Robolectric's WebView reports no progress; this one reports the page as loaded, which closes the dialog for good
        Field provider = WebView.class.getDeclaredField("mProvider");
        provider.setAccessible(true);
        Object real = provider.get(web);
        // Every call except getProgress is forwarded to the real provider, so loading and the
        // shadow's recorded URLs keep working.
        provider.set(web, Proxy.newProxyInstance(real.getClass().getClassLoader(), real.getClass().getInterfaces(),
                (p, m, args) -> m.getName().equals("getProgress") ? 100 : m.invoke(real, args)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The number of times the dialog has been shown is taken after 500 ms and again after 2 s
        // more; equal counts mean it was not reopened.
        int shown = Collections.frequency(ShadowDialog.getShownDialogs(), loading);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(loading.isShowing());
        assertEquals(shown, Collections.frequency(ShadowDialog.getShownDialogs(), loading));

        // The error is raised for the URL in Globalvar.web_url, and the client loads the bundled
        // offline page instead.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", Globalvar.web_url);
        assertEquals("file:///android_asset/offline.htm", shadowOf(web).getLastLoadedUrl());
        // open throws IOException if the asset is missing, so this confirms the fallback page
        // ships with the app.
        a.getAssets().open("offline.htm").close();

        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.fragment instanceof FrgStart && a.fragment.isResumed());
    }

    /** Share sends the chooser, Rate and More apps open the store. */
    @Test
    public void shareRateMoreApps() throws Exception {
        MainActivity a = AppRun.started();
        choose(a, R.id.nav_share);
        // getNextStartedActivity returns started intents in order and removes each one, so every
        // choose below is matched to its own intent.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.a3b.sana_radio"));

        choose(a, R.id.nav_rate);
        assertEquals("market://details?id=com.a3b.sana_radio", shadowOf(a).getNextStartedActivity().getDataString());
        choose(a, R.id.nav_more_app);
        assertEquals("market://search?q=pub:A3B", shadowOf(a).getNextStartedActivity().getDataString());
    }

    /** Back asks first ("No" keeps the app, "Yes" stops and finishes); the drawer's Exit does too. */
    @Test
    public void exitAsksFirst() throws Exception {
        MainActivity a = AppRun.started();
        // Waiting for READY means the exit path is checked while a stream is actually playing.
        AppRun.idleUntilState(ExoPlayer.STATE_READY);
        a.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.s_end), shadowOf(ask).getTitle().toString());
        assertEquals(a.getString(R.string.s_cnfrm_ext), shadowOf(ask).getMessage().toString());
        // "No" only dismisses the dialog; the activity keeps running.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());

        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // "Yes" reaches System.exit while the looper idles, so the idle runs inside exitsWith.
        exitsWith(() -> shadowOf(Looper.getMainLooper()).idle());
        assertTrue(a.isFinishing());
        assertEquals(ExoPlayer.STATE_IDLE, glb_exoplay.md_player.getPlaybackState());

        MainActivity b = AppRun.started();
        AppRun.idleUntilState(ExoPlayer.STATE_READY);
        exitsWith(() -> choose(b, R.id.nav_end));
        assertTrue(b.isFinishing());
        assertEquals(ExoPlayer.STATE_IDLE, glb_exoplay.md_player.getPlaybackState());
    }

    /** Runs r, which must call System.exit; the exit is turned into an exception so the test JVM lives. */
    private static void exitsWith(Runnable r) {
        // checkPermission does nothing, so installing this manager and any other permission check
        // succeed; only checkExit throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            r.run();
            // fail throws AssertionError, which the SecurityException catch does not swallow, so a
            // missing exit still fails the test.
            fail("no System.exit");
        } catch (SecurityException expected) {
        } finally {
            // The manager is removed even when an assertion fails, so later tests can exit and run
            // normally.
            System.setSecurityManager(null);
        }
    }
}
