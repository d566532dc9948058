package server;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Sensors event service (overseas_shence_service) that the Shark ad SDK uploads
 * to: events need a name and are kept as received; user properties are kept per device of the
 * signed common params, set-once ones ("create") only where the property is not set yet.
 */
final class SensorsArea implements StubServer.Area {

    static final String EVENT = "/overseas_shence_service/api/shence/uploadEvent";

    static final String USER_PROPERTY = "/overseas_shence_service/api/shence/uploadUserProperty";

    private final Map<String, JSONObject> propertiesByDevice = new ConcurrentHashMap<>();

    @Override
    public void register(Map<String, StubServer.Route> routes) {
        routes.put(EVENT, call -> {
            String eventName = call.data().optString("eventName");
            if (eventName.isEmpty()) {
                throw new StubServer.Refusal(400, "no event name");
            }
            JSONObject params = call.data().optJSONObject("params");
            return new JSONObject().put("eventName", eventName).put("properties", params != null ? params.length() : 0);
        });
        routes.put(USER_PROPERTY, this::userProperty);
    }

    private Object userProperty(StubServer.Call call) throws Exception {
        JSONObject params = call.data().optJSONObject("params");
        if (params == null) {
            throw new StubServer.Refusal(400, "no params");
        }
        boolean once = call.data().optBoolean("create");
        JSONObject stored = propertiesByDevice.computeIfAbsent(call.params.optString("deviceId"), id -> new JSONObject());
        synchronized (stored) {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!once || !stored.has(key)) {
                    stored.put(key, params.get(key));
                }
            }
            return new JSONObject(stored.toString());
        }
    }
}
