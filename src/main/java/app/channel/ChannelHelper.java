package app.channel;

import android.content.Context;

import ad.adapter.ChannelReader;

public class ChannelHelper {

    /**
     * Delegates to ChannelReader with no caching or fallback of its own.
     */
    public static String getChannel(Context context) {
        return ChannelReader.getChannel(context);
    }

}
