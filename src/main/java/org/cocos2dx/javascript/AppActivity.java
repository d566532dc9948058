/*
 * On creation the engine activity is set up first. The splash ad screen is then started over it,
 * and in debug builds a DMDialog is shown on this activity.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the engine runs the game in it, and the bridge reaches it through
 * Cocos2dxActivity.getContext().
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SplashAdShowActivity.class));
        if (BaseConfig.isDebug) {
            new DMDialog(this).show();
        }
    }
}
