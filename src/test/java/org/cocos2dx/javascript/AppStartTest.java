/*
 * Starts AppActivity through Robolectric with the manifest's own application and checks the
 * start-up work. That covers the application handle, the SDK configuration, the service's product
 * id and net mode, the Cocos context, and an advertising id that arrives later.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.core.SdkConfig;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startInitialisesTheSdkAndShowsTheGame() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(RuntimeEnvironment.getApplication(), UnityPlayerApplication.GetApplication());
        assertTrue(SdkConfig.isInitialized());
        IModuleSceneAdService service = ServiceLocator.getService(IModuleSceneAdService.class);
        assertEquals(BaseConfig.prdid, service.getPrdId());
        assertEquals(1, service.getNetMode());
        assertSame(activity, Cocos2dxActivity.getContext());
        // The id is filled in off the main thread, so it is polled for up to 250 rounds of 20 ms,
        // five seconds in all, before the final check.
        for (int i = 0; i < 250 && UnityPlayerApplication.GetAdId() == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(UnityPlayerApplication.GetAdId());
    }
}
