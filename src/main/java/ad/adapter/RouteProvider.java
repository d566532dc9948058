/*
 * Lazily creates one shared instance using double-checked locking on a volatile field. getRoute
 * returns null and supplies no route pair.
 */
package ad.adapter;

import android.util.Pair;

import com.obraren.sceneadsdk.base.b.Route;

public class RouteProvider {

    private static volatile RouteProvider instance;

    public static RouteProvider getInstance() {
        if (instance == null) {
            synchronized (RouteProvider.class) {
                if (instance == null) {
                    instance = new RouteProvider();
                }
            }
        }
        return instance;
    }

    public Pair<String, Class<? extends Route>> getRoute() {
        return null;
    }
}
