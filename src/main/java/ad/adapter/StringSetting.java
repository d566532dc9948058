package ad.adapter;

import com.obraren.sceneadsdk.base.b.b_2;

public class StringSetting extends b_2<String> {

    /**
     * Protected, so only subclasses or code in this package can create it.
     */
    protected StringSetting() {
        super(0);
    }
}
