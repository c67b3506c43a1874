package com.velnevio.manpowerce.controllers;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

/**
 * Class Name: MPGSplashActivity className used to call spash screen activity is
 * checking for device type based this activity is changed. then finally create
 * thread and get language type of application, and then call home screen.
 */
public class MPGSplashActivity extends Activity {

    /*
     * Whether the splash screen is still waiting; a touch ends it early
     */
    protected volatile boolean _active = true;
    /*
     * Variable to declare splash time
     */
    protected int _splashTime = 1000;

    /**
     * Runs before super.onCreate and setContentView, so the device check comes before any layout
     * is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MPGCommonUtil.checkDeviceType(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpg_splash_activity);
        MPGCommonUtil.createSecureSharedPrefernce(this);
        /* Waits for the splash time, then sets the language and opens the home screen */
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    long startTime = System.currentTimeMillis();
                    // The first 50 ms are measured as real time. The loop then adds 100 per step,
                    // so an untouched splash lasts about 50 + 10 × 100 = 1050 ms.
                    sleep(50);
                    long waited = System.currentTimeMillis() - startTime;
                    // A touch ends the wait after the current 100 ms sleep, not at once.
                    while (_active && (waited < _splashTime)) {
                        sleep(100);
                        if (_active) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    Resources resources = getResources();
                    String[] mLanArray = resources
                            .getStringArray(R.array.language_array);
                    String[] mLanArrayCode = resources
                            .getStringArray(R.array.languagecode_array);
                    String language = MPGCommonUtil.getUserPrefernce(
                            MPGSplashActivity.this, "language");
                    // With no stored language, the first entry of languagecode_array becomes the
                    // default. It is saved so later launches reuse it.
                    if (language == null || language.equals("")) {
                        MPGCommonUtil.setUserPrefernce(
                                MPGSplashActivity.this, "language",
                                mLanArrayCode[0]);
                        language = mLanArrayCode[0];
                    }
                    MPGCommonUtil.changeLanguage(MPGSplashActivity.this,
                            language);
                    startActivity(new Intent(getApplicationContext(),
                            MPGHomeActivity.class));
                    finish();
                }
            }
        };
        splashThread.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Only the press ends the splash. Every touch event is consumed by returning true.
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            _active = false;
        }
        return true;
    }

}
