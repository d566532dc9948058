/*
 * Holds four string keys and an optional level, set only by the constructors and read through
 * getters.
 */
package ad.display;

public class AdConfig {

    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;
    private String quaternaryKey;
    /**
     * A boxed Integer, so that a missing level can be null.
     */
    private Integer level;

    /**
     * The two-key form leaves tertiaryKey, quaternaryKey and level null, so their getters return
     * null.
     */
    public AdConfig(String primaryKey, String secondaryKey) {
        this(primaryKey, secondaryKey, null, null, null);
    }

    public AdConfig(String primaryKey, String secondaryKey, String tertiaryKey, String quaternaryKey, Integer level) {
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.tertiaryKey = tertiaryKey;
        this.quaternaryKey = quaternaryKey;
        this.level = level;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getSecondaryKey() {
        return secondaryKey;
    }

    public String getTertiaryKey() {
        return tertiaryKey;
    }

    public String getQuaternaryKey() {
        return quaternaryKey;
    }

    public Integer getLevel() {
        return level;
    }
}
