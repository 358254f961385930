// Stand-in for the app's backend server, which cannot be had: part of the local server in
// localbackend (see LocalBackend). The VIP price list (plans keyed by vipType = productKey), the
// sale activity and its coupons.
package localbackend;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static localbackend.Exchange.obj;

final class Prices {
    static final String PRICE_KEY = "YOUR_VIP_PRICE_KEY";
    static final String ACTIVITY_KEY = "YOUR_ACTIVITY_KEY";

    /** One plan; the fields are those of the app's VipGoodsModel. */
    static final class Plan {
        int id, isSelect;
        String productKey, productName, productPrice, productOriginalPrice, accName, remark, zPrice, zPaperWork;
        Double subPrice;
        transient int days;

        Plan(int id, String vipType, String name, String price, String original, String zPrice, int days) {
            this.id = id;
            this.productKey = vipType;
            this.productName = this.accName = name;
            this.productPrice = price;
            this.productOriginalPrice = original;
            this.remark = days == 0 ? "一次购买，长期使用" : days + "天会员";
            this.zPrice = zPrice;
            this.zPaperWork = zPrice == null ? null : "限时挽留价";
            this.subPrice = new BigDecimal(original).subtract(new BigDecimal(price)).doubleValue();
            this.days = days;
        }
    }

    /** One coupon; the fields are those of the app's CouponModel. */
    static final class Coupon {
        long couponId, downTimeMills;
        String vipType, price, vipValueByValue, retContent;
    }

    final List<Plan> plans = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();

    Prices() {
        plans.add(new Plan(1, "1", "月度会员", "28", "38", null, 31));
        plans.add(new Plan(2, "3", "年度会员", "68", "128", "58", 365));
        plans.add(new Plan(3, "0", "永久会员", "98", "198", "88", 0));
        plans.get(2).isSelect = 1;
        Coupon c = new Coupon();
        c.couponId = 501;
        c.vipType = "0";
        c.price = "10";
        c.downTimeMills = 15 * 60 * 1000L;
        c.vipValueByValue = "立减10元";
        c.retContent = "永久会员限时优惠券";
        coupons.add(c);
    }

    Plan plan(String id) {
        for (Plan p : plans) if (String.valueOf(p.id).equals(id)) return p;
        return null;
    }

    /** The order amount: priceType 1 = retention price, less the named coupon of that vipType. */
    String amount(Plan plan, int priceType, long couponId) {
        BigDecimal price = new BigDecimal(priceType == 1 && plan.zPrice != null ? plan.zPrice : plan.productPrice);
        for (Coupon c : coupons) {
            if (c.couponId == couponId && c.vipType.equals(plan.productKey)) price = price.subtract(new BigDecimal(c.price));
        }
        return price.max(BigDecimal.ONE).toPlainString();
    }

    void vipPrices(Exchange ex, Map<String, Object> switches) throws IOException {
        if (!PRICE_KEY.equals(ex.param("key"))) {
            ex.json(obj("code", 404, "msg", "价格配置不存在"));
            return;
        }
        int payMethod = ((Number) switches.get("payMethod")).intValue();
        ex.json(obj("code", 200, "msg", "", "isOpen", 1, "isWechatAppPay", payMethod != 3 ? 1 : 0,
                "isAliAppPay", payMethod != 2 ? 1 : 0, "obj", plans));
    }

    void activity(Exchange ex, String baseUrl) throws IOException {
        if (!ACTIVITY_KEY.equals(ex.param("key"))) {
            ex.json(obj("code", 404, "msg", "活动不存在"));
            return;
        }
        Map<String, Object> config = obj("activeName", "会员限时特惠", "activeType", 1,
                "isNeedSaveStartTime", true, "downTimeMills", 24 * 3600 * 1000L,
                "saleBanner", baseUrl + "files/activity/sale_banner.png",
                "backgroundUrl", baseUrl + "files/activity/background.png",
                "imageUrl", baseUrl + "files/activity/image.png");
        ex.json(obj("code", 200, "msg", "", "obj", config, "couponList", coupons));
    }
}
