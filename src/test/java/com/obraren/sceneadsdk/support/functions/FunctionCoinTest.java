/*
 * Checks that FunctionCoin.addCoin raises the balance by the given amount, and that the encrypted
 * sign sent to the addCoin endpoint carries the platform and ecpm of the last rewarded ad session
 * recorded in AdEventRecorder. Results come back through callbacks, and await polls for them on
 * the main looper.
 */
package com.obraren.sceneadsdk.support.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.encode.encode24.AESUtils;
import com.obraren.sceneadsdk.ad.mediation.data.AdEventData;
import com.obraren.sceneadsdk.ad.mediation.record.AdEventRecorder;
import com.obraren.sceneadsdk.support.functions.coin.bean.OperateCoinInfo;
import com.obraren.sceneadsdk.support.functions.coin.bean.UserCoinInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FunctionCoinTest {

    @Before
    public void startServer() {
        StubServer.start();
    }

    @Test
    public void addCoinCarriesTheRewardedAdsPlatformAndEcpm() throws Exception {
        AdEventData ad = new AdEventData();
        ad.setMediation("TopOn");
        ad.setEcpm(12.5);
        // The ad data is recorded under a session id, and that session is marked as the last
        // rewarded one. The platform and ecpm that addCoin sends come from here.
        AdEventRecorder.getInstance().record("session-1", ad);
        AdEventRecorder.getInstance().setLastRewardedSession("session-1");
        // The balance may already hold coins from earlier calls, so the check is made relative to
        // this reading.
        double before = balance("gold");
        AtomicReference<OperateCoinInfo> added = new AtomicReference<>();
        FunctionCoin.addCoin("gold", 1, 5.25, added::set, null);

        // For example, a starting balance of 10.0 must become 15.25.
        assertEquals(before + 5.25, await(added).getBalance(), 1e-9);
        List<StubServer.Call> adds = StubServer.received("/overseas_coin_service/api/user/coin/addCoin");
        // Takes the latest addCoin call and decrypts its sign field with AESUtils into JSON.
        JSONObject sign = new JSONObject(AESUtils.decrypt(adds.get(adds.size() - 1).data().getString("sign")));
        assertEquals("TopOn", sign.getString("platform"));
        assertEquals(12.5, sign.getDouble("ecpm"), 0);
    }

    private static double balance(String sysCode) throws Exception {
        AtomicReference<UserCoinInfo> info = new AtomicReference<>();
        FunctionCoin.getUserCoinInfo(sysCode, info::set, null);
        return await(info).getBalance();
    }

    /**
     * Polls up to 200 times at 25 ms each, about five seconds, running main-looper tasks so that
     * posted callbacks fire. It fails if no result arrives.
     */
    private static <T> T await(AtomicReference<T> result) throws Exception {
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull(result.get());
        return result.get();
    }
}
