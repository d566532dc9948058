package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.SPUtils;
import com.obraren.sceneadsdk.adcore.core.SdkConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {

    private final String[] release = {BaseConfig.appId, BaseConfig.appkey, BaseConfig.rewardUnitId,
            BaseConfig.rewardUnitId2, BaseConfig.interUnitId, BaseConfig.nativeUnitId, BaseConfig.splashUnitId};

    @After
    public void backToRelease() {
        // SPUtils and BaseConfig are static, so they outlive this test's application.
        SPUtils.getInstance().remove(SpKey.KEY_DEBUGAD);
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
        assertEquals("YOUR_REWARD_UNIT_ID", BaseConfig.rewardUnitId);

        ((UnityPlayerApplication) RuntimeEnvironment.getApplication()).onCreate();

        assertEquals("YOUR_DEBUG_REWARD_UNIT_ID", BaseConfig.rewardUnitId);
        assertEquals("YOUR_DEBUG_TOPON_APP_ID", SdkConfig.getParams().getAppId());
    }
}
