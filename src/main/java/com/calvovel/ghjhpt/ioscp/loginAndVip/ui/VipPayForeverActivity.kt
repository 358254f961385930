/*
 * Shows a full-screen purchase page for the permanent membership, using the selectedGoods,
 * mVipConfigList, doPay and onVipDataLoaded members it inherits. initView stretches the window,
 * wires the close button and payment-method views, builds the agreement text and attaches the list
 * adapter. When data of type 10002 arrives, onVipDataLoaded picks the goods, then fills the list
 * and the price-cut line. Taps passed to vipBtnClick switch between WeChat and Alipay, open the
 * member center, or call startBuy, which checks state before handing off to doPay. The selected
 * flag of the buyNow text doubles as the "agreement accepted" state.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import app.auth.UserSession
import app.common.base.core.utils.NumberUtils
import app.common.base.core.utils.RateLimiter
import app.ui.mine.VipTipsDialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.PrivacyActivity
import com.calvovel.ghjhpt.ioscp.adapter.VipForeverPayAdapter
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipGoodsModel
import com.calvovel.ghjhpt.ioscp.util.SpanUtils
import com.calvovel.ghjhpt.ioscp.view.BuyTipDialog
import com.calvovel.ghjhpt.ioscp.view.MaxLimitRecyclerView

import org.jetbrains.anko.startActivity

/**
 * 永久会员购买弹窗页面。
 */
@SuppressLint("SetTextI18n")
class VipPayForeverActivity : BasePayActivity() {
    override fun getAnchorView(): View = findViewById<ConstraintLayout>(R.id.topBar)

    /**
     * The model defaults to the goods selected at call time. The early returns run in order:
     * blocked by isFastClick, already a VIP with vipType "0", no payment method, then no price.
     */
    fun startBuy(
        productPrice: String?,
        model:VipGoodsModel? = selectedGoods,
    ) {
        if (RateLimiter.isFastClick()) {
            return
        }
        if (UserSession.getInstance().isVip && UserSession.getInstance().vipType == "0") {
            showMessage("您已经是永久会员了")
            return
        }

        // These selected flags are the only record of the chosen payment method; vipBtnClick sets
        // exactly one of them.
        if (!findViewById<ImageView>(R.id.ivAlipay).isSelected && !findViewById<ImageView>(R.id.ivWechat).isSelected) {
            showMessage("请选择支付方式")
            return
        }
        if (productPrice.isNullOrEmpty()) {
            showToast("会员数据加载失败")
            return
        } else if (findViewById<TextView>(R.id.buyNow).isSelected) {
            // The first argument is true for WeChat and false for Alipay, since one of the two
            // flags is known to be set at this point.
            doPay(findViewById<ImageView>(R.id.ivWechat).isSelected,model)
        } else {
            BuyTipDialog.showDialog(mContext, object : BuyTipDialog.TipListener {
                override fun doBuy() {
                    // Marking buyNow selected on confirm means later taps skip the dialog.
                    findViewById<TextView>(R.id.buyNow).isSelected = true
                    // model was bound when startBuy was called, so this pays for those goods even
                    // if selectedGoods changes while the dialog is open.
                    doPay(findViewById<ImageView>(R.id.ivWechat).isSelected,model)
                }
            })
        }
    }

    /**
     * This is assigned in setupVipConfigList during initView; reading it in onVipDataLoaded before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var mVipConfigAdapter: VipForeverPayAdapter

    override fun getLayoutId(): Int = 2131427394
    override fun getPageType(): Int = PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This enter transition pairs with the exit transition set in finish, so the page animates
        // both in and out.
        overridePendingTransition(2130772018, 2130772020)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(2130772020, 2130772019)
    }

    override fun onBackClick() {
        // Users who are not VIPs get a retention dialog instead of leaving at once.
        if (!UserSession.getInstance().isVip) {
            VipTipsDialog.show(mContext, object : VipTipsDialog.BuyListener {
                override fun onCancel() {
                    // The qualified super@VipPayForeverActivity is needed here; inside the
                    // anonymous listener, a plain super would refer to the listener's own
                    // supertype.
                    super@VipPayForeverActivity.onBackClick()
                }

                override fun doBuy() {
                    // This calls the default doBuy of the BuyListener interface, not anything in
                    // this activity.
                    super.doBuy()
                }
            })

        } else {
            super.onBackClick()
        }
    }

    override fun initView() {
        // Filling the whole window makes the dialog-styled page cover the screen.
        window.attributes = window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickListener { onBackClick() }
        setupPayMethodViews(
            viewPayWechat = findViewById(R.id.viewWechat),
            viewPayAlipay = findViewById(R.id.viewAlipay),
            viewWechatSel = findViewById(R.id.ivWechat),
            viewAlipaySel = findViewById(R.id.ivAlipay)
        )

        setupAgreement()
        setupVipConfigList()
    }

    fun setupVipConfigList() {
        mVipConfigAdapter = VipForeverPayAdapter()
        findViewById<MaxLimitRecyclerView>(R.id.rvVipConfig).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvVipConfig).adapter = mVipConfigAdapter
    }

    fun setupAgreement() {
        SpanUtils().apply {
            append("我已阅读并同意")
            // Tapping this span toggles the buyNow selected flag, which startBuy treats as
            // agreement consent.
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    findViewById<TextView>(R.id.buyNow).apply {
                        isSelected = !isSelected
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, 2131034243)
                }
            })

            append("《购买协议》").setForegroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.black
                )
            ).setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // This opens the purchase agreement page instead of toggling consent.
                    PrivacyActivity.launch(mContext, 2)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.black)
                    ds.isUnderlineText = false
                }
            })

        }.create().let { spanned ->
            findViewById<TextView>(R.id.buyNow).text = spanned
            findViewById<TextView>(R.id.buyNow).apply {
                // ClickableSpan taps only reach the spans with LinkMovementMethod set; the
                // transparent highlight hides the press color.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
            }
        }
    }

    /**
     * 点击事件：切换支付方式、开通会员或跳转会员中心
     */
    fun vipBtnClick(view: View) {
        // Views are matched by identity, and a view that matches none of the branches is ignored.
        when {
            view == findViewById<LinearLayout>(R.id.viewWechat) -> {
                findViewById<ImageView>(R.id.ivWechat).isSelected = true
                findViewById<ImageView>(R.id.ivAlipay).isSelected = false
            }

            view == findViewById<LinearLayout>(R.id.viewAlipay) -> {
                findViewById<ImageView>(R.id.ivWechat).isSelected = false
                findViewById<ImageView>(R.id.ivAlipay).isSelected = true
            }

            view == findViewById<TextView>(R.id.openVip) -> {
                val model = selectedGoods
                // startBuy also gets selectedGoods as its default model, so the price and the
                // goods come from the same selection.
                startBuy(model?.productPrice)
            }

            view == findViewById<TextView>(R.id.tvGoVip) -> {
                VipCenterActivity.launch(mContext)
                finish()
            }
        }
    }

    override fun onVipDataLoaded(type: Int) {
        when (type) {
            // Only type 10002 is handled; any other type leaves the page unchanged.
            10002 -> {
                val arrayList = arrayListOf<VipGoodsModel>()
                selectedGoods?.let { arrayList.add(it) }
                // With no goods already selected, every entry whose productKey is "0" is added,
                // and selectedGoods ends up as the last match. If there is no match, the list
                // stays empty and selectedGoods stays null.
                if (arrayList.isEmpty()){
                    mVipConfigList.forEach {
                        if (it.productKey=="0"){
                            selectedGoods = it
                            arrayList.add(it)
                        }
                    }
                }
                mVipConfigAdapter.setList(arrayList)
                // For example, a subPrice of 30.0 gives the name, "直降：" and the formatted 30.0,
                // while a null or zero subPrice shows only the name followed by "直降".
                if ((selectedGoods?.subPrice ?: 0.0) > 0.0)
                    findViewById<TextView>(R.id.tvVipDesc).text =
                        "${selectedGoods?.productName}直降：${selectedGoods?.subPrice?.let { NumberUtils.format2(it) }}"
                else
                    findViewById<TextView>(R.id.tvVipDesc).text =
                        "${selectedGoods?.productName}直降"
            }
        }
    }

    companion object {
        fun launch(context: Context) {
            // Logged-out callers are sent to the login entry page instead of this page.
            if (UserSession.getInstance().isLoggedIn) {
                context.startActivity<VipPayForeverActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

}
