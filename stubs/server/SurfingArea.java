package server;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Surfing ad server (overseas_surfing_service) and its stats service
 * (overseas_stats_service): init answers this machine's country; each load makes a new rewarded
 * ad with its own request id and cdata, whose video (one second of silence as WAV), icon and
 * poster (solid PNGs) this server serves itself; events need a name; a reward confirmation needs
 * the cdata of an ad that a load gave.
 */
final class SurfingArea implements StubServer.Area {

    static final String INIT = "/overseas_surfing_service/api/init";

    static final String LOAD = "/overseas_surfing_service/api/load";

    static final String EVENT = "/overseas_stats_service/api/stats/upload";

    static final String REWARD = "/overseas_stats_service/api/stats/rewardedVideo";

    private static final String MEDIA = "/overseas_surfing_service/media/";

    /** The ads given, by cdata. */
    private final Map<String, JSONObject> adsByCdata = new ConcurrentHashMap<>();

    @Override
    public void register(Map<String, StubServer.Route> routes) {
        routes.put(INIT, call -> {
            String country = Locale.getDefault().getCountry();
            return new JSONObject().put("country", country.isEmpty() ? "US" : country)
                    .put("ts", System.currentTimeMillis());
        });
        routes.put(LOAD, this::load);
        routes.put(EVENT, call -> {
            String event = call.data().optString("event");
            if (event.isEmpty()) {
                throw new StubServer.Refusal(400, "no event");
            }
            return new JSONObject().put("event", event);
        });
        routes.put(REWARD, call -> {
            JSONObject ad = adsByCdata.get(call.data().optString("cdata"));
            if (ad == null) {
                throw new StubServer.Refusal(404, "no such ad");
            }
            return new JSONObject().put("requestId", ad.getString("requestId"))
                    .put("cpUserId", call.data().optString("cpUserId"));
        });
        byte[] video = silence(8000);
        byte[] icon = png(64, 64, new Color(0x43A047));
        byte[] poster = png(180, 320, new Color(0x1E88E5));
        routes.put(MEDIA + "video.wav", call -> video);
        routes.put(MEDIA + "icon.png", call -> icon);
        routes.put(MEDIA + "poster.png", call -> poster);
    }

    private Object load(StubServer.Call call) throws Exception {
        JSONObject data = call.data();
        String placementId = data.optString("adPlacementId");
        if (placementId.isEmpty() || data.optString("appId").isEmpty()) {
            throw new StubServer.Refusal(400, "no placement or app id");
        }
        String requestId = UUID.randomUUID().toString();
        String media = "https://" + call.host + MEDIA;
        JSONObject ad = new JSONObject().put("requestId", requestId)
                .put("adUrl", media + "video.wav")
                .put("appIcon", media + "icon.png")
                .put("posters", media + "poster.png")
                .put("appName", "Stand-in " + placementId)
                .put("appPackageName", "com.example.standin")
                .put("externalUrl", "https://www.example/landing/" + requestId)
                .put("landingType", 0)
                .put("adEcpmNumber", 1 + Math.floorMod(placementId.hashCode(), 100) / 100.0)
                .put("adEcpmMin", "0.5")
                .put("adPlacementName", placementId)
                .put("adTypeName", "rewarded")
                .put("materialId", "m-" + requestId)
                .put("cdata", "c-" + requestId);
        adsByCdata.put(ad.getString("cdata"), ad);
        return ad;
    }

    /**
     * One second of 8-bit mono WAV at the given rate, all silence.
     */
    private static byte[] silence(int rate) {
        ByteBuffer wav = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + rate).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(rate);
        byte[] bytes = wav.array();
        Arrays.fill(bytes, 44, bytes.length, (byte) 128);
        return bytes;
    }

    private static byte[] png(int width, int height, Color color) {
        try {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
