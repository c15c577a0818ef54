package com.alvetec.qrcode.qrcodereader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.alvetec.qrcode.qrcodereader.R;

/**
 * Launch screen that waits a fixed delay before going to MainActivity, either directly or from the
 * ad listener's onAdClosed() callback.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before proceedToMain runs. The ad request issued in onCreate has these
     * four seconds before the check.
     */
    private static int splashDelayMillis = 4000;
    private InterstitialAd interstitialAd;
    private Handler handler = new Handler();

    /**
     * Called once by the delayed Runnable. MainActivity is started and the splash finished here
     * only in the else branch. Otherwise the listener's onAdClosed() callback does the same three steps.
     */
    public void proceedToMain() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });

        // The ad must be created here, before the timer can fire, because proceedToMain
        // dereferences interstitialAd without a null check.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // onCreate runs on the main thread, so this Handler posts to its looper and proceedToMain
        // runs on the UI thread.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                proceedToMain();

            }
        }, splashDelayMillis);
    }

    /** A splash left before the delay ends opens nothing. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
