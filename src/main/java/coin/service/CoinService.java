/*
 * Sends the coin endpoints' POST requests through NetApiBase's request builder, and each URL comes
 * from buildUrl with an endpoint path. The read calls send a plain JSON body holding sysCode, or
 * an empty one for the config list. subtractCoin and addCoin instead put their fields, including a
 * fresh requestNo from the shared requestSeed, into a params object. That object's string is
 * encrypted by AESUtils and sent as the only body field, "sign". Those two report build failures
 * to the error listener, while the other three only print the stack trace.
 */
package coin.service;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.net.NetApiBase;
import com.obraren.sceneadsdk.base.util.log.Logger;
import com.android.encode.encode24.AESUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class CoinService extends NetApiBase {

    /**
     * 请求序号种子，每次请求累加 System.nanoTime()
     */
    private long requestSeed = System.currentTimeMillis() + UUID.randomUUID().hashCode();

    /**
     * Protected, so apart from subclasses only code in this package, such as CoinManager, can
     * create it.
     */
    protected CoinService(Context context) {
        super(context);
    }

    public void fetchCoinConfigList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener ) {

        String url = buildUrl("/api/coin/config/getCoinConfigList");
        try {
            JSONObject jsonBody = new JSONObject();
            // The config list endpoint takes an empty JSON object as its body.
            newRequestBuilder()
                    .url(url)
                    .json(jsonBody)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void generateCoin(String sysCode, int coinCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener ) {
        String url = buildUrl("/api/user/coin/generateCoin");
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("coinCode", coinCode);
            jsonBody.put("sysCode", sysCode);
            newRequestBuilder()
                    .url(url)
                    .json(jsonBody)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void subtractCoin(String sysCode, int coinCode, Double coinCount,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener ) {
        String url = buildUrl("/api/user/coin/subtract");
        try {
            JSONObject jsonBody = new JSONObject();

            JSONObject params = new JSONObject();
            params.put("coinCode", coinCode);
            // coinCount must not be null here: unboxing throws, and the catch hands it to the error
            // listener without a request. The value is rounded half-up to 3 places and sent as a
            // string, so 0.1 becomes "0.100".
            params.put("coinCount", new BigDecimal(coinCount).setScale(3, BigDecimal.ROUND_HALF_UP).toString());
            params.put("sysCode", sysCode);
            // requestNo is the seed after adding System.nanoTime(), and the seed keeps that value;
            // e.g. seed 1000 and nanoTime 50 send 1050, and a later nanoTime of 80 sends 1130, so
            // each call moves on from the last value.
            params.put("requestNo",  requestSeed += System.nanoTime());

            // Only the encrypted params string travels, under "sign"; none of the fields appear in
            // plain form in the body.
            jsonBody.put("sign", AESUtils.encrypt(params.toString()));

            newRequestBuilder()
                    .url(url)
                    .json(jsonBody)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
            // The error listener is called directly on the calling thread before this method
            // returns, with the caught exception wrapped in a VolleyError.
            errorListener.onErrorResponse(new VolleyError(e));
        }
    }

    public void addCoin(String sysCode, int coinCode, Double coinCount, String platform, Double ecpm,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener ) {
        String url = buildUrl("/api/user/coin/addCoin");
        try {
            JSONObject jsonBody = new JSONObject();

            JSONObject params = new JSONObject();
            params.put("coinCode", coinCode);
            // A null coinCount is left out of params here, unlike subtractCoin, where it ends in
            // the catch; a value such as 1.5 is sent as "1.500".
            if (coinCount != null)
                params.put("coinCount", new BigDecimal(coinCount).setScale(3, BigDecimal.ROUND_HALF_UP).toString());
            params.put("sysCode", sysCode);
            params.put("requestNo", requestSeed += System.nanoTime());
            // TextUtils.isEmpty treats both null and "" as absent, so neither adds a platform key;
            // ecpm is added as a plain number only when not null.
            if (!TextUtils.isEmpty(platform)) params.put("platform",platform);
            if (ecpm != null) params.put("ecpm",ecpm.doubleValue());
            jsonBody.put("sign", AESUtils.encrypt(params.toString()));

            // Logs the params under the "coinlog" tag as they were before encryption, after the
            // sign has already been computed.
            Logger.debug("coinlog", String.format(Locale.CHINA,"addCoin params : %s",params.toString()));

            newRequestBuilder()
                    .url(url)
                    .json(jsonBody)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();

        } catch (Exception e) {
            e.printStackTrace();
            errorListener.onErrorResponse(new VolleyError(e));
        }
    }

    public void getCoinConfig(String sysCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener ) {

        String url = buildUrl("/api/coin/config/getCoinConfig");
        try {
            JSONObject jsonBody = new JSONObject();
            // Both read endpoints identify the caller only by sysCode, in a plain body that is not
            // signed.
            jsonBody.put("sysCode", sysCode);
            newRequestBuilder()
                    .url(url)
                    .json(jsonBody)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getUserCoinInfo(String sysCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener ) {
        String url = buildUrl("/api/user/coin/getUserCoinInfo");
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("sysCode", sysCode);
            newRequestBuilder()
                    .url(url)
                    .json(jsonBody)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getPath() {
        // Service name that this client reports to NetApiBase through the getPath override.
        return "overseas_coin_service";
    }
}
