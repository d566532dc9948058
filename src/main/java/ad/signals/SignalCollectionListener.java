/*
 * Two callbacks: collected signals arrive as one string, and failures arrive as a message.
 */
package ad.signals;

public interface SignalCollectionListener {
    void onSignalsCollected(String signals);
    void onSignalsCollectionFailed(String msg);
}
