/*
 * Fragment that inflates the activity_web layout, caches its MainActivity host and looks up the
 * mainmenu view, without further behaviour; it has the same bck_pressed, free_res and click hooks
 * as FrgPlay, none of them doing any work.
 */
package com.a3b.sana_radio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

public class FrgPlay2 extends Fragment implements  View.OnClickListener {


    Button button;
    RelativeLayout mainMenu;
    MainActivity mActivity;
     /**
      * A field initializer may reference this, so clickListener is the fragment itself once
      * constructed.
      */
     View.OnClickListener clickListener = this;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mActivity stays null when the host is not a MainActivity.
        if(getActivity() instanceof MainActivity) {
            mActivity = (MainActivity) this.getActivity();
        }
        return inflater.inflate(R.layout.activity_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainMenu = view.findViewById(R.id.mainmenu);

    }

    /**
     * Always returns true.
     */
    public boolean bck_pressed(){
        return true;
    }

    public void free_res(){
    }

    @Override
    public void onClick(View v) {
    }










}
