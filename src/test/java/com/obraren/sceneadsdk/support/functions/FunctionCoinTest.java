package com.obraren.sceneadsdk.support.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.encode.encode24.AESUtils;
import com.android.volley.TimeoutError;
import com.obraren.sceneadsdk.ad.mediation.data.AdEventData;
import com.obraren.sceneadsdk.ad.mediation.record.AdEventRecorder;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.support.functions.coin.bean.CoinConfig;
import com.obraren.sceneadsdk.support.functions.coin.bean.OperateCoinInfo;
import com.obraren.sceneadsdk.support.functions.coin.bean.UserCoinInfo;
import com.obraren.sceneadsdk.support.functions.common.CommonResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FunctionCoinTest {

    @Before
    public void startServer() {
        StubServer.start();
    }

    @Test
    public void coinCallsChangeAndReportTheServersBalance() throws Exception {
        AtomicReference<List<CoinConfig>> list = new AtomicReference<>();
        FunctionCoin.getCoinConfigList(list::set, null);
        assertEquals("gold", await(list).get(0).getSysCode());
        AtomicReference<CoinConfig> config = new AtomicReference<>();
        FunctionCoin.getCoinConfig("gold", config::set, null);
        assertEquals(1, await(config).getCoinCode());
        AtomicReference<CoinConfig> generated = new AtomicReference<>();
        FunctionCoin.generateCoin("gold", 1, generated::set, null);
        assertEquals("Gold", await(generated).getCoinName());
        double before = balance();

        AdEventData ad = new AdEventData();
        ad.setMediation("TopOn");
        ad.setEcpm(12.5);
        AdEventRecorder.getInstance().record("session-1", ad);
        AdEventRecorder.getInstance().setLastRewardedSession("session-1");
        AtomicReference<OperateCoinInfo> added = new AtomicReference<>();
        FunctionCoin.addCoin("gold", 1, 5.25, added::set, null);
        assertEquals(before + 5.25, await(added).getBalance(), 1e-9);
        List<StubServer.Call> adds = StubServer.received("/overseas_coin_service/api/user/coin/addCoin");
        JSONObject sign = new JSONObject(AESUtils.decrypt(adds.get(adds.size() - 1).data().getString("sign")));
        assertEquals("TopOn", sign.getString("platform"));
        assertEquals(12.5, sign.getDouble("ecpm"), 0);

        AtomicReference<OperateCoinInfo> subtracted = new AtomicReference<>();
        FunctionCoin.subtractCoin("gold", 1, 2.0, subtracted::set, null);
        assertEquals(before + 3.25, await(subtracted).getBalance(), 1e-9);
        assertEquals(before + 3.25, balance(), 1e-9);
    }

    @Test
    public void subtractionPastTheBalanceReachesTheErrorListenerWithTheServersCode() throws Exception {
        AtomicReference<CommonResp> error = new AtomicReference<>();
        AtomicBoolean succeeded = new AtomicBoolean();
        FunctionCoin.subtractCoin("diamond", 2, balance("diamond") + 1, info -> succeeded.set(true), error::set);
        assertEquals(402, await(error).getCode());
        assertEquals("balance too low", error.get().getMsg());
        assertFalse(succeeded.get());
    }

    @Test
    public void errorWithoutAServerCodeIsANetworkError() {
        CommonResp resp = CommonResp.dealByVolleyError(new TimeoutError());
        assertEquals(CommonResp.NETWORK_ERROR, resp.getCode());
        assertTrue(resp.getMsg().contains("TimeoutError"));
    }

    @Test
    public void withdrawPageOpensInTheWebViewActivity() {
        AtomicBoolean called = new AtomicBoolean();
        FunctionCoin.launchWithDrawActivity(RuntimeEnvironment.getApplication(), "100007", () -> called.set(true));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) page.getChildAt(0);
        assertEquals("http://www.example/withdraw?userId=100007", shadowOf(webView).getLastLoadedUrl());
        assertTrue(called.get());
    }

    private static double balance() throws Exception {
        return balance("gold");
    }

    private static double balance(String sysCode) throws Exception {
        AtomicReference<UserCoinInfo> info = new AtomicReference<>();
        FunctionCoin.getUserCoinInfo(sysCode, info::set, null);
        return await(info).getBalance();
    }

    private static <T> T await(AtomicReference<T> result) throws Exception {
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull(result.get());
        return result.get();
    }
}
