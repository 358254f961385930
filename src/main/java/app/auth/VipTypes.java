package app.auth;

/**
 * Names of the VIP types: "0" is the permanent membership.
 */
public class VipTypes {

    public static String toVipName(String vipType) {
        return "0".equals(vipType) ? "永久会员" : "会员";
    }
}
