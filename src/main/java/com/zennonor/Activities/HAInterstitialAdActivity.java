/*
 * Shows the ads layout and does nothing else; its only behaviour is to finish when the layout's
 * Close control calls close, which brings back the screen that started it.
 */
package com.zennonor.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zennonor.Prince2TrainerEN.R;

/**
 * Stand-in for the interstitial ad screen: the ad network is not rebuilt here. It shows a plain
 * placeholder with the word "Ad" and a Close control that finishes it.
 */
public class HAInterstitialAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ads_activity);
    }

    /**
     * The Close control's onClick, named in the layout.
     */
    public void close(View view) {
        finish();
    }
}
