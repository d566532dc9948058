package ad.adapter;

import com.obraren.sceneadsdk.base.b.b_2;

/**
 * The int default is boxed to Integer and handed to b_2.
 */
public class IntSetting extends b_2<Integer> {

    public IntSetting(int defaultValue) {
        super(defaultValue);
    }
}
