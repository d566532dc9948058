/*
 * A NetApiBase client that adds nothing but its own service name from getPath.
 */
package coin.service;

import android.content.Context;

import com.obraren.sceneadsdk.base.net.NetApiBase;

public class CoreService extends NetApiBase {
    public CoreService(Context context) {
        super(context);
    }

    @Override
    protected String getPath() {
        return "scenead_core_service";
    }
}
