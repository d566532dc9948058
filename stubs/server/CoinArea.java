package server;

import com.android.encode.encode24.AESUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the coin service (overseas_coin_service): the coins it knows come from
 * stubs/server/coin-configs.json; it keeps a balance per user (the userId of the signed common
 * params) and coin code. Add and subtract read their AES "sign"; a subtraction past the balance
 * and a repeated requestNo are refused.
 */
final class CoinArea implements StubServer.Area {

    private final JSONArray configs;

    private final Map<String, BigDecimal> balances = new ConcurrentHashMap<>();

    private final Set<Long> requestNos = new HashSet<>();

    CoinArea() {
        try {
            configs = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/coin-configs.json")),
                    StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("coin configs not read", e);
        }
    }

    @Override
    public void register(Map<String, StubServer.Route> routes) {
        String base = "/overseas_coin_service/api/";
        routes.put(base + "coin/config/getCoinConfigList", call -> new JSONObject().put("configList", configs));
        routes.put(base + "coin/config/getCoinConfig",
                call -> new JSONObject().put("coinConfig", config(call.data().optString("sysCode"), -1)));
        routes.put(base + "user/coin/generateCoin", this::generate);
        routes.put(base + "user/coin/addCoin", call -> operate(call, 1));
        routes.put(base + "user/coin/subtract", call -> operate(call, -1));
        routes.put(base + "user/coin/getUserCoinInfo", this::userCoin);
    }

    /**
     * The config of the system code; a coin code other than -1 must be its coin code.
     */
    private JSONObject config(String sysCode, int coinCode) throws Exception {
        for (int i = 0; i < configs.length(); i++) {
            JSONObject config = configs.getJSONObject(i);
            if (config.getString("sysCode").equals(sysCode) && (coinCode == -1 || config.getInt("coinCode") == coinCode)) {
                return config;
            }
        }
        throw new StubServer.Refusal(404, "no coin " + sysCode + "/" + coinCode);
    }

    private static String userId(StubServer.Call call) throws StubServer.Refusal {
        String userId = call.params.optString("userId");
        if (userId.isEmpty()) {
            throw new StubServer.Refusal(403, "not logged in");
        }
        return userId;
    }

    private BigDecimal balance(String userId, int coinCode) {
        return balances.getOrDefault(userId + "/" + coinCode, BigDecimal.ZERO);
    }

    /**
     * Opens the user's account of the coin, at its current balance, and answers the coin's config.
     */
    private Object generate(StubServer.Call call) throws Exception {
        JSONObject data = call.data();
        JSONObject config = config(data.optString("sysCode"), data.optInt("coinCode"));
        String userId = userId(call);
        balances.putIfAbsent(userId + "/" + config.getInt("coinCode"), BigDecimal.ZERO);
        return config;
    }

    /**
     * Adds (sign 1) or subtracts (sign -1) the signed coinCount from the user's balance.
     */
    private Object operate(StubServer.Call call, int sign) throws Exception {
        String userId = userId(call);
        JSONObject params = new JSONObject(AESUtils.decrypt(call.data().getString("sign")));
        int coinCode = params.getInt("coinCode");
        String sysCode = params.getString("sysCode");
        config(sysCode, coinCode);
        if (!params.has("coinCount")) {
            throw new StubServer.Refusal(400, "no coinCount");
        }
        BigDecimal count = new BigDecimal(params.getString("coinCount"));
        long requestNo = params.getLong("requestNo");
        String key = userId + "/" + coinCode;
        BigDecimal balance;
        synchronized (balances) {
            if (requestNos.contains(requestNo)) {
                throw new StubServer.Refusal(409, "repeated requestNo " + requestNo);
            }
            balance = balance(userId, coinCode).add(sign > 0 ? count : count.negate());
            if (balance.signum() < 0) {
                throw new StubServer.Refusal(402, "balance too low");
            }
            requestNos.add(requestNo);
            balances.put(key, balance);
        }
        return new JSONObject().put("requestNo", requestNo).put("sysCode", sysCode).put("coinCode", coinCode)
                .put("coinCount", count).put("balance", balance);
    }

    private Object userCoin(StubServer.Call call) throws Exception {
        JSONObject config = config(call.data().optString("sysCode"), -1);
        String userId = userId(call);
        int coinCode = config.getInt("coinCode");
        JSONObject userCoin = new JSONObject().put("userId", userId).put("sysCode", config.getString("sysCode"))
                .put("coinCode", coinCode).put("coinName", config.getString("coinName"))
                .put("balance", balance(userId, coinCode));
        return new JSONObject().put("userCoin", userCoin);
    }
}
