/*
 * Runs the app for viewing rather than checking: it starts StubServer, waits for playback and
 * prints the station row, txt1, the play icon and the banner. It then lays out and draws the
 * window at 480×800 into a PNG. GraphicsMode NATIVE makes Robolectric draw real pixels, so the
 * image shows the screen.
 */
package com.a3b.sana_radio;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start: launches MainActivity as Android would, with the replacement server up, waits until
 * the station plays, prints the start screen and draws it to target/start-screen.png.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        StubServer.start();
        // The activity is built directly, without AppRun.launch, so the statics are not reset; run
        // on its own it starts from the class defaults.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idleUntilState(ExoPlayer.STATE_READY);

        View row = ((ListView) a.findViewById(R.id.lstVw_dial_data)).getChildAt(0);
        System.out.println("Station row: " + text(row, R.id.LbT1) + " | " + text(row, R.id.LbT2) + " | " + text(row, R.id.LbT3));
        TextView txt1 = a.findViewById(R.id.txt1);
        // "(hidden)" is printed for GONE as well as INVISIBLE, since anything other than VISIBLE
        // counts.
        System.out.println("txt1: \"" + txt1.getText() + "\"" + (txt1.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        // The entry name is the drawable's resource name, such as "stop" while playing.
        System.out.println("Play button: " + a.getResources().getResourceEntryName(AppRun.shows(MainActivity.fab_play))
                + " (player state " + glb_exoplay.md_player.getPlaybackState() + ", ready)");
        View ad = ((LinearLayout) a.findViewById(R.id.banner_container)).getChildAt(0);
        System.out.println("Banner: " + ad.getClass().getName() + " \"" + ((TextView) ad).getText() + "\"");

        View root = a.getWindow().getDecorView();
        // Pending main-looper work runs first, so the drawn screen includes the latest updates.
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out at exactly 480×800 gives every view a size; without this the
        // draw would produce an empty image.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/start-screen.png");
        // Stopping the player keeps the stream from running past the end of the test.
        glb_exoplay.md_player.stop();
    }
}
