/*
 * Drives a membership purchase screen: it sets up the header, the payment choice, a horizontal
 * list of plans and a clickable agreement line, then reacts to the base class's data callbacks to
 * show an activity countdown, banners and the plan list. Picking a plan stores it in the inherited
 * selectedGoods and refreshes the displayed price. Coupon state arrives through
 * updateSelectedCoupon, which either offers a claim prompt or shows a discounted price with its
 * own countdown. Every purchase goes through startBuy, which needs a checked payment button, a
 * non-empty price and the agreement accepted (buyNow selected), and otherwise asks through
 * BuyTipDialog. Two countdown views are shared by these paths and are both cancelled in onDestroy.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.UserSession
import app.ui.mine.VipTipsDialog
import ad.sdk.core.AdConfig2
import app.common.base.core.utils.RateLimiter
import app.common.base.core.utils.ScreenLayoutUtils
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.PrivacyActivity
import com.calvovel.ghjhpt.ioscp.adapter.VipConfigAdapter
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.CouponModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipGoodsModel
import com.calvovel.ghjhpt.ioscp.util.FuncSwitchUtils
import com.calvovel.ghjhpt.ioscp.util.SpanUtils
import com.calvovel.ghjhpt.ioscp.view.BuyTipDialog
import com.calvovel.ghjhpt.ioscp.view.countdowntime.CountDownTimerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.android.synthetic.main.activity_vip_center.*
import org.jetbrains.anko.startActivity

class VipCenterActivity : BaseVipActivity() {

    companion object {

        @JvmStatic
        fun launch(context: Context) {
            // Logged-in users open this screen directly; anyone else is sent to the login flow
            // with the flag true instead.
            if (UserSession.getInstance().isLoggedIn) {
                context.startActivity<VipCenterActivity>()
            } else {
                LoginIndexActivity.start(context, true)
            }
        }

    }

    /**
     * Assigned in initVipConfigList, which initView calls, so the 10002 branch of onVipDataLoaded
     * relies on initView having run first.
     */
    private lateinit var mVipConfigAdapter: VipConfigAdapter
    /**
     * Set to true only in startBuy once a non-empty price passes its checks; onBackClick reads it
     * to decide whether to show the retention screen.
     */
    private var buyClicked = false

    override fun initView() {
        super.initView()
        // 设置头部
        topBar.setTitle("会员中心")
        topBar.addLeftImageButton(2131558461, 2131231843)
            .setOnClickListener {

                onBackClick()
            }

        // Alpha 0 makes the bar's background fully transparent, so only its title and button show
        // over the page.
        topBar.setBackgroundAlpha(0)

        initPayMethods()

        // vip列表
        initVipConfigList()

        initAgreementText()

    }

    override fun getPageType() = BasePayActivity.PageTypeEnum.PAGE_TYPE_VIP.type

    override fun getAnchorView(): View = topBar

    override fun getLayoutId(): Int = 2131427392

    override fun onBackClick() {
        // Non-VIP users are held back: after a purchase attempt on a plan with a non-empty zPrice
        // the retention screen opens and the back press is consumed; otherwise VipTipsDialog is
        // shown and only its cancel callback really leaves.
        if (!UserSession.getInstance().isVip) {
            if (buyClicked && selectedGoods != null) {
                if (!TextUtils.isEmpty(selectedGoods?.zPrice)) {
                    VipRetentionDialogActivity.start(mContext, selectedGoods)
                    return
                }
            }
            VipTipsDialog.show(mContext, object : VipTipsDialog.BuyListener {
                override fun onCancel() {
                    // Calls the base implementation rather than this override, so cancelling the
                    // dialog leaves instead of showing the dialog again.
                    super@VipCenterActivity.onBackClick()
                }

            })
        } else {
            super.onBackClick()
        }

    }

    @SuppressLint("SetTextI18n")
    override fun updateSelectedCoupon(couponModel: CouponModel?) {
        // A tag of 1 on tvCouponDesc makes vipBtnClick ignore taps on the coupon view, and a tag
        // of 0 lets a tap claim it. Example: startTime 0 on a non-Huawei build gives the ad prompt
        // with tag 0; startTime above 0 gives the discount text with tag 1.
        if (couponModel == null) {
            viewCoupon.visibility = View.GONE
            tvCouponDesc.text = selectedGoods?.accName + "暂无优惠券"
            tvCouponDesc.tag = 1
            resetCouponState()
        } else {
            // A non-positive couponStartTime is treated as a coupon not yet claimed, so the
            // undiscounted price is restored through resetCouponState.
            if (couponModel.couponStartTime <= 0) {
                // 显示优惠券
                viewCoupon.visibility = View.VISIBLE
                // On Huawei builds the claim prompt is replaced by the no-coupon text with tag 1,
                // so the coupon view is visible but taps on it do nothing.
                if (AdConfig2.isHuawei()) {
                    tvCouponDesc.text = selectedGoods?.accName + "暂无优惠券"
                    tvCouponDesc.tag = 1

                } else {

                    tvCouponDesc.text = "看广告领优惠劵，最高享0元购"
                    tvCouponDesc.tag = 0

                }
                resetCouponState()
            } else {
                // 显示优惠券
                viewCoupon.visibility = View.VISIBLE
                // 重新计算价格
                tvCouponDesc.text = "${couponModel.vipValueByValue}优惠券立减${couponModel.price}"
                tvCouponDesc.tag = 1
                // A null product price becomes an empty string before formatting, and the result
                // is shown as the total.
                val discount = formatPrice(getProductPrice() ?: "")
                tvTotalPrice.text = buildPriceSpan(discount)

                // 显示倒计时
                viewTimeTip.visibility = View.VISIBLE
                // The timer only starts when this value is positive, useCoupon is true and the
                // selected coupon has a positive couponStartTime.
                val downTimeMills = selectedCoupon?.downTimeMills ?: 0L
                startCouponTimer(downTimeMills, downTimeViewTip)
                if (selectedGoods != null && !TextUtils.isEmpty(couponModel.retContent)) {
                    tvCouponTimeTip.text = "${couponModel.retContent}"
                } else {
                    tvCouponTimeTip.text = "距离优惠结束仅剩"
                }
            }
        }
        // Runs after all three coupon cases.
        setOriginalPrice(selectedGoods?.productOriginalPrice ?: "")
    }

    fun initPayMethods() {
        // Value 2 offers only WeChat, 3 only Alipay, and any other value both with WeChat
        // preselected; the split divider is hidden only when WeChat is hidden.
        when (FuncSwitchUtils.getPayMethod()) {
            2 -> {
                // 仅支持微信
                rbWechat.visibility = View.VISIBLE
                rbWechat.isChecked = true
                rbAlipay.visibility = View.GONE
                split.visibility = View.VISIBLE

            }
            3 -> {
                // 仅支持支付宝
                rbWechat.visibility = View.GONE
                rbAlipay.visibility = View.VISIBLE
                rbAlipay.isChecked = true
                split.visibility = View.GONE
            }
            else -> {
                // 支持微信支付宝
                rbWechat.visibility = View.VISIBLE
                rbWechat.isChecked = true
                rbAlipay.visibility = View.VISIBLE
                split.visibility = View.VISIBLE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onVipDataLoaded(type: Int) {

        when (type) {
            10001 -> {
                // With no remaining time, the countdown block, banner and tip row are hidden and
                // the images and timers are skipped.
                if (activityConfig.downTimeMills <= 0) {
                    setCountDownVisible()
                    return
                }
                setCountDownVisible(true)

                // The order countdown gets the remainder computed with argument 1, while the
                // coupon timer gets the raw coupon millis and computes its own remainder inside
                // startCouponTimer.
                val couponDownTime = getRemainderTime(activityConfig.downTimeMills, 1)
                val dcTime = selectedCoupon?.downTimeMills ?: 0L

                startOrderCountDown(couponDownTime, downTimeView)
                startCouponTimer(dcTime, downTimeViewTip)

                Glide.with(this)
                    .load(activityConfig.saleBanner)
                    .placeholder(R.mipmap.loading_vip_banner)
                    .error(R.mipmap.loading_vip_banner)
                    .into(ivVipBanner)

                Glide.with(this)
                    .load(activityConfig.backgroundUrl)
                    .placeholder(R.mipmap.img_vip_top_background)
                    .error(R.mipmap.img_vip_top_background)
                    .into(ivTopBackground)

                // Loaded as a Bitmap and wrapped in a BitmapDrawable because it becomes a view
                // background rather than filling an ImageView; on error the fallback resource is
                // used.
                Glide.with(mContext)
                    .asBitmap()
                    .error(2131558572)
                    .load(activityConfig.imageUrl)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            val drawable: Drawable = BitmapDrawable(resources, resource)
                            viewCountDown.background = drawable
                        }
                    })

                tvActivityTitle.text = activityConfig.activeName + "："
                setOriginalPrice(selectedGoods?.productOriginalPrice ?: "")
            }
            10002 -> {
                mVipConfigAdapter.setList(mVipConfigList)
                // Each plan flagged isSelect == 1 moves the checked position in list order, so if
                // several are flagged the last one stays checked.
                mVipConfigList.forEachIndexed { index, vipGoodsModel ->
                    if (vipGoodsModel.isSelect == 1) {
                        mVipConfigAdapter.updateCheckPosition(index)
                    }
                }
                // 设置原价
                setOriginalPrice(selectedGoods?.productOriginalPrice ?: "")
            }
        }

    }

    /**
     * Called with no argument it hides the countdown block, the banner and the tip row; with true
     * it shows only the first two.
     */
    private fun setCountDownVisible(visible: Boolean = false) {
        viewCountDown.visibility = if (visible) View.VISIBLE else View.GONE
        ivVipBanner.visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) {
            viewTimeTip.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    fun vipBtnClick(view: View) {
        // Dispatches on view identity, so each clickable view must route its click here.
        if (view == openVip) {
            startBuy(getProductPrice())
        } else if (view == ivVipBanner) {
            // A banner tap buys only when activeType is 3, and then it buys the first plan at its
            // own price whatever plan is selected.
            if (activityConfig.activeType != 3) {
                return
            }
            if (mVipConfigList.isEmpty() || mVipConfigList.size <= 0) {
                showInfoTip(topBar, "会员数据加载失败")
                return
            }
            startBuy(mVipConfigList[0].productPrice, mVipConfigList[0])

        } else if (view == buyNow) {
            // 协议
            PrivacyActivity.launch(this, 2)
        } else if (view == viewCoupon) {
            // 点击优惠券
            if (RateLimiter.isFastClick()) {
                return
            }

            // Tag 1 means there is nothing to claim, either no coupon or one already applied, so
            // the tap is dropped.
            if (tvCouponDesc.tag == 1) {
                return
            }

            // 点击领取优惠券
            showSuccessTip(topBar, "优惠券已领取")
            // Marks coupons active; the new coupon state is expected to come back through
            // updateSelectedCoupon.
            markCouponsActive()
        }
    }

    fun startBuy(
        couponPrice: String?,
        goods: VipGoodsModel? = selectedGoods
    ) {
        // Fast repeated taps are dropped, so a double tap cannot start two payments.
        if (RateLimiter.isFastClick()) {
            return
        }

        // The permanent-member message is shown only when the account is VIP and its vipType is
        // "0".
        if (UserSession.getInstance().isVip && UserSession.getInstance().vipType == "0") {
            showInfoTip(topBar, "您已经是永久会员了")
            return
        }

        // rbWechat.isChecked is what is handed to doPay, so any state other than WeChat checked
        // pays the Alipay way.
        if (rbAlipay.isChecked || rbWechat.isChecked) {
            // The price is only a guard that the plan data has loaded; doPay receives the goods,
            // not this string.
            if (!couponPrice.isNullOrEmpty()) {
                buyClicked = true
                // buyNow.isSelected records agreement acceptance. If it is not set, BuyTipDialog's
                // doBuy sets it and then pays, so later purchases skip the dialog.
                if (buyNow.isSelected) {
                    doPay(
                        rbWechat.isChecked,
                        goods
                    )

                } else {
                    BuyTipDialog.showDialog(mContext, object : BuyTipDialog.TipListener {
                        override fun doBuy() {
                            buyNow.isSelected = true
                            doPay(
                                rbWechat.isChecked,
                                goods
                            )
                        }

                    })
                }
            } else {
                showToast("会员数据加载失败")
            }
        } else {
            showInfoTip(topBar, "请选择支付方式")
        }
    }

    /**
     * The first span toggles acceptance on buyNow and the second opens PrivacyActivity with 2.
     * LinkMovementMethod is needed for the ClickableSpans to receive taps, and a highlight colour
     * of 0 removes the tap highlight.
     */
    private fun initAgreementText() {

        val span = SpanUtils().apply {
            append("开通前请阅读并同意")
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {

                    buyNow.isSelected = !buyNow.isSelected
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.text_yellow)
                }
            })

            append("《购买协议》")
            setForegroundColor(Color.parseColor("#0B0B0B"))
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {

                    PrivacyActivity.launch(mContext, 2)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#0B0B0B")
                    ds.isUnderlineText = false
                }
            })
        }.create()

        buyNow.text = span
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = 0
    }

    /**
     * Restores the undiscounted price, hides the coupon tip row and stops its timer; used whenever
     * no claimed coupon applies.
     */
    private fun resetCouponState() {
        val currentPrice = getProductPrice()
        tvTotalPrice.text = buildPriceSpan(currentPrice.toString())
        viewTimeTip.visibility = View.GONE
        downTimeViewTip.cancelDownTimer()
    }

    private fun initVipConfigList() {
        mVipConfigAdapter = VipConfigAdapter()
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvVipConfig.layoutManager = linearLayoutManager
        // Only the item at position 0 gets a left offset, larger on large screens, so the list
        // starts inset without gaps between items.
        rvVipConfig.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // 在第一个item添加左边距
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left =
                        resources.getDimensionPixelSize(if (ScreenLayoutUtils.isLargeScreen(mContext)) R.dimen.dp_21 else R.dimen.dp_9)
                }
            }

        })
        rvVipConfig.adapter = mVipConfigAdapter

        // Checks and scrolls to the tapped plan, makes it selectedGoods, shows its price, then
        // lets the base class react through onVipGoodsLoaded.
        mVipConfigAdapter.setOnItemClickListener { _, _, position ->

            mVipConfigAdapter.updateCheckPosition(position)
            linearLayoutManager.scrollToPosition(position)
            val item = mVipConfigAdapter.getItem(position)
            selectedGoods = item
            tvTotalPrice.text = buildPriceSpan(selectedGoods?.productPrice ?: "")
            setOriginalPrice(selectedGoods?.productOriginalPrice ?: "")

            onVipGoodsLoaded()
        }
    }

    override fun onVipConfigFailed(type: Int) {
        // If loading fails for type 10001, the countdown area is hidden as if no activity were
        // running.
        if (type == 10001) {
            setCountDownVisible()
        }
    }

    override fun onDestroy() {
        // Both timers are cancelled before the base teardown so their finish listeners cannot run
        // on a destroyed screen.
        downTimeView?.cancelDownTimer()
        downTimeViewTip?.cancelDownTimer()

        super.onDestroy()
    }

    private fun startOrderCountDown(
        downTimeMills: Long,
        timeView: CountDownTimerView
    ) {
        downTimeView.cancelDownTimer()
        timeView.setDownTime(downTimeMills)
        // When the order countdown ends, coupons are reset and the activity config is requested
        // again.
        timeView.setDownTimerListener {
            // 重新请求配置文件
            resetCoupons()
            reloadActivityConfig()
        }
        timeView.startDownTimer()
    }

    private fun startCouponTimer(
        downTimeMills: Long,
        timeView: CountDownTimerView
    ) {

        // The given duration only gates the start. The time actually shown is recomputed from
        // selectedCoupon's downTimeMills and couponStartTime with argument 2, so a coupon with
        // startTime 0 or duration 0 shows no timer.
        if (downTimeMills > 0 && useCoupon) {
            if ((selectedCoupon?.couponStartTime ?: 0L) > 0) {
                // 显示倒计时
                downTimeViewTip.cancelDownTimer()
                timeView.setDownTime(
                    getRemainderTime(
                        selectedCoupon?.downTimeMills ?: 0L,
                        2,
                        selectedCoupon?.couponStartTime ?: 0L
                    )
                )

                // When the coupon countdown ends, onCountdownFinished handles the expired coupon.
                timeView.setDownTimerListener {
                    // 领取失效
                    onCountdownFinished()
                }
                timeView.startDownTimer()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setOriginalPrice(price: String) {}

}
