/*
 * Stand-in for the Cocos2d-x script bridge (the engine is not rebuilt here): the game's script
 * would run what it is given; here it is logged under the tag "JsBridge".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        Log.i("JsBridge", value);
        return 0;
    }
}
