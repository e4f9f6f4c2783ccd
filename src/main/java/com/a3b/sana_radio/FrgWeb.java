/*
 * Shows the page in Globalvar.web_url inside a JavaScript-enabled WebView, with a cancelable
 * progress dialog. A 60-second CountDownTimer ticking every 500 ms keeps the dialog showing the
 * load percentage. The dialog closes when the page finishes, when progress reaches 96, or when the
 * timer ends, and dcancel then stops the ticks from reopening it. Load errors switch the view to a
 * bundled offline page. Link taps stay inside the WebView. onDetach cancels the timer and destroys
 * the WebView through free_res.
 */
package com.a3b.sana_radio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class FrgWeb extends Fragment implements View.OnClickListener {

    WebView mWebView;
    Button b1, bSnd;
    View.OnClickListener clickListener = this;
    String  sOffline;

  String mUrl = "";

    MainActivity mActivity ;
    RelativeLayout menuLayout;

    String mCurrentUrl;

    private ProgressDialog dialog;
    /**
     * Once true, timer ticks stop reopening the dialog. It is set by a user cancel, a finished
     * page, progress of 96 or more, or the timer's end.
     */
    Boolean dcancel = false;
    CountDownTimer myCountDownTimer;

    public FrgWeb() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getActivity() instanceof MainActivity) mActivity = (MainActivity) getActivity();

        return inflater.inflate(R.layout.activity_web, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWebView =                          view.findViewById(R.id.webView1);
        menuLayout =                        view.findViewById(R.id.mainmenu);


        dialog = new ProgressDialog(mActivity);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dcancel = true;
            }
        });


        mWebView.getSettings().setJavaScriptEnabled(true);
        sOffline = "file:///android_asset/offline.htm";

        if(Globalvar.ivar2==0) mUrl = "file:///android_asset/pg.htm";
        mWebView.clearCache(true);
        mWebView.clearHistory();
        // The cache and history are cleared first, so each visit loads the page fresh with no back
        // history.
        mWebView.loadUrl(Globalvar.web_url);
        Log.e("webView tm1", "dialog.isShowing():"+ dialog.isShowing()+","+mWebView.getProgress());
        // 60000 ms at 500 ms ticks gives up to about 120 progress updates. Mode 1 is the only mode
        // the timer acts on.
        start_CountDown_Timer(60000,500,1);
        dialog.setMessage("Loading...");
        dialog.setCancelable(true);
        dialog.show();
        mWebView.setWebViewClient(new WebViewClient() {




            @Override
            public void onPageFinished(WebView view, String url) {
                view.clearCache(true);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dcancel = true;
                }

            }


            public void onProgressChanged(WebView view,  int progress) {
                dialog.show();
            }



            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // show the offline page instead
                System.out.println("Err errorCode :" + errorCode);
                System.out.println("Err description :" + description);
                // Any load error replaces the page with the bundled offline page.
                mWebView.loadUrl(sOffline);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Opening the same URL twice in a row goes back one page instead. Example: tapping
                // a link to /a loads /a; a second link to /a calls goBack. Returning true means
                // the WebView does not handle the link itself, so every link opens in this view.
                if (mCurrentUrl != null && url != null) {
                    if (url.equals(mCurrentUrl)) {
                        mWebView.goBack();
                        return true;
                    }
                }
                // else it is the first url, so just change the global string and not do anything
                view.loadUrl(url);
                mCurrentUrl = url;
                return true;

            }
        });


        return ;
    }


    /**
     * Returns true when the WebView has no history, so the caller can handle back itself. Returns
     * false after going back one page inside the WebView.
     */
    public boolean bck_pressed() {
        if (mWebView.canGoBack() == true) {
            mWebView.goBack();
        } else {
            return true;
        }
        return false;
    }
    private void free_res(){
        // The timer is cancelled before the WebView is destroyed and set to null, because onTick
        // reads mWebView.getProgress().
        cancel_CountDown_Timer();
        myCountDownTimer = null;
        dialog.dismiss();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearView();
        mWebView.destroy();
        mWebView = null;

    }



    @Override
    public void onClick(View view) {

    }

    void start_CountDown_Timer(int Total_mili_sec,int Tick_time, final int timer_function) {
        // Any running timer is cancelled first, so only one timer updates the dialog.
        cancel_CountDown_Timer();
        myCountDownTimer = new CountDownTimer(Total_mili_sec, Tick_time) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (timer_function==1){
                    Log.e("webView tm", "dialog.isShowing():" +dialog.isShowing() + "," + mWebView.getProgress());
                    if (!dcancel) dialog.show();
                    if (dialog.isShowing()) dialog.setMessage("Loading..." + mWebView.getProgress() + "%");
                    // Progress of 96 or more counts as loaded, so the dialog stays closed.
                    if (mWebView.getProgress() >= 96){ dialog.dismiss(); dcancel = true; }
                }

            }

            @Override
            public void onFinish() {
                if (timer_function==1){
                    if ( dialog.isShowing()) {
                        dialog.dismiss();
                        dcancel = true;
                    }
                }

            }
        };
        myCountDownTimer.start();
    }
    public void cancel_CountDown_Timer() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    @Override
    public void onDetach(){
        super.onDetach();
        free_res();
        Log.d("onDetach", "FrgWeb");
    }
}
