/*
 * Holds one shared ExoPlayer and plays a stream URL through it, reporting state changes and errors
 * back to MainActivity. IntiPlayer runs first: it stores the context, fills the user-agent name
 * table, builds the player, and sets ply_rdy to show whether that worked. isOnline, play_stream
 * and the URL methods all use that stored context. play_stream builds a progressive media source
 * for the URL, swaps in a fresh listener and starts playback. Save_stream_url and Get_stream_url1
 * keep the last URL in the app's private preferences.
 */
package com.a3b.sana_radio;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class glb_exoplay {
    public static boolean ply_rdy;
   private static String TAG = "exop_";
    /**
     * Ten names, one picked at random per play_stream call to form the user agent.
     */
    private static String[] agnt_Array = new String[10];
    static private Context cx;
    public static ExoPlayer md_player ;
    private static Player.EventListener ply_listener;

    /**
     * No active network gives false; a connection that is still being set up already counts as
     * online.
     */
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static void IntiPlayer(Context actx){
        try {
            cx=actx;
            agnt_Array[0] = "myPlayer";
            agnt_Array[1] = "play_stream";
            agnt_Array[2] = "radio1";
            agnt_Array[3] = "ExoPlayer";
            agnt_Array[4] = "player1";
            agnt_Array[5] = "outFact";
            agnt_Array[6] = "RADIO";
            agnt_Array[7] = "Tune7";
            agnt_Array[8] = "NetworkInfo";
            agnt_Array[9] = "DataSource";
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            md_player = ExoPlayerFactory.newSimpleInstance(cx, trackSelector);
            ply_rdy=true;
        }
        catch(Exception e){
            ply_rdy=false;
            Log.e(TAG,"IntiPlayer:" + e.toString());
        }
    }

    public static void play_stream(String stream_url){
        Log.e(TAG, "play_stream: "+ stream_url);
        try {
            // Math.random() lies in [0,1), so inx is 0 to 9 and always a valid index into the
            // ten-entry table; for example, 0.97 gives 9.
            int inx = (int) (Math.random() * 10);
            String myAgent = agnt_Array[inx];

            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

            // Util.getUserAgent adds app version and Android details to the chosen name, and the
            // result is sent as the User-Agent header of the stream's HTTP requests.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                    cx,
                    Util.getUserAgent(cx, myAgent)
            );

            // With a null handler and listener, the source reports no load events of its own, so
            // failures reach the app only through the player listener below.
            ExtractorMediaSource audioSource = new ExtractorMediaSource(
                    Uri.parse(stream_url), dataSourceFactory, extractorsFactory,
                    null, null
            );

            // The previous call's listener is removed, so each state change reaches MainActivity
            // once.
            if (ply_listener != null) md_player.removeListener(ply_listener);
            ply_listener = new Player.EventListener() {
                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // cx must be a MainActivity, or this cast throws when the callback fires.
                    // playbackState is one of Player's STATE_ constants.
                    Log.d(TAG,"onPlayerStateChanged: " +playbackState);
                    ((MainActivity)cx).PlayerStateChange(playbackState);
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                // MainActivity is told before the error is logged, so it can react to a failed or
                // dropped stream.
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    ((MainActivity)cx).PlayerErr();
                        Log.e(TAG,"onPlayerError:" +error.toString() + " " );
                }

                public void onPositionDiscontinuity() {

                }

                @Override
                public void onPositionDiscontinuity(int i) {

                }


                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            };
            md_player.addListener(ply_listener);

            // Prepare the player with the source.
            md_player.prepare(audioSource);
            // Setting playWhenReady makes playback begin as soon as enough is buffered, with no
            // further call needed.
            md_player.setPlayWhenReady(true);
        }
        catch(Exception e){
            Log.e(TAG,"" + e.toString());
        }
    }



    public static void Save_stream_url(String  strurl){
        try{
            // Uses preferences named after the package. commit writes synchronously, and any
            // exception is swallowed without a log.
            SharedPreferences.Editor eUserData = cx.getSharedPreferences(
                    cx.getPackageName(), Context.MODE_PRIVATE).edit();
            eUserData.putString("stream_url", strurl);
            eUserData.commit();
        }
        catch(Exception e){
        }
    }


    public static String Get_stream_url1() {
        SharedPreferences savedSession1 = cx.getSharedPreferences(
                cx.getPackageName(),
                Context.MODE_PRIVATE);
        // Returns an empty string when no URL has been saved.
        return savedSession1.getString("stream_url", "");
    }

    public static void IntAdmob() {

    }
}
