/*
 * A full-screen purchase screen shows one VIP goods item passed in the intent, runs a countdown
 * that closes it, and has an agreement line whose flag lives in buyNow.isSelected. initView reads
 * the extra, fills the list, builds the agreement text and starts the timer. A purchase goes from
 * vipBtnClick to checkAndPay to doPay. It is gated by a fast-click check, VIP status, a chosen pay
 * method and that agreement flag. Every close path goes through closeDialog. Once payWayChosen is
 * set, each countdown expiry starts a new round instead of closing.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import app.auth.UserSession
import app.common.base.core.utils.RateLimiter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.PrivacyActivity
import com.calvovel.ghjhpt.ioscp.adapter.VipRetentionVipAdapter
import com.calvovel.ghjhpt.ioscp.entity.event.EventBusBean
import com.calvovel.ghjhpt.ioscp.entity.event.EventTagConfig
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipGoodsModel
import com.calvovel.ghjhpt.ioscp.util.SpanUtils
import com.calvovel.ghjhpt.ioscp.view.BuyTipDialog

import kotlinx.android.synthetic.main.activity_vip_read_over.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class VipRetentionDialogActivity : BasePayActivity() {


    /**
     * One countdown round: 1000 ms × 60 = 60 000 ms, one minute.
     */
    private val countDownMillis = 1000L * 60

    companion object {

        /**
         * Passes the model under "param_vip_model", the same key initView reads back.
         */
        fun start(
            context: Context,
            vipConfig: VipGoodsModel?,
        ) {
            context.startActivity<VipRetentionDialogActivity>(
                "param_vip_model" to vipConfig
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_read_over
    }

    override fun getPageType(): Int {
        return PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        val params = window.attributes
        //使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params

        // Only a VipGoodsModel extra is shown, as a one-item list. A missing or other-typed extra
        // skips showVipGoods, so selectedGoods is not set here.
        val model = intent.getSerializableExtra("param_vip_model")
        if (model is VipGoodsModel) {
            showVipGoods(mutableListOf(model))
        }

        setupAgreementText()
        startCountDown()

        // Any change of the checked radio button counts as engagement, so later expiries extend
        // the countdown rather than close.
        rgPayWay.setOnCheckedChangeListener { _, _ ->
            payWayChosen = true
        }

    }

    //是否已经点击过支付动作
    private var payWayChosen = false

    //开始倒计时
    fun startCountDown() {
        // Each call resets the view to a full minute and replaces its listener. So while
        // payWayChosen is true, every expiry recurses into a fresh one-minute round.
        downTimeView.downTime = countDownMillis
        downTimeView.setDownTimerListener {
            if (payWayChosen) {
                //如果已经选择了其他支付方式，那么有效期顺延
                startCountDown()
            } else {
                closeDialog()
            }
        }
        downTimeView.startDownTimer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(2130772018, 2130772020)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(2130772020, 2130772019)
    }

    //协议文字相关点击监听
    fun setupAgreementText() {
        // Two clickable segments. The lead-in toggles buyNow.isSelected, which checkAndPay treats
        // as agreement. The bracketed title opens PrivacyActivity with argument 2.
        val mSpanUtils = SpanUtils()
        //付款协议
        mSpanUtils.append("我已阅读并同意")
        mSpanUtils.setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    buyNow.isSelected = !buyNow.isSelected
                }

                override fun updateDrawState(ds: TextPaint) {
                    // 设置颜色
                    ds.color = ContextCompat.getColor(mContext, R.color.colorPrimary)
                }
            })

        mSpanUtils.append("《购买协议》")
        mSpanUtils.setForegroundColor(ContextCompat.getColor(mContext, R.color.white))
        mSpanUtils.setClickSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        //开启付款协议activity
                        PrivacyActivity.launch(mContext, 2)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(mContext, R.color.white)
                        // 设置下划线
                        ds.isUnderlineText = false
                    }
                }
            )
        buyNow.text = mSpanUtils.create()
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        //去除ClickableSpan点击后产生的背景
        buyNow.highlightColor = Color.TRANSPARENT
    }

    /**
     * Dispatch is by view identity, and views other than openVip and ivClose are ignored.
     */
    fun vipBtnClick(view: View) {

        when (view) {
            //点击购买
            openVip -> {
                val model = selectedGoods

                // With nothing selected, an empty price is passed, which checkAndPay reports as a
                // load failure.
                checkAndPay(model?.zPrice ?: "")
            }
            ivClose -> {
                onBackClick()
            }
        }

    }

    @SuppressLint("SetTextI18n")
    fun showVipGoods(
        mixin: List<VipGoodsModel>?
    ) {
        // A new adapter is created on each call. Item 0 is preselected so selectedGoods and the
        // button label are ready before any tap.
        rvVipConfig.layoutManager = LinearLayoutManager(mContext)
        val adapter = VipRetentionVipAdapter()
        rvVipConfig.adapter = adapter
        adapter.setList(mixin)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.updateCheckPosition(position)
            selectedGoods = adapter.getItem(position)
            openVip.text = "立即${selectedGoods?.zPrice}元购买${selectedGoods?.accName}"
        }
        selectedGoods = adapter.getItem(0)
        openVip.text = "立即${selectedGoods?.zPrice}元购买${selectedGoods?.accName}"
    }

    /**
     * The timer is cancelled before finishing so its listener cannot fire again, and the posted
     * event tells subscribers the dialog is gone.
     */
    fun closeDialog() {
        //关闭倒计时
        downTimeView.cancelDownTimer()
        EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_VIP_DIALOG_CLOSE))
        finish()
    }

    override fun onBackClick() {
        closeDialog()
    }

    /**
     * Goods come only from the intent extra, so loaded VIP data is ignored here.
     */
    override fun onVipDataLoaded(type: Int) {
        // do nothing
    }

    override fun getAnchorView(): View {
        return topBar
    }

    /**
     * The checks run in order: fast click, already VIP, no pay method, then empty price. The first
     * failing check returns with a message.
     */
    fun checkAndPay(zPrice: String?, model: VipGoodsModel? = selectedGoods) {


        //防重复点击
        if(RateLimiter.isFastClick()){
            return
        }

        if (UserSession.getInstance().isVip) {
            showMessage("您已经是会员了")
            return
        }

        //选择支付方式
        if (!rbAlipay.isChecked && !rbWechat.isChecked) {
            showMessage("请选择支付方式")
            return
        }


        if (zPrice.isNullOrEmpty()) {
            showToast("会员数据加载失败")
        } else {

            // This is set before paying, so the countdown keeps renewing while payment or the tip
            // dialog is open.
            payWayChosen = true
            if (buyNow.isSelected) {

                //开始验证并支付
                doPay(rbWechat.isChecked, model, 1)

            } else {
                // Without agreement, the tip dialog's doBuy marks agreement and then pays with the
                // same pay choice and model.
                BuyTipDialog.showDialog(mContext, object : BuyTipDialog.TipListener {
                    override fun doBuy() {
                        buyNow.isSelected = true
                        doPay(rbWechat.isChecked, model, 1)
                    }
                })
            }
        }

    }
}
