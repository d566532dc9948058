package server;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the analytics receiver (ta-receiver.example, the default receiver URL, so its path
 * "/"): takes the events and profile updates that the analytics replacement posts, one a request,
 * which StubServer keeps for tests, and answers how many it took.
 */
final class ThinkingDataReceiver implements StubServer.Area {

    static final String PATH = "/";

    @Override
    public void register(Map<String, StubServer.Route> routes) {
        routes.put(PATH, call -> new JSONObject().put("received", 1));
    }
}
