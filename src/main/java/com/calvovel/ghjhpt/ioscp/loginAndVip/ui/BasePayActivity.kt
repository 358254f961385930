/*
 * Drives a VIP purchase screen: it loads the price list, starts a WeChat app payment or a web
 * payment, and then checks with the server and the user session whether membership was granted.
 * Subclasses supply the anchor view, the page type and the view setup, and they receive data and
 * result callbacks. Both payment paths store a freshly generated orderCode, which later UserEvent
 * handling compares with the session's pending order code. When that check fails, queryOrderStatus
 * polls the order endpoint every two seconds, bounded by retryCount and gated by canCheckOrder,
 * until the order is paid or a result dialog stops it. Dialog-type pages show toasts, while other
 * pages show tips anchored to getAnchorView.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import app.common.base.core.utils.PreferenceStore
import app.common.base.core.utils.ToastUtils
import app.common.base.core.utils.NumberUtils
import com.project.app.common.util.AppVipHolder
import app.auth.UserSession
import app.auth.ApiUrls
import TzEeTu109TzEeTu1034u109.MTkyJu118MTkyJu4c3u118.S7BG7Gu100S7BG7Gu6c0u100.cSEL6Hu108cSEL6Hu57au108_2
import mx8pju119mx8pjue05u119.kmtzhu135kmtzhu134u135.kG3xazu10akG3xazu575u10a.Xi1xMwu114Xi1xMwu559u114_2

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope

import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.ad.AdActivity
import com.calvovel.ghjhpt.ioscp.entity.event.EventBusBean
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.CouponModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.OrderStatusModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.UserEvent
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipConfigModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipGoodsModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.wechatpay.OnRequestListener
import com.calvovel.ghjhpt.ioscp.loginAndVip.wechatpay.WechatAppPayResp
import com.calvovel.ghjhpt.ioscp.loginAndVip.wechatpay.WechatOrderStatusResp
import com.calvovel.ghjhpt.ioscp.loginAndVip.wechatpay.WechatPayTools
import com.calvovel.ghjhpt.ioscp.util.FuncSwitchUtils
import com.calvovel.ghjhpt.ioscp.util.SpanUtils
import com.calvovel.ghjhpt.ioscp.view.CommonTipsDialog
import com.calvovel.ghjhpt.ioscp.view.ProgressLoadingDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.utils.GsonUtil
import java.net.URLEncoder

/**
 * Page behaviour branches on getPageType() compared against PageTypeEnum values, so a subclass
 * must return one of those numbers for loading, toasts and result handling to pick a branch.
 */
abstract class BasePayActivity : AdActivity() {
    /**
     * 获取锚点View（用于Toast/Dialog显示）
     */
    abstract fun getAnchorView(): View
    /**
     * 获取页面类型标识
     */
    abstract fun getPageType(): Int
    /**
     * 初始化视图
     */
    abstract fun initView()
    /**
     * Receives the value 10002 from every call in this class, both after applyVipConfig selects
     * goods and directly from init on retention pages.
     */
    abstract fun onVipDataLoaded(type: Int)
    open fun onPaySaved() {}
    protected open fun getCouponForPay(): CouponModel? = null
    open fun onCountdownFinished() {}

    /**
     * Assigned in init; saveTimestamp and getRemainderTime fail if they are called before that.
     */
    lateinit var mSpUtils: PreferenceStore
    protected var loadingDialog: ProgressLoadingDialog? = null
    /**
     * Read once in init from the "key_activity_start_time" preference and used as the countdown
     * base when getRemainderTime is called with type 1.
     */
    var activityStartTime: Long = 0
        private set
    /**
     * doPay sends a coupon only when this flag is true and getCouponForPay() reports a
     * couponStartTime of at least 1000.
     */
    var useCoupon = false
    var selectedGoods: VipGoodsModel? = null
    val mVipConfigList: ArrayList<VipGoodsModel> = ArrayList()
    /**
     * Sent as appId in order-status queries and as appid in the web payment URL.
     */
    protected var appKey: String = "YOUR_APP_ID"
    protected var payType: String = "wxpay"

    protected fun saveTimestamp(spKey: String) {
        mSpUtils.putLong(spKey, System.currentTimeMillis())
    }
    /**
     * Returns the milliseconds left on a countdown. For example, with countdownMillis 600000 and a
     * base time 200000 ms ago, it returns 400000. Once 600000 or more has elapsed, it returns the
     * full 600000 and either stores a new activity start time (type 1) or calls
     * onCountdownFinished (any other type).
     */
    protected fun getRemainderTime(countdownMillis: Long, type: Int, backupTime: Long = getCouponModel()?.couponStartTime ?: 0L): Long {
        val baseTime = if (type == 1) activityStartTime else backupTime
        val diffTime = System.currentTimeMillis() - baseTime
        return if (diffTime < countdownMillis) countdownMillis - diffTime else {
            if (type == 1) {
                saveTimestamp("key_activity_start_time")
            } else onCountdownFinished()
            countdownMillis
        }
    }

    override fun showLoadingDialog() = showLoadingDialog("请稍后...")

    /**
     * Dialog-type pages get their own ProgressLoadingDialog kept in loadingDialog, so
     * dismissLoadingDialog can close it. Other pages use the inherited loading UI.
     */
    override fun showLoadingDialog(msg: String) {
        if (isDialogPage()) {
            loadingDialog = ProgressLoadingDialog(mContext, msg, false)
            loadingDialog?.show()
        } else super.showLoadingDialog(msg)
    }

    /**
     * Closes both the local loading dialog and the inherited tip dialog, so callers can use it as
     * a single reset before they show the next dialog or toast.
     */
    protected fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        dismissTipDialog()
    }

    private lateinit var mTurnH5Pay: ActivityResultLauncher<Intent>

    /**
     * Set to false by showPayResultDialog so that pending retries stop quietly, and set back to
     * true by startH5Pay.
     */
    protected var canCheckOrder = true
    /**
     * Number of order-status polls left. startH5Pay resets it to 3, retryOrderStatus decrements
     * it, and a paid order sets it to 0.
     */
    private var retryCount = 3
    /**
     * Generated by createWechatOrder or startH5Pay before any request is sent; it is the key for
     * status polling and for matching the session's pending order code.
     */
    private var orderCode = ""
    /**
     * Holds the last trade_state returned by the WeChat status check; doUserEvent1 uses "SUCCESS"
     * here to tell a paid but unsynced order apart from an unpaid one.
     */
    var tradeState = ""

    private fun refreshUserInfo(showLoading: Boolean = true) {
        if (showLoading) showLoadingDialog()
        UserSession.getInstance().reloadUser()
    }

    /**
     * Each guard closes the loading dialog, so every exit path leaves no spinner behind. Trace
     * from retryCount 3: polls at 3, 2 and 1 fail, the count reaches 0, and the result dialog
     * appears after three requests spaced two seconds apart.
     */
    private fun queryOrderStatus() {
        if (orderCode.isEmpty()) {
            dismissLoadingDialog()
            return
        }
        if (!canCheckOrder) {
            dismissLoadingDialog()
            return
        }
        if (retryCount <= 0) {
            dismissLoadingDialog()
            showPayResultDialog()
            return
        }

        // Builds the status request with orderNo, appId and userId and passes separate callbacks
        // for a response and for a Throwable; a non-200 code and a failure both lead to a retry.
        val request = Xi1xMwu114Xi1xMwu559u114_2.pJQTwĠpJQTwझĠ("orderApi/getOrderStatus")
        request.`jCEXdĦjCEXdܺĦ`("orderNo", orderCode)
        request.`jCEXdĦjCEXdܺĦ`("appId", appKey)
        request.`jCEXdĦjCEXdܺĦ`("userId", UserSession.getInstance().userId)
        request.`v5eCeăv5eCeࣰă`(OrderStatusModel::class.java)
            .`fJbdBĎfJbdB̺Ď`(cSEL6Hu108cSEL6Hu57au108_2.`v5eCeăv5eCeࣰă`(this))
            .peGTbbāpeGTbbҸā(
                { resp: OrderStatusModel ->
                    if (resp.code == 200) {
                        // A data value of 2 ends polling: the retry counter is zeroed and the user
                        // is reloaded, which leads back into doUserEvent1. Any other value polls
                        // again only while H5PayActivity.payInProgress is set, else polling ends
                        // with the result dialog.
                        if (resp.data == 2) {
                            retryCount = 0
                            H5PayActivity.payInProgress = false
                            refreshUserInfo(false)
                        } else if (H5PayActivity.payInProgress) {
                            retryOrderStatus()
                        } else {
                            dismissLoadingDialog()
                            showPayResultDialog()
                        }
                    } else {
                        retryOrderStatus()
                    }
                }, { throwable: Throwable ->
                    retryOrderStatus()
                }
            )
    }

    /**
     * Waits on the IO dispatcher and then returns to Main before it touches retryCount and the UI.
     * Because it runs in lifecycleScope, the pending retry is cancelled if the activity is
     * destroyed.
     */
    private fun retryOrderStatus() {
        lifecycleScope.launch(Dispatchers.IO) {
            delay(2000)
            withContext(Dispatchers.Main) {
                retryCount--
                queryOrderStatus()
            }
        }
    }

    /**
     * Disabling canCheckOrder first means a retry that is still in flight exits without showing
     * this dialog a second time. The left button refreshes silently and closes the page, and the
     * right button refreshes with a spinner.
     */
    private fun showPayResultDialog() {
        canCheckOrder = false
        CommonTipsDialog.showDialog(
            mContext, "温馨提示", getString(R.string.text_vip_result_tips), "稍后查看",
            rightText = "刷新结果", rightTextColor = R.color.white,
            listener = object : CommonTipsDialog.TipListener {
                override fun doLeftEvent(dialog: CommonTipsDialog) {
                    refreshUserInfo(false)
                    finish()
                }
                override fun doRightEvent(dialog: CommonTipsDialog) {
                    refreshUserInfo()
                }
            },
            rightBtnBgColor = R.drawable.btn_yellow_bg
        )
    }

    /**
     * Retry calls getVipPriceConfig again with its spinner; the left button closes the page.
     */
    protected fun showVipDataError() {
        CommonTipsDialog.showDialog(
            mContext, content = "会员数据加载失败", rightText = "重试",
            listener = object : CommonTipsDialog.TipListener {
                override fun doLeftEvent(dialog: CommonTipsDialog) {
                    finish()
                }
                override fun doRightEvent(dialog: CommonTipsDialog) {
                    getVipPriceConfig()
                }
            }
        )
    }

    /**
     * Clears any open dialog before showing the spinner so that two loading dialogs never stack. A
     * 200 response goes to applyVipConfig; any other code, and any request failure, shows the
     * retry dialog.
     */
    protected fun getVipPriceConfig(showLoading: Boolean = true) {
        if (showLoading) {
            dismissLoadingDialog()
            showLoadingDialog()
        }
        val request = Xi1xMwu114Xi1xMwu559u114_2.pJQTwĠpJQTwझĠ("api/queryVipPriceByKey")
        request.`jCEXdĦjCEXdܺĦ`("key", "YOUR_VIP_PRICE_KEY")
        request.`jCEXdĦjCEXdܺĦ`("userId", UserSession.getInstance().userId)
        request.`jCEXdĦjCEXdܺĦ`("isNewOld", 1)
        request.`jCEXdĦjCEXdܺĦ`("bullet", "welcome_page")
        request.`v5eCeăv5eCeࣰă`(VipConfigModel::class.java)
            .`fJbdBĎfJbdB̺Ď`(cSEL6Hu108cSEL6Hu57au108_2.`v5eCeăv5eCeࣰă`(this))
            .peGTbbāpeGTbbҸā({ apiModel: VipConfigModel ->
                if (apiModel.code == 200) {
                    applyVipConfig(apiModel)
                } else {
                    showVipDataError()
                    // A non-200 response calls onVipConfigFailed, while a request failure calls
                    // onVipDataError, so subclasses can tell the two cases apart.
                    onVipConfigFailed(10002)
                }
                dismissLoadingDialog()
            }
            ) { dismissLoadingDialog(); showVipDataError(); onVipDataError(10002) }
    }

    /**
     * 保存VIP配置，并选中默认商品（无选中项时取第一个）
     */
    fun applyVipConfig(model: VipConfigModel) {
        // Caching the config here lets init reuse it on dialog VIP pages without another request.
        AppVipHolder.vipConfig = model
        val isWxEnabled = model.isWechatAppPay
        val isAliEnabled = model.isAliAppPay
        mVipConfigList.clear()
        mVipConfigList.addAll(model.obj)
        if (mVipConfigList.isEmpty()) showVipDataError() else {
            // The loop does not stop at a match, so if several goods have isSelect 1, the last one
            // becomes selectedGoods.
            mVipConfigList.forEachIndexed { index, goods ->
                if (goods.isSelect == 1) {
                    selectedGoods = mVipConfigList[index]
                }
            }
            // Falls back to the first item only when nothing was selected before; a selectedGoods
            // left over from an earlier call is kept when no item is flagged.
            if (selectedGoods == null) selectedGoods = mVipConfigList[0]
            onVipGoodsLoaded()
            onVipDataLoaded(10002)
        }
    }

    /**
     * VIP商品列表加载完成回调
     */
    protected open fun onVipGoodsLoaded() {}

    /**
     * VIP数据加载失败回调
     */
    open fun onVipDataError(vipLevel: Int) {}

    /**
     * VIP配置加载失败回调
     */
    protected open fun onVipConfigFailed(vipLevel: Int) {}

    /**
     * Matches by accName rather than by reference, so it still works after the list is reloaded
     * with new objects. It returns "0" when nothing is selected or no name matches.
     */
    protected fun getProductPrice(): String {
        for (each in mVipConfigList) {
            if (TextUtils.equals(selectedGoods?.accName, each.accName)) {
                return each.productPrice
            }
        }
        return "0"
    }

    fun doPay(isWechat: Boolean, goodsModel: VipGoodsModel? = selectedGoods, priceType: Int = 0) {
        // getCouponForPay() is read once for the check and again for the value, so an override
        // should return the same coupon on both calls.
        var couponModel = if (useCoupon && getCouponForPay()?.couponStartTime?.let { it >= 1000 } == true) getCouponForPay() else null
        // Only the native WeChat path is chosen when the WeChat payment switch returns 2; every
        // other combination, Alipay included, goes through the web payment page with payType
        // "wxpay" or "alipay".
        if (isWechat && FuncSwitchUtils.getWxPayMethod() == 2) {
            createWechatOrder(
                goodsModel,
                couponModel,
                priceType
            )
        } else {
            startH5Pay(
                priceType,
                if (isWechat) "wxpay" else "alipay",
                goodsModel,
                couponModel
            )
        }
    }

    /**
     * Sends the goods as "accName-app name" with a remark built from it, plus user, price type,
     * goods id and coupon id. The response goes to handleWechatPayResp, and a request failure only
     * shows a toast.
     */
    private fun createWechatOrder(goodsModel: VipGoodsModel?, couponModel: CouponModel?, priceType: Int) {
        val user = UserSession.getInstance().currentUser
        val goodsName = StringBuilder().append(goodsModel?.accName).append("-").append(getString(R.string.app_name))
        val vipPlatform = StringBuilder().append(goodsName).append("-v210")
        showLoadingDialog("支付请求中...")
        // The new code replaces any earlier one, so status checks and UserEvent matching always
        // refer to the latest order.
        orderCode = generateOrderCode()
        val request = Xi1xMwu114Xi1xMwu559u114_2.pJQTwĠpJQTwझĠ("wxPayOnConfig/createOrderOnPackageName")
        request.`jCEXdĦjCEXdܺĦ`("code", orderCode)
        request.`jCEXdĦjCEXdܺĦ`("name", goodsName.toString())
        request.`jCEXdĦjCEXdܺĦ`("remark", vipPlatform.toString())
        request.`jCEXdĦjCEXdܺĦ`("username", user.username)
        request.`jCEXdĦjCEXdܺĦ`("userid", user.id)
        request.`jCEXdĦjCEXdܺĦ`("priceType", priceType)
        request.`jCEXdĦjCEXdܺĦ`("vipPriceId", goodsModel?.id)
        // -1 marks an order placed without a coupon.
        request.`jCEXdĦjCEXdܺĦ`("bsVipRetentionId", couponModel?.couponId ?: -1L)
        request.`jCEXdĦjCEXdܺĦ`("type", "wxpay")
        request.`v5eCeăv5eCeࣰă`(WechatAppPayResp::class.java)
            .`fJbdBĎfJbdB̺Ď`(cSEL6Hu108cSEL6Hu57au108_2.`v5eCeăv5eCeࣰă`(this))
            .peGTbbāpeGTbbҸā(
                { resp: WechatAppPayResp -> handleWechatPayResp(resp) },
                { throwable: Throwable ->
                    dismissLoadingDialog()
                    showToast("请求失败！！！")
                }
            )
    }

    /**
     * A 200 response with data hands the serialized data to the WeChat SDK wrapper; a 200 response
     * without data and a non-200 response each show a distinct toast.
     */
    private fun handleWechatPayResp(resp: WechatAppPayResp) {
        if (resp.code == 200 && resp.data != null) {
            dismissLoadingDialog()
            WechatPayTools.doWXPay(mContext, resp.data.appId, GsonUtil.toJson(resp.data),
                object : OnRequestListener {
                    override fun onCallback(resultCode: Int, message: String) {
                        // Code 0 is the only code that leads to a server check of the order. Codes
                        // 1 to 4 and any other value close the spinner and show a matching
                        // message.
                        when (resultCode) {
                            0 -> {
                                dismissLoadingDialog()
                                showLoadingDialog()
                                // 验证微信订单状态
                                val request = Xi1xMwu114Xi1xMwu559u114_2.pJQTwĠpJQTwझĠ("wxPayOnConfig/queryOrderStatusOnPackageName")
                                request.`jCEXdĦjCEXdܺĦ`("orderCode", orderCode)
                                request.`v5eCeăv5eCeࣰă`(WechatOrderStatusResp::class.java)
                                    .`fJbdBĎfJbdB̺Ď`(cSEL6Hu108cSEL6Hu57au108_2.`v5eCeăv5eCeࣰă`(this@BasePayActivity))
                                    .peGTbbāpeGTbbҸā(
                                        { resp: WechatOrderStatusResp ->
                                            if (resp.code == 200 && resp.data != null) {
                                                dismissLoadingDialog()
                                                // Stored before the branch so that doUserEvent1 can
                                                // later see a server-confirmed payment even if the
                                                // user record has not caught up.
                                                tradeState = resp.data.trade_state
                                                // Only "SUCCESS" reloads the user; any other state,
                                                // a missing data field or a failed request asks the
                                                // user to contact support.
                                                if (resp.data.trade_state == "SUCCESS") {
                                                    showLoadingDialog()
                                                    UserSession.getInstance().reloadUser()
                                                } else {
                                                    showToast("验证失败，请联系客服")
                                                }
                                            } else {
                                                dismissLoadingDialog()
                                                showToast("验证失败，请联系客服")
                                            }
                                        },
                                        { throwable: Throwable ->
                                            dismissLoadingDialog()
                                            showToast("验证失败，请联系客服")
                                        }
                                    )
                            }
                            4 -> {
                                dismissLoadingDialog()
                                showToast("支付取消")
                            }
                            3 -> {
                                dismissLoadingDialog()
                                showToast("支付失败")
                            }
                            1 -> {
                                dismissLoadingDialog()
                                showToast("未安装微信或微信版本过低")
                            }
                            2 -> {
                                dismissLoadingDialog()
                                showToast("参数错误")
                            }
                            else -> {
                                dismissLoadingDialog()
                                showToast("支付其他原因失败")
                            }
                        }
                    }
                })
        } else {
            dismissLoadingDialog()
            if (resp.code == 200) {
                showToast("数据为空")
            } else {
                // With a msg of "timeout" this shows "请求失败：timeout"; with a null or empty msg it
                // shows "请求失败！".
                showToast("请求失败" + if (resp.msg.isNullOrEmpty()) "！" else "：${resp.msg}")
            }
        }
    }

    /**
     * Builds a GET URL on ApiUrls.baseUrl in which the goods name, remark and username are
     * URL-encoded as UTF-8 because they can contain non-ASCII text; the code, ids and price type
     * are appended as they are.
     */
    private fun startH5Pay(priceType: Int, payType: String, goodsModel: VipGoodsModel?, couponModel: CouponModel?) {
        this.payType = payType
        orderCode = generateOrderCode()
        val user = UserSession.getInstance().currentUser
        val goodsName = StringBuilder().append(goodsModel?.accName).append("-").append(getString(R.string.app_name))
        val vipPlatform = StringBuilder().append(goodsName).append("-v210")
        val baseUrl = StringBuilder().append(ApiUrls.baseUrl).append("wxPayOnConfig/viewNewOnLoading")
        baseUrl.append("?code=").append(orderCode)
        baseUrl.append("&name=").append(URLEncoder.encode(goodsName.toString(), "UTF-8"))
        baseUrl.append("&remark=").append(URLEncoder.encode(vipPlatform.toString(), "UTF-8"))
        baseUrl.append("&appid=").append(appKey)
        baseUrl.append("&username=").append(URLEncoder.encode(user.username, "UTF-8"))
        baseUrl.append("&userid=").append(user.id)
        baseUrl.append("&priceType=").append(priceType)
        baseUrl.append("&vipPriceId=").append(goodsModel?.id)
        baseUrl.append("&bsVipRetentionId=").append(couponModel?.couponId ?: -1L)
        baseUrl.append("&type=").append(payType)

        // The result callback registered in init refreshes the user only when H5PayActivity
        // returns RESULT_OK.
        mTurnH5Pay.launch(H5PayActivity.createIntent(mContext, baseUrl.toString(), payType))
        // Polling is re-armed after each launch, so a result dialog from an earlier attempt does
        // not block status checks for this order.
        canCheckOrder = true
        retryCount = 3
    }

    /**
     * 计算减去优惠券金额后的价格
     * @param originPrice 原始价格字符串（如 "99.00"）
     * @return 优惠后的价格；原价为空时返回空串，结果无效或小于0时返回原价
     */
    protected fun formatPrice(originPrice: String) = if (TextUtils.isEmpty(originPrice)) "" else {
        // With originPrice "99.00" and a coupon price of "10", it returns the two-decimal
        // difference of 99.0 and 10.0. With no coupon, "0" is subtracted. A non-numeric price
        // falls into the catch and returns the original price.
        val couponPrice = getCouponModel()?.price ?: "0"
        val result = try {
            NumberUtils.subtractToString(originPrice.toDouble(), couponPrice.toDouble(), 2)
        } catch (e: Exception) {
            originPrice
        }
        // A coupon priced above the original, such as 120 against 99.00, gives a negative
        // difference, so the original price is shown instead.
        if (result.isNullOrEmpty() || result.toDouble() < 0) originPrice else result
    }

    /**
     * 获取优惠券
     */
    protected open fun getCouponModel(): CouponModel? = null

    /**
     * The middle part is a four-digit number: Math.random() in [0,1) maps to [1,10), and
     * multiplying by 1000 gives 1000 to 9999. For example, 0.5 gives 5.5 × 1000 = 5500, so the
     * code reads "<millis>_5500_<app name>".
     */
    protected fun generateOrderCode(): String {
        return System.currentTimeMillis().toString() + "_" + ((Math.random() * 9 + 1) * 1000).toInt() + "_" + getString(R.string.app_name)
    }

    /**
     * EventBus delivers on the main thread, so dialogs and finish() can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Tag 99998 closes the page only when the session already reports VIP; tag 99997 only
        // closes the spinner.
        if (event.tag == 99998 && UserSession.getInstance().isVip) {
            dismissLoadingDialog()
            finish()
        } else if (event.tag == 99997) {
            dismissLoadingDialog()
        }
    }

    /**
     * Runs on each UserEvent and decides, from the session's VIP state and pending order code,
     * whether the current order is done, still pending or paid but not yet applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doUserEvent1(event: UserEvent) {
        dismissLoadingDialog()
        // Save pages treat a user who is still a member, or who has remaining VIP days, with a
        // matching order code as saved; any other state falls through to a status query.
        if (getPageType() == PageTypeEnum.PAGE_TYPE_SAVE.type) {
            if ((!UserSession.getInstance().isVip && UserSession.getInstance().vipLeftDays <= 0) || !TextUtils.equals(orderCode, UserSession.getInstance().pendingOrderCode)) {
                // A not-VIP user with a matching order code and a confirmed SUCCESS trade state is
                // not polled again and is asked to log in later instead.
                if (!UserSession.getInstance().isVip && TextUtils.equals(orderCode, UserSession.getInstance().pendingOrderCode) && tradeState == "SUCCESS") {
                    Toast.makeText(this, "请稍后重新登录或联系客服", Toast.LENGTH_SHORT).show()
                } else {
                    showLoadingDialog("正在查询开通结果")
                    queryOrderStatus()
                }
            } else {
                onPaySaved()
            }
        } else {
            // On other pages, success needs both VIP status and this page's order code as the
            // pending one, so a VIP state from an older purchase does not close the page as a new
            // success.
            if (UserSession.getInstance().isVip && TextUtils.equals(orderCode, UserSession.getInstance().pendingOrderCode)) {
                Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT).show()
                setResult(RESULT_OK)
                finish()
            } else if (!UserSession.getInstance().isVip && TextUtils.equals(orderCode, UserSession.getInstance().pendingOrderCode) && tradeState == "SUCCESS") {
                Toast.makeText(this, "请稍后重新登录或联系客服", Toast.LENGTH_SHORT).show()
            } else {
                showLoadingDialog("正在查询开通结果")
                queryOrderStatus()
            }
        }
    }

    /**
     * Order matters: mSpUtils must exist before the start time is read and before any countdown
     * saves. The launcher must be registered before startH5Pay uses it, and AndroidX requires
     * registration before the activity is started.
     */
    override fun init() {
        mSpUtils = PreferenceStore(mContext, "sp_name_constant")
        activityStartTime = mSpUtils.getLong2("key_activity_start_time", 0L)
        initView()
        mTurnH5Pay = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            refreshUserInfo()
        }
        // 弹窗页优先使用已缓存的VIP配置
        val model = AppVipHolder.vipConfig
        // Dialog VIP pages reuse a cached config with a non-empty goods list and skip the request.
        // An empty or missing cache falls through to getVipPriceConfig below.
        if (getPageType() == PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type && model != null) {
            if (!model.obj.isNullOrEmpty()) {
                mVipConfigList.clear()
                mVipConfigList.addAll(model.obj)
                applyVipConfig(model)
                return
            }
        }
        // Retention pages load no price list and report loaded at once; save pages load nothing
        // here.
        if (getPageType() == PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type) {
            onVipDataLoaded(10002)
        } else if (getPageType() == PageTypeEnum.PAGE_TYPE_VIP.type || getPageType() == PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type) {
            getVipPriceConfig()
        }
    }

    /**
     * 根据支付方式开关显示微信/支付宝入口及默认选中项
     */
    fun setupPayMethodViews(viewPayWechat: View, viewPayAlipay: View, viewWechatSel: View, viewAlipaySel: View) {
        // Switch value 2 shows only WeChat, 3 shows only Alipay, and any other value shows both
        // with WeChat preselected.
        when (FuncSwitchUtils.getPayMethod()) {
            2 -> {
                viewPayWechat.visibility = View.VISIBLE
                viewPayAlipay.visibility = View.GONE
                viewWechatSel.isSelected = true
                viewAlipaySel.isSelected = false
            }
            3 -> {
                viewPayWechat.visibility = View.GONE
                viewPayAlipay.visibility = View.VISIBLE
                viewWechatSel.isSelected = false
                viewAlipaySel.isSelected = true
            }
            else -> {
                viewPayWechat.visibility = View.VISIBLE
                viewPayAlipay.visibility = View.VISIBLE
                viewWechatSel.isSelected = true
                viewAlipaySel.isSelected = false
            }
        }
    }

    /**
     * The type values are what subclasses return from getPageType and what this class compares
     * against.
     */
    enum class PageTypeEnum(val type: Int) {
        PAGE_TYPE_VIP(2),
        PAGE_TYPE_DIALOG_VIP(3), // bs vip弹窗
        PAGE_TYPE_SAVE(4),// save弹窗
        PAGE_TYPE_DIALOG_RETENTION_VIP(5) // 留存弹窗
    }

    /**
     * 判断当前页面是否为对话框类型
     */
    private fun isDialogPage() =
        getPageType() == PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type ||
                getPageType() == PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type

    open fun onBackClick() {
        finish()
    }

    /**
     * 统一Toast显示
     */
    fun showToast(msg: String) {
        // Dialog pages may not have a suitable anchor, so they use global toasts; other pages
        // anchor the tip to getAnchorView().
        if (isDialogPage()) {
            ToastUtils.showSuccess(msg)
        } else {
            showErrorTip(getAnchorView(), msg)
        }
    }

    /**
     * 统一Toast显示（错误样式）
     */
    fun showMessage(msg: String) {
        if (isDialogPage()) {
            ToastUtils.showError(msg)
        } else {
            showInfoTip(getAnchorView(), msg)
        }
    }

    /**
     * Appends the currency sign, applies setFontSize(14, true), then appends the price, giving one
     * styled text for a price label.
     */
    fun buildPriceSpan(price: String) = SpanUtils().apply {
        append("¥")
        setFontSize(14, true)
        append(price)
    }.create()
}
