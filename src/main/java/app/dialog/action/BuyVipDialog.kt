/*
 * Shows a bottom dialog that lists VIP goods horizontally, keeps the chosen item's price and name
 * in two text views, and passes the chosen item to a BuyClickListener when buy is pressed. The
 * goods travel as JSON in the arguments Bundle: newInstance writes them and initView reads them
 * back. A selectable image view gates buying, and until it is selected, buy opens BuyTipDialog
 * instead.
 */
package app.dialog.action

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.loader.request.options.ui.BaseBindingDialogFragment
import app.ui.home.detail.binding.MainContentBinding
import app.ui.home.detail.util.BaseUtils
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.PrivacyActivity
import com.calvovel.ghjhpt.ioscp.adapter.BuyVipAdapter
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipGoodsModel
import com.calvovel.ghjhpt.ioscp.view.BuyTipDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import rxhttp.wrapper.utils.GsonUtil

class BuyVipDialog(val hostActivity: Activity): BaseBindingDialogFragment<MainContentBinding>() {

    /**
     * Stays null until setBuyClickListener is called; the safe call then skips onBuy.
     */
    private var buyClickListener: BuyClickListener? = null


    companion object {
        /**
         * Stores the list as a JSON string under "data"; initView parses the same key with a
         * TypeToken for the generic list type.
         */
        fun newInstance(activity: Activity, list: MutableList<VipGoodsModel>): BuyVipDialog {
            return BuyVipDialog(activity).apply {
                arguments = Bundle().apply {
                    putString("data", GsonUtil.toJson(list))
                }
            }
        }
    }


    override fun initView() {
        super.initView()

        binding?.container?.setOnClickListener {
            onAvatarClick(it)
        }
        binding?.titleText?.setOnClickListener {
            onPrivacyClick(it)
        }

        val list: MutableList<VipGoodsModel> = GsonUtil.fromJson<MutableList<VipGoodsModel>>(arguments?.getString("data"), object : TypeToken<MutableList<VipGoodsModel>>() {}.type)

        val adapter = BuyVipAdapter()
        val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding?.list?.layoutManager  = linearLayoutManager
        binding?.list?.adapter = adapter
        adapter.setNewInstance(list)
        // Item 0 is preselected, both as the position onBuyClick reads and in the adapter's check
        // display.
        adapter.baseCheckPosition = 0
        adapter.updateCheckPosition(0)
        binding?.infoText?.setContentText(adapter.getItem(0).productPrice)
        binding?.footer?.text = adapter.getItem(0).productName

        adapter.setOnItemClickListener { ada, view, position -> onItemClick(adapter, linearLayoutManager, ada, view, position) }
        binding?.buyButton?.setOnClickListener { onBuyClick(adapter, it) }


        binding?.moreButton?.let { moreButton ->
            moreButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Ignore repeated clicks within 200 ms
                    val currentClickTime = System.currentTimeMillis()
                    // A click passes only if more than 200 ms have passed since the last one
                    // recorded for this view, e.g. clicks at 1000 and 1150 ms let only the first
                    // through; a Checkable view skips the check.
                    if (currentClickTime - BaseUtils.getLastClickTime(moreButton) > 200 || moreButton is Checkable) {
                        BaseUtils.setLastClickTime(
                            moreButton,
                            currentClickTime
                        )
                        dismiss()
                    }
                }
            })
        }
    }

    fun setBuyClickListener(listener: BuyClickListener) {
        buyClickListener = listener
    }

    override fun refreshLayout() {
        setBottomLayout()
        isCancelable = true
    }

    override fun getLayoutId(): Int = R.layout.fr_buy_vip_dialog



    /**
     * Keeps the check display, scroll position and baseCheckPosition in step, so buy sends the
     * item last tapped.
     */
    private fun onItemClick(adapter: BuyVipAdapter, linearLayoutManager: LinearLayoutManager, ada: BaseQuickAdapter<*, *>, view: View, position: Int): Unit {
        adapter.updateCheckPosition(position)
        linearLayoutManager.scrollToPosition(position)
        adapter.baseCheckPosition = position
        binding?.infoText?.setContentText(adapter.getItem(position).productPrice)
        binding?.footer?.text = adapter.getItem(position).productName
    }

    /**
     * Not selected opens the tip dialog; selected with a valid baseCheckPosition hands that item
     * to the listener; otherwise a short toast is shown.
     */
    private fun onBuyClick(adapter: BuyVipAdapter, v: View) {
        if (!binding!!.avatar.isSelected){
            BuyTipDialog.showDialog(hostActivity, object : BuyTipDialog.TipListener{
                override fun doBuy(){
                    binding?.avatar?.isSelected = !binding!!.avatar.isSelected
                    binding?.avatar?.setImageResource(R.mipmap.icon_avatar_h)
                    // The image is selected by now, so this second click takes the listener branch
                    // and confirming completes the purchase.
                    binding?.buyButton?.performClick()
                }
            })
        }else if (adapter.itemCount > adapter.baseCheckPosition && null != adapter.getItem(adapter.baseCheckPosition)) {
            buyClickListener?.onBuy(v, adapter.getItem(adapter.baseCheckPosition))
        }else{
            Toast.makeText(requireActivity(), "请先选择合适的选项", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onPrivacyClick(v: View){
        PrivacyActivity.start(mContext, 2)
    }

    private fun onAvatarClick(v: View){
        // Flips the selected state and sets the icon that matches it.
        binding?.avatar?.isSelected = !binding?.avatar?.isSelected!!
        if (binding!!.avatar.isSelected){
            binding?.avatar?.setImageResource(R.mipmap.icon_avatar_h)
        }else{
            binding?.avatar?.setImageResource(R.mipmap.icon_avatar)
        }

    }


    /**
     * Implemented by the host to act on the chosen goods.
     */
    interface BuyClickListener {
        fun onBuy(v: View, bean: VipGoodsModel)
    }


}
