/*
 * Checks the debug panel DMDialog and the debug flags saved through SPUtils. Saved values are only
 * read when the application's onCreate runs again. The panel's skip-ads box makes playAd answer
 * the game at once. The tests change static state, so the After method restores it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.Base64;
import android.widget.CheckBox;

import com.blankj.utilcode.util.SPUtils;
import com.little.bird.evolution.gp.R;
import com.obraren.sceneadsdk.adcore.core.SdkConfig;

import org.cocos2dx.javascript.utils.ObraRenUnityHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {

    /**
     * These are read when each test instance is built, before the test changes BaseConfig, so
     * backToRelease can put the release values back.
     */
    private final String[] release = {BaseConfig.appId, BaseConfig.appkey, BaseConfig.rewardUnitId,
            BaseConfig.rewardUnitId2, BaseConfig.interUnitId, BaseConfig.nativeUnitId, BaseConfig.splashUnitId};

    @After
    public void backToRelease() {
        // SPUtils and BaseConfig are static, so they outlive this test's application.
        SPUtils.getInstance().remove(SpKey.KEY_DEBUGAD);
        SPUtils.getInstance().remove(SpKey.KEY_DEBUG);
        BaseConfig.isDebug = false;
        ObraRenUnityHelper.isSkipAd = false;
        BaseConfig.appId = release[0];
        BaseConfig.appkey = release[1];
        BaseConfig.rewardUnitId = release[2];
        BaseConfig.rewardUnitId2 = release[3];
        BaseConfig.interUnitId = release[4];
        BaseConfig.nativeUnitId = release[5];
        BaseConfig.splashUnitId = release[6];
    }

    @Test
    public void savedTestAdsFlagGivesTheDebugUnitsAtTheNextStart() {
        SPUtils.getInstance().put(SpKey.KEY_DEBUGAD, true);
        // Saving the flag alone changes nothing yet.
        assertEquals("YOUR_REWARD_UNIT_ID", BaseConfig.rewardUnitId);

        ((UnityPlayerApplication) RuntimeEnvironment.getApplication()).onCreate();

        // The second onCreate read the saved flag and swapped in the debug units, and SdkConfig
        // got the debug app id.
        assertEquals("YOUR_DEBUG_REWARD_UNIT_ID", BaseConfig.rewardUnitId);
        assertEquals("YOUR_DEBUG_TOPON_APP_ID", SdkConfig.getParams().getAppId());
    }

    @Test
    public void debugModeChosenInThePanelTakesEffectAtTheNextStart() {
        DMDialog panel = new DMDialog(Robolectric.buildActivity(AppActivity.class).setup().get());
        ((CheckBox) panel.findViewById(R.id.cb_debug_mode)).setChecked(false);
        panel.findViewById(R.id.btn_confirm).performClick();
        // Confirming the panel does not change isDebug in this process.
        assertFalse(BaseConfig.isDebug);

        ((UnityPlayerApplication) RuntimeEnvironment.getApplication()).onCreate();

        // Only the next onCreate changes it, here to true, with release mode 0.
        assertTrue(BaseConfig.isDebug);
        assertEquals(0, SdkConfig.getParams().getReleaseMode());
    }

    @Test
    public void panelOpensInDebugModeAndItsSkipAdsBoxSkipsAdsAtOnce() {
        BaseConfig.isDebug = true;
        // With isDebug set before start-up, the activity opens the panel itself, so the latest
        // dialog is that panel.
        Robolectric.buildActivity(AppActivity.class).setup();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof DMDialog);

        ((CheckBox) panel.findViewById(R.id.cb_skipAd)).performClick();
        ObraRenUnityHelper.playAd("", "shop", "0", "3", "onAd");
        ShadowLooper.idleMainLooper();

        List<String> answers = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JsBridge")) {
            // Each JsBridge line holds the script passed to the engine. The capture is the Base64
            // argument of SDKCallBack, which decodes to name|event.
            String script = item.msg.replaceAll(".*SDKCallBack\\(\"([^\"]*)\"\\).*", "$1");
            answers.add(new String(Base64.decode(script, Base64.NO_WRAP)));
        }
        // Both answers come without any ad load: play finished, then close.
        assertEquals(List.of("onAd|playFinish", "onAd|close"), answers);
    }
}
