/*
 * Loads a VIP activity configuration and its coupon list from the server and keeps the coupons'
 * start times in step with copies stored through LitePal. initView decides whether coupons are in
 * use, reads the stored coupons and starts fetchActivityConfig. A successful response fills
 * activityModel, couponList and activityConfig, merges start times with the database, and notifies
 * subclasses through onVipGoodsLoaded and onVipDataLoaded. The coupon for the chosen goods is
 * found by matching productKey against vipType, and rows are saved keyed on viptype. Subclasses
 * render the chosen coupon in updateSelectedCoupon, which resetCoupons and onCountdownFinished
 * also call after clearing start times.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import android.text.TextUtils
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.ActivityConfigModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.CouponModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipActivityModel
import com.rxjava.rxlife.RxLife
import app.auth.UserSession
import ad.sdk.core.AdConfig2
import rxhttp.wrapper.param.RxHttp
import org.litepal.LitePal

abstract class BaseVipActivity: BasePayActivity() {

    var activityModel: VipActivityModel? = null

    var selectedCoupon: CouponModel? = null // 当前选中的优惠券

    var dbCoupons: MutableList<CouponModel>? = null // 本地数据库中的优惠券

    var couponList: ArrayList<CouponModel>? = null // 服务器下发的优惠券

    var activityId = "YOUR_ACTIVITY_KEY"

    var activityConfig: ActivityConfigModel = ActivityConfigModel()

    override fun initView() {
        // useCoupon comes from the superclass; here it becomes true when the saved flag is set or
        // AdConfig2.isHuawei() returns true.
        useCoupon = mSpUtils.getBoolean2("key_is_has_coupon", false) || AdConfig2.isHuawei()
        // Stored coupons are read before the deletion below, so dbCoupons still holds the old
        // objects when coupons are off, even though the table is then cleared.
        dbCoupons = LitePal.findAll(CouponModel::class.java)
        if (!useCoupon) {
            LitePal.deleteAll(CouponModel::class.java)
        }
        fetchActivityConfig()
    }

    fun fetchActivityConfig() {
        RxHttp.postForm("api/vip/queryActivityConfig").add("key", activityId)
            .add("userId", UserSession.getInstance().userId)
            .add("isNewOld", 1)
            .asClass(VipActivityModel::class.java)
            .to(RxLife.toMain(this)).subscribe({
                // Only code 200 changes state; other codes trigger no callback, while a request or
                // parse error reports onVipConfigFailed with 10001.
                if (it.code == 200) {
                    activityModel = it
                    couponList = it.couponList
                    activityConfig = it.obj ?: ActivityConfigModel()
                    // Coupon handling runs only when the server sent at least one coupon, but
                    // onVipDataLoaded runs in either case.
                    if ((couponList?.size ?: 0) > 0) {
                        if (AdConfig2.isHuawei()) {
                            markCouponsActive()
                        }
                        syncCouponsWithDb()
                        onVipGoodsLoaded()
                    }
                    // The start time is saved only when none is stored yet (activityStartTime <=
                    // 0) and the config asks for it.
                    if (activityStartTime <= 0 && activityConfig.isNeedSaveStartTime) {
                        saveTimestamp("key_activity_start_time")
                    }
                    onVipDataLoaded(10001)
                }
            }, {
                onVipConfigFailed(10001)
            })
    }

    override fun getCouponForPay(): CouponModel? = selectedCoupon

    fun markCouponsActive() {
        mSpUtils.putBoolean("key_is_has_coupon", true)
        // When coupons were off, every coupon's timer starts now; when they were already on, only
        // coupons lacking a start time get one, so running countdowns keep their times.
        if (!useCoupon) {
            startCouponTimers()
        } else {
            initCouponStartTimes()
        }
        useCoupon = true
        if (selectedGoods != null) {
            onVipGoodsLoaded()
        }
    }

    fun startCouponTimers() {
        this.couponList?.forEach {
            it.couponStartTime = System.currentTimeMillis()
            // saveOrUpdate with "viptype=?" updates any stored rows with that vipType, or inserts
            // one if none match.
            it.saveOrUpdate("viptype=?", it.vipType)
        }
        dbCoupons = LitePal.findAll(CouponModel::class.java)
    }

    /** 给没 couponStartTime 的优惠券补初始值 */
    fun initCouponStartTimes() {
        this.couponList?.forEach {
            // A value under 1000 ms counts as unset, which covers the 0 written by resetCoupons
            // and onCountdownFinished.
            if (it.couponStartTime < 1000) {
                it.couponStartTime = System.currentTimeMillis()
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
        this.dbCoupons?.forEach {
            if (it.couponStartTime < 1000) {
                it.couponStartTime = System.currentTimeMillis()
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
    }

    fun resetCoupons() {
        this.couponList?.forEach {
            // Server coupons are cleared only in memory, while the stored copies below are also
            // written back.
            it.couponStartTime = 0
        }
        this.dbCoupons?.forEach {
            it.couponStartTime = 0
            it.saveOrUpdate("viptype=?", it.vipType)
        }
        useCoupon = false
        mSpUtils.putBoolean("key_is_has_coupon", false)
        updateSelectedCoupon(selectedCoupon)
    }

    override fun onCountdownFinished() {
        super.onCountdownFinished()
        this.couponList?.forEach {
            // Only coupons whose vipType equals the selected goods' productKey expire; with
            // productKey "year", a "month" coupon keeps its start time.
            if (TextUtils.equals(selectedGoods?.productKey, it.vipType)) {
                it.couponStartTime = 0
            }
        }
        this.dbCoupons?.forEach {
            if (TextUtils.equals(selectedGoods?.productKey, it.vipType)) {
                it.couponStartTime = 0
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
        updateSelectedCoupon(selectedCoupon)
    }

    fun syncCouponsWithDb() {
        // Runs only while coupons are in use; otherwise the table stays as initView left it.
        if (useCoupon) {
            // 用本地保存的开始时间更新服务器下发的优惠券
            couponList?.forEach {coupon ->
                dbCoupons?.forEach {
                    if (TextUtils.equals(it.vipType, coupon.vipType)) {
                        // A stored start time overrides the server's value so a countdown survives
                        // a refetch; a coupon with no stored match keeps the server's time and is
                        // still saved.
                        coupon.couponStartTime = it.couponStartTime
                    }
                }
                coupon.saveOrUpdate("viptype=?", coupon.vipType)
            }

            // 删除服务器已经没有的优惠券
            dbCoupons?.forEach {
                var isExit = false
                couponList?.forEach { coup ->
                    if (TextUtils.equals(it.vipType, coup.vipType)) {
                        isExit = true
                    }
                }
                // A stored row whose vipType no longer appears in couponList is deleted, and
                // dbCoupons is then reread to match the table.
                if (!isExit) {
                    it.delete()
                }
            }

            dbCoupons = LitePal.findAll(CouponModel::class.java)
        }
    }

    override fun getCouponModel(): CouponModel? {
        // Returns null before any coupon list has arrived, whereas an empty list falls through to
        // the superclass.
        if (couponList == null) {
            return null
        }
        couponList?.forEach {
            if (TextUtils.equals(selectedGoods?.productKey, it.vipType)) {
                // Any non-negative start time qualifies, including 0, so a reset or expired coupon
                // is still returned; a negative value skips the coupon and the search moves on to
                // later coupons.
                if (it.couponStartTime >= 0) {
                    return it
                }
            }
        }
        return super.getCouponModel()
    }

    fun reloadActivityConfig() {
        fetchActivityConfig()
        // The loading dialog is dismissed as soon as the asynchronous request starts, not when it
        // completes.
        dismissLoadingDialog()
    }

    override fun onVipGoodsLoaded() {
        super.onVipGoodsLoaded()
        // Recomputed on every load so that the coupon matches the current selectedGoods.
        selectedCoupon = getCouponModel()
        updateSelectedCoupon(selectedCoupon)
    }

    abstract fun updateSelectedCoupon(coupon: CouponModel?)
}
