package server;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the account service (overseas_account_service) and the region checks
 * (overseas_blank_service on api-a and api-b): users are kept by the device id of the signed
 * common params, each new device gets the next user id.
 */
final class AccountArea implements StubServer.Area {

    private final Map<String, JSONObject> usersByDevice = new ConcurrentHashMap<>();

    private final AtomicLong lastUserId = new AtomicLong(100000);

    @Override
    public void register(Map<String, StubServer.Route> routes) {
        routes.put("/overseas_account_service/extra/login", this::login);
        routes.put("/overseas_account_service/api/account/getUserInfo", this::user);
        routes.put("/overseas_account_service/api/account/updateFields", this::updateFields);
        routes.put("/overseas_account_service/api/appsflyer/uploadTransformInfo",
                call -> user(call).put("conversionInfo", call.data().optString("conversionInfo")));
        routes.put("/overseas_blank_service/check", call -> new JSONObject().put("host", call.host));
    }

    /**
     * The device's user, made on its first login; the country is the one the login names, else
     * this machine's.
     */
    private Object login(StubServer.Call call) throws Exception {
        String deviceId = call.params.optString("deviceId");
        if (deviceId.isEmpty()) {
            throw new StubServer.Refusal(400, "no device id");
        }
        String country = call.data().optString("countryCode", Locale.getDefault().getCountry());
        JSONObject user = usersByDevice.computeIfAbsent(deviceId, id -> newUser(id, country.isEmpty() ? "US" : country));
        JSONObject accountDto = new JSONObject().put("userId", user.getLong("userId"))
                .put("countryCode", user.getString("countryCode"))
                .put("deviceId", deviceId);
        return new JSONObject().put("accountDto", accountDto);
    }

    private JSONObject newUser(String deviceId, String country) {
        try {
            return new JSONObject().put("userId", lastUserId.incrementAndGet())
                    .put("deviceId", deviceId)
                    .put("countryCode", country);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The logged-in user of the request's device.
     */
    private JSONObject user(StubServer.Call call) throws Exception {
        JSONObject user = usersByDevice.get(call.params.optString("deviceId"));
        if (user == null || !String.valueOf(user.getLong("userId")).equals(call.params.optString("userId"))) {
            throw new StubServer.Refusal(403, "not logged in");
        }
        return user;
    }

    private Object updateFields(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        JSONObject fields = call.data();
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("userId") && !key.equals("deviceId")) {
                user.put(key, fields.get(key));
            }
        }
        return user;
    }
}
