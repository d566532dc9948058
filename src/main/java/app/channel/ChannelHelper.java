package app.channel;

import android.content.Context;

import app.source.ChannelSource;

public class ChannelHelper {

    /**
     * Delegates to ChannelSource with no caching or fallback of its own.
     */
    public static String getChannel(Context context) {
        return ChannelSource.getChannel(context);
    }

}
