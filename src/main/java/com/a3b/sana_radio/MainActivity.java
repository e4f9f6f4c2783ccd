/*
 * Hosts the radio screen. onCreate sets up the drawer, dialog and animations, then queues message
 * 7000, which builds the one-station list in RdClc and shows the start fragment. ShowFragment
 * swaps fragments and calls bind_Btns, which assigns the static Txt and fab_play views that the
 * player callbacks (M3u_end, PlayerStateChange, PlayerErr) update, and starts playback when
 * nothing is playing. Play and stop go through play_stop_radio against the shared
 * glb_exoplay.md_player. Background work reaches the UI through Snd_mHandlerMsg and the
 * main-looper handler, keyed by the codes 7000, 60200, 71000 and 72000.
 */
package com.a3b.sana_radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The station list: load_MenuDb2Coll fills each entry with the string keys M_ID, M_NM, M_DTL,
     * M_URL, M_logo, M_FAV and M_SN.
     */
    public static List<HashMap<String, String>> RdClc, rdDataCollection;
    /**
     * Busy flags for the two image download tasks. Start_Get_Images returns early while either is
     * true, and message 71000 refreshes images only once both are false.
     */
    public static Boolean get_file_task_bck = false, get_file_task_rd = false;
    public static String rd_nm1 = "0";
    public static String rd_url = "";
    public static String rd_nm = "";
    /**
     * The current screen is 0 for the start fragment, 2 for the play fragment, or the menu id
     * R.id.nav_prv for the web page. btnExitClick treats any non-zero value as a request to go
     * back to 0.
     */
    public static int frgmnt_id = 0;
    public static int sel_id = 0;
    public static boolean bfrstData = true;
    public static boolean bFav = false;
    public static String[] ad_data;
    public static String myDbFileFullName;
    public static Boolean keep_dwn_loop = true;
    public static int get_img_loop_timer = 0;
    public static int rew_cnt = 0;
    static final int STORAGE_PERMISSIONS = 1234;
    static String srch_txt = "";
    static boolean scrn_on = false;
    static boolean big_ben = false;
    static Drawable d_img_bck = null, d_img_rd = null;
    static TextView Txt;
    static ImageView img_rew, fab_play;
    /**
     * Set in onCreate. Static helpers such as hideKeyboard reach the activity through it, so they
     * need onCreate to have run first.
     */
    static MainActivity mAct;
    static BinderData bindingData;
    private ProgressDialog dialog;
    public Fragment fragment;
    public FrgPlay frgPlay;
    /**
     * Counts finished downloads for the percentage in DownloadFile_update; Start_Get_Images resets
     * it to zero.
     */
    public int tot_dwn_file = 0;
    /**
     * Both are set to repeat forever in onCreate. rotation spins the play button while a stream
     * starts, and rotation2 spins it while the player buffers.
     */
    Animation rotation, rotation2;
    private NotificationManager myNotificationManager;
    private Menu nv_mnu;
    private static String[] rd_cfg_data;
    /**
     * The id of the notification that is cancelled on both exit paths.
     */
    private static int notificationIdOne = 121;
    private static String TAG = "home_bbc_";
    public static String dwn_folder = "";
    private int ly_no = 0, ad_ser = 0;
    public boolean bCopy_new_images = false;
    private int numMessagesOne = 0;
    private boolean stop_pause = false;
    static boolean active = true;
    public String pckg_nm = "pckg";
    public static String DB_NAME = "acme_app.db";
    public static String wb_floder = "wb_data";

    public String sHtml = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Assigned before the calls below, because CreateDbDirs, AdUtil.Initi and call_getWeb all
        // receive mAct.
        mAct = MainActivity.this;
        String[] pckg_parts = null;
        try {
            // Takes the third dot-separated segment of the package name, so "com.a3b.sana_radio"
            // gives "sana_radio". A failure here is swallowed, and pckg_nm keeps "pckg".
            pckg_parts = mAct.getPackageName().split("\\.");
            pckg_nm = pckg_parts[2];
        } catch (Exception ignored) {
        }
        dialog = new ProgressDialog(mAct);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // Reads pckg_parts[2] outside the try above, so a package name with fewer than three
        // segments makes this line throw and onCreate fails.
        dwn_folder = "acme/" + pckg_parts[2];
        Globalvar.CreateDbDirs(mAct);
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        Log.d("MainActivity ", "onCreate");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        AdUtil.Initi(mAct);
        rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_refresh);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation2 = AnimationUtils.loadAnimation(this, R.anim.rotate_rev2);
        rotation2.setRepeatCount(Animation.INFINITE);
        // Runs only on a fresh start, not when the activity is recreated from saved state. It
        // fetches web data and, when no radio_url preference is saved yet, shows a cancelable
        // loading dialog.
        if (savedInstanceState == null) {
            glb_anim.IntAnim(this);
            glb_anim.IntAnim(this);
            glb_getWdata.call_getWeb(mAct, 1, "", "");
            rd_url = Globalvar.GetPref(mAct, "radio_url");
            if (rd_url.equalsIgnoreCase("")) {
                dialog.setMessage("Loading...");
                dialog.setCancelable(true);
                dialog.show();
            }
        }
        RdClc = new ArrayList<>();
        // The message is queued rather than handled inline, so 7000 runs on the main looper after
        // onCreate returns. Its handler dismisses the dialog shown above.
        Snd_mHandlerMsg(7000, 0, 0);
    }



    /**
     * Adds or clears the keep-screen-on and turn-screen-on flags together. play_stop_radio turns
     * them on when playback starts and off when it stops.
     */
    public void keepScreenOn(boolean on_of) {
        if (on_of == true) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        } else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * When nothing has focus, a new unattached View is used so there is still a View to read a
     * window token from.
     */
    public static void hideKeyboard() {
        Log.e("  hideKeyboard", "hideKeyboard");
        InputMethodManager imm = (InputMethodManager) mAct.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = mAct.getCurrentFocus();
        if (view == null) view = new View(mAct);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Takes a resolved stream URL, shows the spinning stop icon and starts the stream. It relies
     * on bind_Btns having set fab_play.
     */
    public void M3u_end(String rd_url) {
        Log.d("mm3u end", rd_url);
        fab_play.setImageResource(R.drawable.stop);
        fab_play.startAnimation(rotation);
        glb_exoplay.play_stream(rd_url);
    }

    /**
     * Shows the given text in the shared Txt label that bind_Btns assigned.
     */
    public void NTP_end(String ntp_txt) {
        Log.d("mm3u end", ntp_txt);
        Txt.setText(ntp_txt);
    }

    /**
     * Starts the background and radio image downloads only when neither is already running.
     * THREAD_POOL_EXECUTOR lets the two tasks run in parallel instead of one after another on
     * AsyncTask's default serial executor.
     */
    public void Start_Get_Images() {
        Log.d(TAG, "Start_Get_Images: ");
        if (get_file_task_bck || get_file_task_rd)
            return;
        try {
            tot_dwn_file = 0;
            get_img_loop_timer = 0;
            TextView txt1 = findViewById(R.id.txt1);
            txt1.setText("Loading : " + 0 + "%");
            DownloadFileAsync_bck dwn_bck = new DownloadFileAsync_bck(this);
            dwn_bck.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            DownloadFileAsync_Rd dwn_rd = new DownloadFileAsync_Rd(this);
            dwn_rd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e("Start_Laod_Images", "e: " + e.toString());
        }
    }

    /**
     * Called once per finished file through message 72000, and assumes 20 files in total. After 5
     * files, p = 5 * 100 / 20 = 25, shown as "25%". From the 19th file on (95%), the label is
     * cleared.
     */
    public void DownloadFile_update() {
        try {
            tot_dwn_file++;
            double p = (tot_dwn_file * 100.0) / 20.0;
            Log.d("DownloadFile_update", String.format("%.2f", p) + ", " + 30);
            TextView txt1 = findViewById(R.id.txt1);
            txt1.setText("Fetching Images: " + String.format("%.0f", p) + "%");
            if (tot_dwn_file >= 19)
                txt1.setText("");
        } catch (Exception e) {
            Log.e("DownloadFile_update", "e: " + e.getMessage());
        }
    }

    /**
     * Shows a long snackbar anchored to cnst_top. Its "Action" button has no listener.
     */
    public void show_snakText(String mTxt) {
        CoordinatorLayout cl = findViewById(R.id.cnst_top);
        Snackbar.make(cl, mTxt, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    /**
     * Toggles playback. A player that is ready or buffering is stopped, and the screen may sleep
     * again. Otherwise, when online, the station name is shown, and only a non-empty URL starts
     * the stream, changes the images and keeps the screen on. When offline, it shows "No Internet
     * !" and resets the button.
     */
    public void play_stop_radio(String rd_url) {
        Log.d(TAG, "play_stop_radio: " + rd_url);
        if (glb_exoplay.md_player.getPlaybackState() == ExoPlayer.STATE_READY || glb_exoplay.md_player.getPlaybackState() == ExoPlayer.STATE_BUFFERING) {
            glb_exoplay.md_player.stop();
            fab_play.clearAnimation();
            fab_play.setImageResource(R.drawable.play);
            keepScreenOn(false);
        } else {
            if (glb_exoplay.isOnline()) {
                Txt.setText(rd_nm);
                if (!rd_url.equalsIgnoreCase("")) {
                    fab_play.setImageResource(R.drawable.stop);
                    fab_play.startAnimation(rotation);
                    glb_exoplay.play_stream(rd_url);
                    change_images();
                    keepScreenOn(true);
                }
            } else {
                Txt.setText("No Internet !");
                fab_play.setImageResource(R.drawable.play);
                fab_play.clearAnimation();
            }
        }
    }

    /**
     * Rebinds the shared views after each fragment swap, so Txt and fab_play point at the current
     * layout. The frgNo checks are followed by unconditional settings, so the final state is:
     * label hidden, play button shown, and the exit, mini and menu buttons hidden.
     */
    private void bind_Btns(int frgNo) {
        Txt = findViewById(R.id.txt1);
        fab_play = findViewById(R.id.fab);
        if (frgNo == 0)
            Txt.setVisibility(View.INVISIBLE);
        else {
            fab_play.setVisibility(View.VISIBLE);
            Txt.setVisibility(View.VISIBLE);
        }
        Txt.setVisibility(View.INVISIBLE);
        fab_play.setVisibility(View.VISIBLE);
        // Each tap reads the static rd_url again, so a URL loaded later by load_MenuDb2Coll is the
        // one played.
        fab_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play_stop_radio(rd_url);
            }
        });

        ImageView fab_scrn = findViewById(R.id.fab_scrn);
        // The screen button takes the same path as back: return to the start fragment, or ask to
        // quit.
        fab_scrn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnExitClick(null);
            }
        });
        ImageView fab_exit = findViewById(R.id.fab2);
        if (frgNo == 0)
            fab_exit.setImageResource(R.drawable.power);
        else
            fab_exit.setImageResource(R.drawable.back);
        fab_exit.setVisibility(View.INVISIBLE);
        fab_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnExitClick(null);
            }
        });
        ImageView fab_mini = findViewById(R.id.fab_mini);
        if (frgNo == 0)
            fab_mini.setVisibility(View.INVISIBLE);
        else
            fab_mini.setVisibility(View.VISIBLE);
        fab_mini.setVisibility(View.INVISIBLE);
        fab_mini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide_app(null);
            }
        });
        ImageView fab_menu = findViewById(R.id.fab_menu);
        if (frgNo == 0)
            fab_menu.setVisibility(View.INVISIBLE);
        else
            fab_menu.setVisibility(View.VISIBLE);
        fab_menu.setVisibility(View.INVISIBLE);
        fab_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(Gravity.LEFT);
            }
        });
        // Creates the player when glb_exoplay reports it is not ready, so md_player exists before
        // the state check below reads it.
        if (!glb_exoplay.ply_rdy) {
            glb_exoplay.IntiPlayer(this);
            Log.d(TAG, "bind_Btns: !glb_exoplay.ply_rdy ");
        } else
            Log.d(TAG, "bind_Btns: glb_exoplay ready");
        // Starts playback on every bind when the player is neither ready nor buffering, so showing
        // the start screen begins the stream.
        if (glb_exoplay.md_player.getPlaybackState() != ExoPlayer.STATE_READY & glb_exoplay.md_player.getPlaybackState() != ExoPlayer.STATE_BUFFERING)
            play_stop_radio(rd_url);

    }



    /**
     * Maps player states to the button: ready shows a still stop icon, buffering shows a stop icon
     * spinning with rotation2, and idle shows a still play icon. Any other state, such as ended,
     * leaves the button as it is.
     */
    public void PlayerStateChange(int sts) {
        Log.d(TAG, "PlayerStateChange: sts:" + sts);
        if (sts == ExoPlayer.STATE_READY) {//3
            fab_play.clearAnimation();
            fab_play.setImageResource(R.drawable.stop);
        } else if (sts == ExoPlayer.STATE_BUFFERING)//2
        {
            fab_play.setImageResource(R.drawable.stop);
            fab_play.startAnimation(rotation2);
        } else if (sts == ExoPlayer.STATE_IDLE)//1
        {
            fab_play.clearAnimation();
            fab_play.setImageResource(R.drawable.play);
        }
    }

    /**
     * Resets the button to play and reports the error in the shared label.
     */
    public void PlayerErr() {
        fab_play.clearAnimation();
        fab_play.setImageResource(R.drawable.play);
        Txt.setText("Player Error !");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AdUtil.cancel_ad_Timer();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        if (glb_exoplay.md_player != null) {
            int sts = glb_exoplay.md_player.getPlaybackState();
            Log.d("PlayerStateChange ", "Resume State:" + sts);
            if (sts == ExoPlayer.STATE_ENDED) {
                if (!rd_url.equalsIgnoreCase(""))
                    ;
            }
        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Back closes an open drawer first; otherwise it acts like the exit button.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            btnExitClick(null);
        }
    }

    /**
     * On any screen other than the start fragment, this returns to the start fragment. On the
     * start fragment it asks for confirmation, and Yes stops the player, cancels notification 121,
     * finishes and ends the process with System.exit(0).
     */
    public void btnExitClick(View v) {
        Log.d("btnExitClick ", "frgmnt_id:" + frgmnt_id);
        if (frgmnt_id != 0) {
            ShowFragment(0);
        } else {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getString(R.string.s_end))
                    .setMessage(getString(R.string.s_cnfrm_ext))
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            glb_exoplay.md_player.stop();
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(notificationIdOne);
                            finish();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d("DownloadFileAsync_ ", "onCreateOptionsMenu");
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // nav_prv is tested by its own if, so it shows the web fragment and then passes through
        // the else-if chain below, which matches none of its ids.
        if (id == R.id.nav_prv) {
            ShowFragment(id);
        }
        if (id == R.id.nav_share) {
            Globalvar.share_ap(this);

        } else if (id == R.id.nav_end) {
            glb_exoplay.md_player.stop();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationIdOne);
            finish();
            System.exit(0);
        } else if (id == R.id.nav_more_app) {
            Globalvar.show_google_play_apps(MainActivity.this);
        } else if (id == R.id.nav_rate) {
            Globalvar.rate_app(MainActivity.this);
        }

        // The drawer closes for every item, including items not handled above.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Only the ids 0, 2 and R.id.nav_prv create a new fragment. Any other id keeps the previous
     * fragment and replaces the container with it again. Switching to the start screen (id 0) also
     * drops the keep-screen-on flag.
     */
    public void ShowFragment(int id) {
        /******************** show Fragment *************/
        frgmnt_id = id;
        if (frgmnt_id == 0 || frgmnt_id == 2 || frgmnt_id == R.id.nav_prv) {
            if (id == 2)
                fragment = new FrgPlay();
            else if (id == 0) {
                fragment = new FrgStart();
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            if (frgmnt_id == R.id.nav_prv) {
                fragment = new FrgWeb();
                Globalvar.web_url = "http://acme.example/and_privacy/privacy.html";
            }
        }
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_in_from_bottom, R.anim.fragment_slide_out_to_right);
            // The later setCustomAnimations call replaces the first, so the enter, exit and pop
            // animations are the ones applied to the replace below.
            fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            fragmentTransaction.replace(R.id.container1 , fragment);
            fragmentTransaction.commit();
            // Throws if rdDataCollection has not been assigned; the catch below absorbs it after
            // the commit has already been queued.
            Log.d("GetColl frg", "w :" + rdDataCollection.size() + ", Rdc:" + RdClc.size());

        } catch (Exception e) {
            Log.e("SelectScreen err ", "" + e.toString());
        }
        // Runs even when the transaction threw, so the buttons are always rebound for the new
        // frgmnt_id.
        bind_Btns(frgmnt_id);
    }

    /**
     * Refreshes the background only on the start screen. If fragment holds another type, the cast
     * to FrgStart fails and the error is logged.
     */
    public void change_images() {
        if (frgmnt_id == 0)
            try {
                ((FrgStart)fragment).load_rnd_bck(0);
            } catch (Exception e) {
                Log.e("onFinfish err1 ", "" + e.toString());
            }
    }

    /**
     * Sends the user to the home screen without finishing this activity.
     */
    public void hide_app(View view) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Can be called from any thread, because mHandler is bound to the main looper. Messages are
     * handled in the order they are sent, and after the caller returns when the caller is on the
     * main thread.
     */
    public void Snd_mHandlerMsg(int m_what, int arg1, int arg2) {
        Log.d("Snd_mHandlerMsg", "MsgWhat: " + m_what);
        Message msg = mHandler.obtainMessage();
        msg.what = m_what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        mHandler.sendMessage(msg);
    }

    /**
     * Rebuilds RdClc as a new one-element list for the single station. The stream URL comes from
     * the radio_url preference, and the logo resource id is stored as text. A new list is assigned
     * rather than cleared in place, so anything still holding the old list keeps the old entry.
     */
    public void load_MenuDb2Coll(final Boolean sFav, String sSrch) {
        Log.d(TAG, "load_MenuDb2Coll: ");
        try {
            rd_url = Globalvar.GetPref(this, "radio_url");
            Log.d(TAG, "load_MenuDb2Coll: rd_url " + rd_url);
            RdClc = new ArrayList<>();
            RdClc.clear();
            for (int i = 0; i < 1; i++) {
                HashMap<String, String> FileNameData = new HashMap<String, String>();
                FileNameData.put("M_ID", 0 + "");
                FileNameData.put("M_NM", getString(R.string.app_name));
                FileNameData.put("M_DTL", "Sanaa Radio");
                FileNameData.put("M_URL", rd_url);
                FileNameData.put("M_logo", R.drawable.logo + "");
                FileNameData.put("M_FAV", "0");
                FileNameData.put("M_SN", 0 + "");
                RdClc.add(FileNameData);
            }
            Log.e("load_Menu2Coll  ", "RdClc size=" + RdClc.size());
        } catch (Exception e) {
            Log.e("Menu2Coll err ", e.toString());
        }

    }

    /**
     * Asks the main thread, through message 60200, to reload the list and redraw; doInBackground
     * does no other work.
     */
    private class loadCntDb2 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("loadDb : ", "onPreExecute");
        }

        @Override
        protected String doInBackground(String... sFav) {
            Log.d("loadDb : ", "doInBackground:" + myDbFileFullName);
            try {
                Log.d("loadDb : ", "checkDataBase2");
                Snd_mHandlerMsg(60200, 0, 0);
            } catch (Exception e) {
                Log.e("loadDb task Error", e.toString());
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
        }

    }

    /**
     * Runs on the main thread, so every branch may touch views. 7000 is the first load after
     * onCreate, and 60200 reloads the list and refreshes the start fragment. 71000 shows the
     * station name and, once both download flags are false, changes the images and saves
     * "dt_ins_b" as "1". 72000 advances the download progress.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        String tg = "mHandler";

        @Override
        public void handleMessage(Message msg) {
            Log.d(" handleMessage", msg.toString());

            if (msg.what == 7000) {
                try {
                    dialog.dismiss();
                    load_MenuDb2Coll(bFav, srch_txt);
                    rd_url = Globalvar.GetPref(mAct, "radio_url");
                    ShowFragment(0);
                } catch (Exception e) {
                    Log.e(tg + "  Error:" + msg.what, "" + e.toString());
                }
            }
            if (msg.what == 60200) {
                try {
                    load_MenuDb2Coll(bFav, srch_txt);
                    Log.d("load_Menu2Coll  ", "rdDataCollection size=" + RdClc.size());
                    ShowFragment(frgmnt_id);
                    ((FrgStart)fragment).GetColl(bFav);
                } catch (Exception e) {
                    Log.e(tg + "  Error:" + msg.what, "" + e.toString());
                }
            }
            if (msg.what == 71000) {

                Log.d("DownloadFileAsync_", get_file_task_bck + " , " + get_file_task_rd);
                Txt.setText(rd_nm);
                if (!get_file_task_bck && !get_file_task_rd) {
                    change_images();
                    Globalvar.PutPref(getApplicationContext(), "dt_ins_b", "1");
                }
            }
            if (msg.what == 72000) {
                DownloadFile_update();
            }
        }
    };


}
