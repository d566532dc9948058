/*
 * Interface with one no-argument method, onAdLoaded, for a load notice.
 */
package ad.display;

public interface AdLoadListener {

    void onAdLoaded();
}
