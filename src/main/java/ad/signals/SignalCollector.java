/*
 * One method taking a context, parameter and placement-id arrays, and a result listener.
 */
package ad.signals;

import android.content.Context;

public interface SignalCollector {
    void collectSignals(Context context, String[] signalCollectionParams, String[] adPlacementId, SignalCollectionListener listener);
}
