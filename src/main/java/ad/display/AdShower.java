/*
 * Interface with one method that shows content using the given Activity.
 */
package ad.display;

import android.app.Activity;

public interface AdShower {
    void show(Activity activity);
}
