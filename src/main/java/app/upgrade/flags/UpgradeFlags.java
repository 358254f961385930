package app.upgrade.flags;

/**
 * 运行时开关
 */
public class UpgradeFlags {

    /**
     * 开关
     */
    public static boolean upgradeEnabled;

    /**
     * 开关
     */
    public static boolean warnEnabled;
}
