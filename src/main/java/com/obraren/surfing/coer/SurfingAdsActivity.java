/*
 * Plays a loaded ad full screen. onCreate reads "request_id" from the intent, looks the Playable
 * up in AdManagerImpl, adds its view to the container and starts playback, finishing at once if
 * the id or the ad is missing. Lifecycle callbacks then pause, prepare and release the ad, and the
 * back key is swallowed so the activity cannot be left that way.
 */
package com.obraren.surfing.coer;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obraren.surfing.R;
import com.obraren.surfing.AdUtils;
import com.obraren.surfing.Playable;

public class SurfingAdsActivity extends AppCompatActivity {

    private RelativeLayout adContainer;

    private Playable adView;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true for every back event, both down and up, consumes it before onKeyDown or
        // onBackPressed can see it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before content is set, so it precedes setContentView
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        String requestId = getIntent().getStringExtra("request_id");
        if (TextUtils.isEmpty(requestId)) {
            finish();
            return;
        }
        // The activity only reads the ad from the manager's map. Nothing here removes the entry.
        adView = AdManagerImpl.getInstance().getAd(requestId);
        if (adView == null) {
            finish();
            return;
        }
        View adRootView = adView.getView();
        setContentView(R.layout.surfing_ad_activity);
        adContainer = findViewById(R.id.mediaPlayerView);
        // addView throws if adRootView already has a parent, so the Playable's view must be
        // detached when this runs.
        adContainer.addView(adRootView);
        adView.play();
        AdUtils.applyFullScreen(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            // onResume also follows onCreate, so prepare runs right after the first play call, as
            // well as on every later resume.
            adView.prepare();
        }
        AdUtils.applyFullScreen(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
