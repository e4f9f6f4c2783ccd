/*
 * Shows a filterable list of radio stations. Station rows live in static collections on
 * MainActivity. The favourite icon and the search box both reload MainActivity.RdClc through the
 * activity. GetColl then copies the matching rows into MainActivity.rdDataCollection, and
 * show_list binds them to the ListView through a new BinderData adapter. Tapping a row reads the
 * station number, favourite flag and stream URL from that row's views, then either toggles the
 * current stream or starts a new one. Random backgrounds come from files under the app's files
 * directory, with bundled drawables as the fallback.
 */
package com.a3b.sana_radio;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class FrgStart extends Fragment  implements View.OnClickListener,
        SearchView.OnQueryTextListener {
    private static String TAG = "start_frag_";

    /**
     * Static, so every FrgStart instance shares the activity reference last set in onCreateView.
     * It stays null if the host is not a MainActivity.
     */
    static MainActivity mActivity;
    Button b1, bSnd;
    View.OnClickListener clickListener = this;
    ListView mlist;
    TextView LbT1, nameText;
    /**
     * Holds a drawable resource id from imgRd_Array, not an index; onViewCreated sets it.
     */
    static int rnd_radio_img_list=0 ;
     LinearLayout menuLayout, mn_ly;

    ImageView img_fav;

    /**
     * Resource-id tables filled in onViewCreated. Random picks index them with
     * (int)(Math.random()*10), which yields 0 to 9.
     */
    static int[] imgBck_Array = new int[10];
    static int[] imgRd_Array = new int[12];

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getActivity() instanceof MainActivity) mActivity = (MainActivity) getActivity();

        return inflater.inflate(R.layout.activity_start, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");

        menuLayout =                        view.findViewById(R.id.mn_ly);
        mn_ly =                             view.findViewById(R.id.mn_ly);
        mlist =                             view.findViewById(R.id.lstVw_dial_data);
        nameText =                          view.findViewById(R.id.txtNm);
        LbT1 =                              view.findViewById(R.id.LbT1);
        img_fav =                           view.findViewById(R.id.img_fav);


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


        img_fav.setOnClickListener(this);
        // setOnClickListener keeps a single listener, so this one replaces the fragment listener
        // set just above and taps go to show_fav.
        img_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_fav(view);
            }
        });


        // Builds the first list from whatever RdClc already holds, using the current favourite
        // mode.
        GetColl(MainActivity.bFav);

        MainActivity.hideKeyboard();
        // Math.random() is below 1.0, so rnd_ ranges from 0 to 9.
        int rnd_ = (int) (Math.random()*10);
        rnd_radio_img_list = imgRd_Array[rnd_];
        Log.d(TAG, "onViewCreated rnd_radio_img_list: "+rnd_radio_img_list+", rnd_ :"+rnd_);

        load_rnd_bck(0);
    }

    /**
     * The type argument is not read. If the random pick is 3, the method looks for
     * images/bck4.jpg; if that file is missing it draws a new index and uses the bundled drawable
     * at that position. Exceptions, such as a missing cnst_top view, are only logged.
     */
    public void load_rnd_bck(int type){
        Log.d(TAG, "load_rnd_bck");
        int rnd_ = (int) (Math.random()*10);
        String imgBck = mActivity.getFilesDir()+"/images/bck"+(rnd_+1)+".jpg";
        try{
            CoordinatorLayout coordinatorLayout = mActivity.findViewById(R.id.cnst_top);
            File imgFile = new  File(imgBck);

            if(imgFile.exists() )  {
                Log.d(TAG, "imgFile SetVwBckFile img_bck:"+imgBck);
                SetVwBckFile(coordinatorLayout, imgBck);
            }else{
                // A fresh random index is drawn here, so the fallback drawable need not match the
                // file number that was tried.
                rnd_ = (int) (Math.random()*10);
                Log.d(TAG, "not exists() setBackgroundResource(imgBck) rnd_:"+rnd_);
                coordinatorLayout.setBackgroundResource(imgBck_Array[rnd_]);
            }
        }catch (Exception ex){
            Log.e(TAG, ex.toString());
        }
    }


    /**
     * Same scheme as load_rnd_bck, but with images/rdN.png, the fab_scrn view and imgRd_Array as
     * the fallback.
     */
    private void load_rnd_radio_btm() {
        int rnd_ = (int) (Math.random() * 10);
        String imgBck = mActivity.getFilesDir() + "/images/rd" + (rnd_ + 1) + ".png";
        try {
            ImageView img_vw = mActivity.findViewById(R.id.fab_scrn);
            File imgFile = new File(imgBck);

            if (imgFile.exists()) {

                Log.d(TAG, "load_rnd_radio imgFile.exists SetVwBckFile img_bck:" + imgBck);
                SetVwBckFile(img_vw, imgBck);
            } else {
                rnd_ = (int) (Math.random() * 10);
                Log.d(TAG, "load_rnd_radio not exists() setBackgroundResource(imgBck) rnd_:" + rnd_);
                img_vw.setBackgroundResource(imgRd_Array[rnd_]);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }


    /**
     * Decodes the file into a bitmap only when it exists; decode or view errors are logged and
     * leave the view unchanged.
     */
    private static void SetImgFile(ImageView vw, String imgFl) {
        File imgFile = new File(imgFl);
        try {
            if (imgFile.exists()) vw.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
        } catch (Exception ex) {
            Log.e("SetImgFile", "" + ex.toString());
        }
    }


    /**
     * Sets the view background from a file path when the file exists; otherwise the view keeps its
     * current background.
     */
    private static void SetVwBckFile(View cvw, String imgFl) {
        File imgFile = new File(imgFl);
        try {
            if (imgFile.exists()) {
                cvw.setBackground(Drawable.createFromPath(imgFile.getAbsolutePath()));
            }
        } catch (Exception ex) {
            Log.e("SetImgFile", "" + ex.toString());
        }

    }


    /**
     * Rebuilds the adapter over the current rdDataCollection and restores the selection from
     * Globalvar.lst_pos.
     */
    private void show_list() {

        MainActivity.bfrstData = false;

        Log.e("show_list1", "show_list1 :" + MainActivity.rdDataCollection.size());
        MainActivity.bindingData = null;
        // BinderData.pos is static and is set before and after the adapter is built, so the
        // adapter sees the saved row whenever it reads it.
        BinderData.pos = Globalvar.lst_pos;
        Log.e("show_list ", " Globalvar.radio_no: " + Globalvar.radio_no);

        MainActivity.bindingData = new BinderData(mActivity, MainActivity.rdDataCollection);
        try {
            BinderData.pos = Globalvar.lst_pos;
            mlist.setAdapter(MainActivity.bindingData);
            mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    onListItemClick(view, position, id);
                }
            });
            // Arabic locale only: enlarges the station-name text.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
                Log.e("show_menu", "Locale: ar");
                nameText.setTextSize(22);
            }
            // Scrolls back to the row that was last tapped and saved in Globalvar.lst_pos.
            mlist.setSelection(Globalvar.lst_pos);
        } catch (Exception er) {
            Log.e("show_menu err", "" + er.toString());
        }
        Log.e("show_list2", "sz: " + MainActivity.rdDataCollection.size());
    }


    /**
     * Depends on the adapter row layout: img_play and img_fav must carry tags that parse as
     * integers, or parseInt throws NumberFormatException. LbT3 must hold the stream URL.
     */
    protected void onListItemClick(View l, int pos, long id) {
        MainActivity.rd_nm = ((TextView) l.findViewById(R.id.LbT1)).getText().toString();

        Globalvar.radio_no = Integer.parseInt(l.findViewById(R.id.img_play).getTag().toString().trim());
        MainActivity.sel_id = Globalvar.radio_no;
        ImageView imgVw = l.findViewById(R.id.img_fav);
        Globalvar.rd_fav = Integer.parseInt(imgVw.getTag().toString().trim());
        // Saving the position and notifying the adapter lets the adapter redraw the tapped row as
        // selected.
        BinderData.pos = pos;
        Globalvar.lst_pos = pos;
        ((BaseAdapter) mlist.getAdapter()).notifyDataSetChanged();
        imgVw.getTag().toString();
        TextView nm_lbl = l.findViewById(R.id.LbT3);
        // Example: tapping station A while A's URL is already in rd_url toggles play and stop.
        // Tapping B starts B's stream, and rd_url then becomes B's URL.
        Boolean url_same = nm_lbl.getText().toString().equalsIgnoreCase(MainActivity.rd_url);
        Log.d(TAG, "onListItemClick: url_same: " + url_same + " , " + Globalvar.radio_no);
        // the same station toggles play/stop, another one starts streaming
        if (url_same) {
            mActivity.play_stop_radio(nm_lbl.getText().toString());
        } else {
            glb_exoplay.play_stream(nm_lbl.getText().toString());
        }

        // Updated after the branch, so the comparison above always uses the URL from the previous
        // tap.
        MainActivity.rd_url = nm_lbl.getText().toString();
        Log.d(TAG, "onListItemClick rd_url: " + MainActivity.rd_url);
    }



    public void show_fav(View view) {
        try{
            LbT1.setTextSize(12);
        }catch (Exception ex){}

        // Flips favourite mode, then reloads the source rows with the new flag and the current
        // search text before filtering again.
        MainActivity.bFav = MainActivity.bFav? false: true ;
        mActivity.load_MenuDb2Coll(MainActivity.bFav, MainActivity.srch_txt );
        GetColl(MainActivity.bFav);
        Log.e("set_fav ", MainActivity.rdDataCollection.size()+" size");
    }

    /**
     * The icon follows MainActivity.bFav, while the filter follows the fav argument. Every caller
     * here passes bFav, so the two agree. Example: RdClc rows with M_FAV values "1", "0" and " 1 "
     * give two rows when fav is true, because the value is trimmed before comparing. With fav
     * false, all three rows are kept.
     */
    public void GetColl(Boolean fav) {
        if(MainActivity.bFav){
            img_fav.setImageResource(R.drawable.fav1);
        }else{
            img_fav.setImageResource(R.drawable.fav2);
        }
        // A new list is assigned instead of clearing the old one, so any holder of the previous
        // list keeps its rows.
        MainActivity.rdDataCollection = new ArrayList<>();
        MainActivity.rdDataCollection.clear();
        Log.e("GetColl","w :"+ MainActivity.rdDataCollection.size()+ ", Rdc:"+ MainActivity.RdClc.size());

        for(int i =0;i <  MainActivity.RdClc.size();i++){
            if(fav){
                // A row without an M_FAV key makes get return null, and trim then throws.
                if( MainActivity.RdClc.get(i).get("M_FAV").trim().equalsIgnoreCase("1")){
                    Log.e("GetColl 1 :","i :"+i+ ", Rdc:"+ MainActivity.RdClc.get(i).toString());
                    MainActivity.rdDataCollection.add( MainActivity.RdClc.get(i));
                }
            }else
            MainActivity.rdDataCollection.add( MainActivity.RdClc.get(i));
        }

        Log.e("GetColl2","w :"+ MainActivity.rdDataCollection.size()+ ", Rdc:"+ MainActivity.RdClc.size());
        // Must run after filtering, because show_list builds the adapter over rdDataCollection.
        show_list();



    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MainActivity.srch_txt= newText;
        // Empties the source list before the activity reloads it with the new search text.
        MainActivity.RdClc = new ArrayList<>();


        mActivity.load_MenuDb2Coll(MainActivity.bFav, MainActivity.srch_txt );

        Log.e("onQueryTextChange","bFav :"+MainActivity.bFav+ ", srch_txt:"+MainActivity.srch_txt);

            GetColl(MainActivity.bFav);

        // Returning false leaves the SearchView's default handling in place.
        return false;
    }


    @Override
    public boolean onQueryTextSubmit(String queryText) {
        return false;
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Posts a message to mHandler, which runs on the main looper, so the handling below happens on
     * the UI thread.
     */
    private void Snd_mHandlerMsg(int msg_id) {
        Message msg = mHandler.obtainMessage();
        msg.what = msg_id;
        mHandler.sendMessage(msg);
    }

    /**
     * Codes 57100, 57200 and 57300 are only logged. Code 57400 rebuilds the list, and 61100
     * redraws the current adapter rows.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 57100) {
                try {
                    Log.e("handleMessage ", msg.toString());
                } catch (Exception ex) {
                }

            }
            if (msg.what == 57200) {

                try {
                    Log.e("handleMessage 57200", msg.toString());

                } catch (Exception ex1) {

                }
            }
            if (msg.what == 57300) {
                try {
                    Log.e("handleMessage 57300", msg.toString());

                } catch (Exception ex1) {
                    Log.e("handleMessage Error ", "" + ex1.toString());
                }
            }
            if (msg.what == 57400) {
                try {

                    GetColl(MainActivity.bFav );

                } catch (Exception ex1) {
                    Log.e("handleMessage Error ", "" + ex1.toString());
                }
            }
            if (msg.what == 61100) {
                try {
                    Log.e("handleMessage 61100", msg.toString());

                    ((BaseAdapter) mlist.getAdapter()).notifyDataSetChanged();

                } catch (Exception ex1) {
                    Log.e("handleMessage Error ", "" + ex1.toString());
                }
            }

        }
    };


    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("onDetach", "FrgStart");
    }
    public void free_res(){

    }
}
