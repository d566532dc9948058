package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the ThinkingData receiver (ta-receiver.example): takes the events and profile
 * updates that the analytics library posts, which StubServer keeps for tests, and answers how many
 * it took.
 */
final class ThinkingDataReceiver implements StubServer.Area {

    static final String PATH = "/sync";

    @Override
    public void register(Map<String, StubServer.Route> routes) {
        routes.put(PATH, call -> {
            JSONArray events = call.body.optJSONArray("data");
            return new JSONObject().put("received", events != null ? events.length() : 1);
        });
    }
}
