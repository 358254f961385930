package app.sdk.instance;

import java.util.Arrays;

/**
 * The region
 *
 */
public final class Region {
    /**
     * The default region.
     */
    public static final Region DEFAULT = new Region(0);

    /**
     * The China region.
     */
    public static final Region CHINA = new Region(1);

    /**
     * The Germany region.
     */
    public static final Region GERMANY = new Region(2);

    /**
     * The Russia region.
     */
    public static final Region RUSSIA = new Region(3);

    /**
     * The singapore region.
     */
    public static final Region SINGAPORE = new Region(4);

    public final int code;

    public Region(int code) {
        this.code = code;
    }

    /**
     * The country or regions that this region supports.
     *
     * @return A two-character country code, or "UNKNOWN".
     */
    public String getCountryCode() {
        // DEFAULT (0) and any code outside 1 to 4 give "UNKNOWN".
        switch (code) {
            case 1:
                return "CN";
            case 2:
                return "DE";
            case 3:
                return "RU";
            case 4:
                return "SG";
            default:
                return "UNKNOWN";
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Region is final, so getClass only rules out null and non-Region objects.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Region converter = (Region) obj;
        // Equality is by code alone, so new Region(1) equals CHINA.
        return code == converter.code;
    }

    @Override
    public int hashCode() {
        // Boxes code into a one-element array; Arrays.hashCode gives 31 + code, so CHINA hashes to
        // 32.
        return hash(code);
    }

    public final int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
