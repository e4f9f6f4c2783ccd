/*
 * Fragment for the play screen: it slides in a randomly chosen radio image and puts a random
 * background on the activity's top view. onCreateView stores the host MainActivity in a static
 * field that the later helpers and animations use. onViewCreated fills two static tables of
 * bundled drawable ids and, 700 ms later, calls load_rnd_bck. That method first swaps the radio
 * image, then uses a downloaded images/bckN.jpg written by DownloadFileAsync_bck when one exists,
 * or a bundled drawable when it does not. The radio image always comes from the bundled table; the
 * downloaded rd path is only built and logged.
 */
package com.a3b.sana_radio;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.io.File;

public class FrgPlay extends Fragment implements View.OnClickListener {



    private static String TAG = "play_frag_";

    Button button;
    RelativeLayout mainMenu;
    /**
     * Static and shared by every instance; shw_anm and hide_anm load animations with it, so
     * onCreateView must already have run on a MainActivity host.
     */
    static MainActivity mActivity;
    /**
     * Ten entries, matching the 0..9 random index in load_rnd_bck's fallback branch.
     */
    static int[] imgBck_Array = new int[10];
    /**
     * Twelve entries, matching the 0..11 random index in load_rnd_radio's delayed runnable.
     */
    static int[] imgRd_Array = new int[12];

    ImageView img_rd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(getActivity() instanceof MainActivity) {
            mActivity = (MainActivity) this.getActivity();
        }
        return inflater.inflate(R.layout.actv_play_radio, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainMenu = view.findViewById(R.id.mainmenu);

        img_rd = view.findViewById(R.id.img_rd);

        // Kept hidden until the delayed runnable in load_rnd_radio sets an image and slides it in.
        img_rd.setVisibility(View.INVISIBLE);

        imgBck_Array[0] = R.drawable.rd_bck1;
        imgBck_Array[1] = R.drawable.rd_bck2;
        imgBck_Array[2] = R.drawable.rd_bck3;
        imgBck_Array[3] = R.drawable.rd_bck4;
        imgBck_Array[4] = R.drawable.rd_bck5;
        imgBck_Array[5] = R.drawable.rd_bck6;
        imgBck_Array[6] = R.drawable.rd_bck7;
        imgBck_Array[7] = R.drawable.rd_bck8;
        imgBck_Array[8] = R.drawable.rd_bck9;
        imgBck_Array[9] = R.drawable.rd_bck10;


        imgRd_Array[0] = R.drawable.rd1;
        imgRd_Array[1] = R.drawable.rd2;
        imgRd_Array[2] = R.drawable.rd3;
        imgRd_Array[3] = R.drawable.rd4;
        imgRd_Array[4] = R.drawable.rd5;
        imgRd_Array[5] = R.drawable.rd6;
        imgRd_Array[6] = R.drawable.rd7;
        imgRd_Array[7] = R.drawable.rd8;
        imgRd_Array[8] = R.drawable.rd9;
        imgRd_Array[9] = R.drawable.rd10;
        imgRd_Array[10] = R.drawable.rd11;
        imgRd_Array[11] = R.drawable.rd12;


        // new Handler() binds to the looper of the calling thread, here the main thread, so the
        // delayed call can touch views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                load_rnd_bck(1);
            }
        }, 700);


    }



    public void load_rnd_bck(int mode)
    {
        Log.d(TAG, "load_rnd_bck" );

        try {
            load_rnd_radio(mode);
        }
        catch (Exception e){
            Log.e(TAG, "load_rnd_radio:" + e.toString());
        }


        // Math.random() is in [0,1), so times 10 truncated gives 0..9, and +1 gives bck1..bck10:
        // 0.73 becomes 7, which gives bck8.jpg.
        int rnd_ = (int) (Math.random() * 10.0);


        String img_bck = mActivity.getFilesDir() + "/images/bck" + (rnd_ + 1) + ".jpg";

        View vw_;

        try {

            // Looked up on the activity rather than on the fragment's own view.
            vw_  = mActivity.findViewById(R.id.cnst_top);

            File imgFile = new File(img_bck);

            // Use a downloaded background if present, else a bundled one
            if (imgFile.exists()) {

                Log.d(TAG, "imgFile SetVwBckFile img_bck:" + img_bck);

                SetVwBckFile(vw_, img_bck);
            }
            else {
                // A separate draw from rnd_, so the bundled fallback does not match the file
                // number that was tried.
                int rnd = (int) (Math.random() * 10.0);

                Log.d(TAG, "not exists() setBackgroundResource(imgBck) rnd_:" + rnd);
                vw_.setBackgroundResource(imgBck_Array[rnd]);
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.toString());
        }
    }

    /**
     * Decodes the whole file into a bitmap; a missing file leaves the ImageView unchanged.
     */
    private static void SetImgFile(ImageView img, String imgFile) {
        File imgFl = new File(imgFile);
        try {
            if (imgFl.exists()) {
                img.setImageBitmap(BitmapFactory.decodeFile(imgFl.getAbsolutePath()));
            }
        } catch (Exception e) {
            Log.e("SetImgFile", "" + e.toString());
        }
    }


    /**
     * A missing file leaves the view's current background in place.
     */
    private static void SetVwBckFile(View img, String imgFile) {
        File imgFl = new File(imgFile);
        try {
            if (imgFl.exists()) {
                img.setBackground(Drawable.createFromPath(imgFl.getAbsolutePath()));
            }
        } catch (Exception e) {
            Log.e("SetImgFile", "" + e.toString());
        }
    }


    /**
     * Mode 1 hides the image at once; any other mode slides it out to the left. Either way, a new
     * bundled image slides in from the right 700 ms later. rnd_ and rnd_hide feed only the log
     * line.
     */
    private void load_rnd_radio(int mode) {

        int rnd_ = (int) (Math.random() * 10.0);


        String img_rd_ = mActivity.getFilesDir() + "/images/rd" + (rnd_ + 1) + ".png";

        int rnd_hide = (int) (Math.random() * 20.0);


        Log.d(TAG, "rd:" + img_rd_ + "," + rnd_hide);
        // Hidden before the branch, so in the animated case the slide-out runs on a view already
        // marked INVISIBLE.
        img_rd.setVisibility(View.INVISIBLE);

        try  {

            if(mode == 1){
                img_rd.setVisibility(View.INVISIBLE);
            }
            else {
                hide_anm(img_rd, R.anim.fragment_slide_out_to_left);
            }

            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Truncating Math.random()*12 yields 0..11, a valid index into imgRd_Array.
                    int rnd_ = (int) (Math.random() * 12.0);

                    img_rd.setImageResource(imgRd_Array[rnd_]);
                    img_rd.setVisibility(View.VISIBLE);

                    shw_anm(img_rd, R.anim.fragment_slide_in_from_right);

                }
            }, 700);


        }
        catch (Exception e){
            Log.e(TAG, "load_rnd_radio:" + e.toString());
        }

    }


    /**
     * The end listener sets VISIBLE again, so the view stays shown once the slide-in completes.
     */
    public static void shw_anm(View img_rd, int animationIn)
    {
        Animation animation = AnimationUtils.loadAnimation(mActivity, animationIn);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img_rd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        img_rd.startAnimation(animation);
    }

    /**
     * The view remains visible while the animation plays and becomes INVISIBLE only in
     * onAnimationEnd.
     */
    public static void hide_anm(View img_rd, int animationOut)
    {
        Animation animationHide = AnimationUtils.loadAnimation(mActivity, animationOut);
        animationHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img_rd.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        img_rd.startAnimation(animationHide);
    }


    @Override
    public void onClick(View v) {
    }



    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("onDetach", "FrgPlay");
    }


    /**
     * Always returns true; free_res below does nothing.
     */
    public boolean bck_pressed(){
        return true;
    }

    public void free_res(){
    }
}
