/*
 * Application object that takes over crash handling for the app. The constructor registers the
 * instance as the default uncaught exception handler, onCreate starts ACRA reporting with a toast,
 * and uncaughtException logs the message, relaunches the splash screen in a new task and then ends
 * the process.
 */
package com.velnevio.manpowerce.controllers;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velnevio.jobsmanpower.india.R;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(mode = ReportingInteractionMode.TOAST, resToastText = R.string.mpg_error, forceCloseDialogAfterToast = true)
public class MPGUnHandledExceptionHandler extends Application implements
        Thread.UncaughtExceptionHandler {
    /**
     * Set by the constructor, so getInstance returns null until the Application object has been
     * built.
     */
    private static MPGUnHandledExceptionHandler instance;

    public MPGUnHandledExceptionHandler() {
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void onCreate() {
        // The following line triggers the initialization of ACRA
        ACRA.init(this);
        super.onCreate();
    }

    public static MPGUnHandledExceptionHandler getInstance() {
        return instance;
    }

    public void uncaughtException(Thread thread, Throwable ex) {

        String message = (ex != null && ex.getMessage() != null) ? ex
                .getMessage() : "Unknown";
        Log.i("Error: ", message);

        Intent intent = new Intent(this, MPGSplashActivity.class);
        Bundle b = new Bundle();
        b.putString("ERROR", ex.getMessage());
        intent.putExtras(b);
        // NEW_TASK is needed because the activity is started from the Application context, which
        // has no task of its own; CLEAR_TOP removes any activities above an existing splash
        // instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("action", "home");

        startActivity(intent);
        // The process is killed right after the launch request so the failed state does not keep
        // running; System.exit only runs if the kill returns.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(2);
    }

}
