/*
 * Shows a full-window VIP purchase screen with a horizontal plan list, price and name labels for
 * the chosen plan, an agreement line and a close button. Plan data arrives through
 * onVipDataLoaded, which fills the list and restores the flagged selection, and item clicks then
 * update selectedGoods and the labels. A purchase request must pass the gates in startPurchase:
 * fast click, already VIP, missing product id and agreement not accepted. It then opens a pay-way
 * dialog whose choice hands control to doPay. The selected state of the buyNow text view serves as
 * the shared agreement flag; its first span toggles it and the tip dialog sets it.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import app.auth.UserSession
import app.common.base.core.utils.RateLimiter

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.PrivacyActivity
import com.calvovel.ghjhpt.ioscp.adapter.BuyVipAdapter
import com.calvovel.ghjhpt.ioscp.dialog.PayWayDialog
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipGoodsModel
import com.calvovel.ghjhpt.ioscp.util.FuncSwitchUtils
import com.calvovel.ghjhpt.ioscp.util.SpanUtils
import com.calvovel.ghjhpt.ioscp.view.BuyTipDialog
import com.calvovel.ghjhpt.ioscp.view.MultipleTextView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class VipPayActivity : BasePayActivity() {
    private var isPaying = false
    private lateinit var mVipConfigAdapter: BuyVipAdapter
    /**
     * Set again each time a pay way is picked; it is true only for dialog index 0.
     */
    private var isProtocolChecked = true
    /**
     * Both flags are recomputed from the pay method on every purchase attempt before the dialog is
     * built, so these initial values are only defaults.
     */
    private var canUseWxPay = true
    private var canAutoRenew = true

    override fun getAnchorView(): View {
        return findViewById<QMUITopBarLayout>(R.id.topBar)
    }

    fun initVipConfigList() {
        mVipConfigAdapter = BuyVipAdapter()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvVipConfig).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvVipConfig).adapter = mVipConfigAdapter
        // Keeps the adapter's check mark, selectedGoods and both labels in step; onVipDataLoaded
        // sets the same labels from the adapter's check position.
        mVipConfigAdapter.setOnItemClickListener { _, _, i ->
            mVipConfigAdapter.updateCheckPosition(i)
            selectedGoods = mVipConfigAdapter.getItem(i)
            findViewById<MultipleTextView>(R.id.mtv_price).setContentText(mVipConfigAdapter.getItem(i).productPrice.toString())
            findViewById<TextView>(R.id.tv_vip_name).text = mVipConfigAdapter.getItem(i).productName.toString()
        }
    }

    /**
     * Pairs an exit transition with the enter transition set in onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(2130772020, 2130772019)
    }

    /**
     * The default for model is read from selectedGoods at call time, so the retry after the tip
     * dialog uses whatever plan is selected then, not a model passed to the first call.
     */
    fun startPurchase(productId: String?, model: VipGoodsModel? = selectedGoods) {
        if (RateLimiter.isFastClick()) return

        if (UserSession.getInstance().isVip) {
            showMessage("您已经是会员了")
            return
        }
        if (productId.isNullOrEmpty()) {
            showToast("会员数据加载失败")
            return
        }

        // The buyNow text's selected state stands for agreement acceptance; if it is unset, the
        // tip dialog can set it and re-enter this method, which then passes this check.
        if (!findViewById<TextView>(R.id.buyNow).isSelected) {
            BuyTipDialog.showDialog(mContext, object : BuyTipDialog.TipListener {
                override fun doBuy() {
                    findViewById<TextView>(R.id.buyNow).isSelected = true
                    startPurchase(productId)
                }
            })
            return
        }

        // Pay methods 2 and 3 each turn off one of the two choices in the dialog
        when (FuncSwitchUtils.getPayMethod()) {
            2 -> {
                canAutoRenew = true
                canUseWxPay = false
            }

            3 -> {
                canAutoRenew = false
                canUseWxPay = true
            }

            else -> {
                canAutoRenew = true
                canUseWxPay = true
            }
        }
        // Arguments are (canAutoRenew, canUseWxPay): pay method 2 gives (true, false), 3 gives
        // (false, true), any other value (true, true).
        val choiceDialog = PayWayDialog.newInstance(canAutoRenew, canUseWxPay)
        choiceDialog.setOnPayWaySelectListener(object : PayWayDialog.OnPayWaySelectListener {
            override fun onPayWaySelected(dialog: View?, which: Int) {
                // Index 0 passes true as doPay's first argument; any other index passes false.
                isProtocolChecked = (which == 0)
                isPaying = true
                doPay(isProtocolChecked, model)
            }
        })
        choiceDialog.showDialog(mActivity)
    }

    override fun getPageType(): Int {
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type
    }

    override fun onVipDataLoaded(type: Int) {
        // After 10002 (the price list) the list is reloaded and the selection is restored from the item with
        // isSelect == 1. If several are flagged, the last one wins.
        if (type == 10002) {
            mVipConfigAdapter.setList(mVipConfigList)
            mVipConfigList.forEachIndexed { index, t ->
                if (t.isSelect == 1) {
                    mVipConfigAdapter.updateCheckPosition(index)
                }
            }
            // The check position is read after the loop, so when no item is flagged the labels
            // show whichever position the adapter already had checked.
            findViewById<MultipleTextView>(R.id.mtv_price).setContentText(mVipConfigAdapter.getItem(mVipConfigAdapter.baseCheckPosition).productPrice.toString())
            findViewById<TextView>(R.id.tv_vip_name).text = mVipConfigAdapter.getItem(mVipConfigAdapter.baseCheckPosition).productName.toString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(2130772018, 2130772020)
    }

    override fun getLayoutId(): Int {
        return 2131427393
    }

    override fun onBackClick() {
        super.onBackClick()
    }

    override fun initView() {
        // Stretches the window to fill the screen in both directions before the views are wired.
        val wmLp = window.attributes
        wmLp.width = WindowManager.LayoutParams.MATCH_PARENT
        wmLp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wmLp
        val closeBtn = findViewById<ImageView>(R.id.icon_close)
        closeBtn.setOnClickListener { onBackClick() }
        setupAgreementText()
        initVipConfigList()
    }

    fun vipBtnClick(view: View) {
        when (view) {
            // Compares the clicked view with the openVip button by reference; clicks from any
            // other view do nothing.
            findViewById<QMUIAlphaImageButton>(R.id.openVip) -> startPurchase(getProductPrice())
        }
    }

    fun setupAgreementText() {
        val style = SpanUtils().apply {
            append("购买前请同意")
            // This span covers the lead-in text and toggles the agreement state that startPurchase
            // checks.
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    findViewById<TextView>(R.id.buyNow).isSelected = !findViewById<TextView>(R.id.buyNow).isSelected
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, 2131034243)
                }
            })
            append("《购买协议》")
            setForegroundColor(Color.parseColor("#333333"))
            // This span covers the agreement title and opens PrivacyActivity; its drawing drops
            // the underline and keeps the dark text color.
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivacyActivity.launch(mContext, 2)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#333333")
                    ds.isUnderlineText = false
                }
            })
        }

        findViewById<TextView>(R.id.buyNow).text = style.create()
        // LinkMovementMethod lets the spans receive clicks, and the transparent highlight hides
        // the press background.
        findViewById<TextView>(R.id.buyNow).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.buyNow).highlightColor = Color.TRANSPARENT
    }
}
