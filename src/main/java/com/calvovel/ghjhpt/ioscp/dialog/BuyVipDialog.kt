/*
 * Shows a bottom dialog that lists VIP goods passed in as JSON arguments and reports the goods the
 * user picks through OnVipGoodsSelectListener. newInstance serializes the list into the "data"
 * argument. initView, which BaseDialog runs once after inflation, parses that list, preselects
 * item 0 and wires every click handler. The chosen index lives in the adapter's baseCheckPosition:
 * onVipItemClick writes it and onBuyClick reads it. Buying is allowed only while the avatar view
 * is selected; otherwise BuyTipDialog opens, and its confirm callback selects the avatar and
 * clicks the buy button again.
 */
package com.calvovel.ghjhpt.ioscp.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.PrivacyActivity
import com.calvovel.ghjhpt.ioscp.adapter.BuyVipAdapter
import com.calvovel.ghjhpt.ioscp.base.BaseDialog
import app.ui.home.detail.binding.MainContentBinding
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipGoodsModel
import com.calvovel.ghjhpt.ioscp.view.BuyTipDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import rxhttp.wrapper.utils.GsonUtil

/**
 * The Activity passed here hosts BuyTipDialog.
 */
class BuyVipDialog(
    private val activity: Activity
) : BaseDialog<MainContentBinding>() {

    companion object {
        /**
         * The goods travel as a JSON string under "data", and initView rebuilds the list with
         * VipGoodsListType.
         */
        fun newInstance(activity: Activity, vipGoodsModels: List<VipGoodsModel>): BuyVipDialog {
            val dialog = BuyVipDialog(activity)
            val args = Bundle()
            args.putString("data", GsonUtil.toJson(vipGoodsModels))
            dialog.arguments = args
            return dialog
        }
    }

    interface OnVipGoodsSelectListener {
        fun onVipGoodsSelected(view: View?, vipGoodsModel: VipGoodsModel?)
    }

    /**
     * Without a listener, a valid buy click does nothing visible.
     */
    private var listener: OnVipGoodsSelectListener? = null
    // 视图缓存
    val dialogViewCache: MutableMap<Int, View> = mutableMapOf()

    fun setOnVipGoodsSelectListener(listener: OnVipGoodsSelectListener) {
        this.listener = listener
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        super.initView()
        getBinding()?.container?.setOnClickListener { view: View? -> onBuyWayClick(view) }
        getBinding()?.infoText?.setOnClickListener{ view: View? -> onPrivacyClick(view)  }
        val json = arguments?.getString("data")
        // initView reads item 0 right after this, so newInstance needs at least one goods entry.
        val list: MutableList<VipGoodsModel> = GsonUtil.fromJson(
            json,
            VipGoodsListType().type
        )
        // 初始化RecyclerView
        val adapter = BuyVipAdapter()
        val layoutManager = LinearLayoutManager(getAttachedContext(), LinearLayoutManager.HORIZONTAL, false)
        getBinding()?.list?.setLayoutManager(layoutManager)
        getBinding()?.list?.setAdapter(adapter)
        adapter.setNewInstance(list)
        // 默认选择第一个
        adapter.setBaseCheckPosition(0)
        adapter.updateCheckPosition(0)
        getBinding()?.titleText?.setContentText(adapter.getItem(0).productPrice)
        getBinding()?.footer?.setText(adapter.getItem(0).productName)

        // Each tap moves the check, scrolls the item into view, stores it as the buy selection and
        // refreshes the price and name.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            onVipItemClick(
                adapter,
                layoutManager,
                baseQuickAdapter,
                view,
                position
            )
        }
        getBinding()?.buyButton?.setOnClickListener{ view: View? -> onBuyClick(adapter, view) }
        val view= getBinding()?.moreButton
        // ThrottledClickListener dismisses this dialog when more than 200 ms have passed since the
        // button's last recorded click, and on every click if the button is Checkable.
        view?.setOnClickListener(ThrottledClickListener(view, 200, this))
    }


    /**
     * 切换勾选状态
     */
    private fun onBuyWayClick(view: View?) {
        // Flips the avatar's selected state and swaps its image to match; onBuyClick checks this
        // state.
        getBinding()?.avatar?.setSelected(!getBinding()?.avatar?.isSelected()!!)
        // 设置图片
        val selected = getBinding()!!.avatar.isSelected
        getBinding()?.avatar?.setImageResource(if (selected) R.drawable.ic_dash_poly_light else R.drawable.ic_dash_poly)
    }

    private fun onPrivacyClick(view: View?) {
        // Opens PrivacyActivity with the argument 2.
        PrivacyActivity.launch(getAttachedContext(), 2)
    }

    /**
     * 点击会员项
     */
    private fun onVipItemClick(
        adapter: BuyVipAdapter,
        layoutManager: LinearLayoutManager,
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        adapter.updateCheckPosition(position)
        layoutManager.scrollToPosition(position)
        // onBuyClick reads baseCheckPosition, so it must follow every tap.
        adapter.setBaseCheckPosition(position)
        getBinding()?.titleText?.setContentText(adapter.getItem(position).productPrice)
        getBinding()?.footer?.setText(adapter.getItem(position).productName)
    }

    /**
     * 点击购买
     */
    private fun onBuyClick(adapter: BuyVipAdapter, view: View?) {
        // 判断是否已勾选
        if (!getBinding()!!.avatar.isSelected) {
            // When the avatar is not selected, BuyTipDialog opens instead; its doBuy calls
            // performClick, which runs this method again, now past the check.
            BuyTipDialog.showDialog(activity,object : BuyTipDialog.TipListener {
                override fun doBuy() {
                    // Flipping the unselected state makes it selected, so the re-click passes the
                    // check.
                    getBinding()?.avatar?.setSelected(!getBinding()?.avatar?.isSelected()!!)
                    // 设置图片
                    getBinding()?.avatar?.setImageResource(R.drawable.ic_dash_poly_light)
                    getBinding()?.buyButton?.performClick()
                }
            })
            return
        } else {
            // 判断是否选择会员项
            if (adapter.itemCount > adapter.baseCheckPosition && adapter.getItem(adapter.baseCheckPosition) != null) {
                // Reached only when baseCheckPosition is inside the list and that item is
                // non-null.
                if (listener != null) {
                    val vipGoodsModel: VipGoodsModel? = adapter.getItem(adapter.baseCheckPosition)
                    listener?.onVipGoodsSelected(view, vipGoodsModel)
                }
                return
            }
            // Shown when baseCheckPosition is out of range or its item is null.
            Toast.makeText(requireActivity(), "请先选择合适的选项", Toast.LENGTH_SHORT).show()
            return
        }
    }

    /**
     * 设置窗口参数
     */
    override fun setupWindow() {
        // Replaces the centered default, so this dialog sits at the bottom at full width.
        setBottomWindow() // 默认从底部显示 Dialog
        setCancelable(true) // 默认允许取消
    }

    override fun clearViews() {
        // Replaces BaseDialog's clearViews, so only dialogViewCache is cleared.
        dialogViewCache.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_buy_vip
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
