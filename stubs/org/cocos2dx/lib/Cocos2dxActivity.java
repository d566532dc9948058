/*
 * Stand-in for the Cocos2d-x engine's game activity (the engine is not rebuilt here). It keeps
 * the running game activity for getContext(), and runs "GL thread" work on the main thread, as
 * there is no GL thread without the engine.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
