// Stand-in for Google Mobile Ads (not served): generates a bidding query string for an ad format.
// The answer comes on the main thread, as the SDK's does; without a context the generation fails.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.util.UUID;

public class QueryInfo {

    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request,
                                QueryInfoGenerationCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null) {
                callback.onFailure("Context is null");
            } else {
                // The query is only the lowercased format name, an underscore and a random UUID,
                // for example "rewarded_" and then a UUID. The request is ignored, where the SDK
                // builds its query from its own signals.
                callback.onSuccess(new QueryInfo(format.name().toLowerCase() + "_" + UUID.randomUUID()));
            }
        });
    }
}
