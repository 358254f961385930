package app.ui.mine

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.auth.UserSession
import ad.sdk.core.AdSdkManager
import app.module.common.util.kefu.KfChatHelper
import com.calvovel.ghjhpt.ioscp.base.BaseFragment
import com.project.app.common.util.AppVipHolder
import app.common.base.core.utils.RateLimiter
import com.project.app.common.util.lastClickTime
import com.rxjava.rxlife.RxLife
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.AboutUsActivity
import com.calvovel.ghjhpt.ioscp.activity.PptCollectActivity
import com.calvovel.ghjhpt.ioscp.activity.PrivacyActivity
import com.calvovel.ghjhpt.ioscp.adapter.LoginMineAdapter
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.UserEvent
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipConfigModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.UserActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.fragment_mine_1.*
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MineFragment : BaseFragment() {

    private lateinit var adapter: LoginMineAdapter
    private var chatStarted = false
    /**
     * Main-looper handler that re-posts message 0x102 every 3000 ms. Both initView and each
     * handled message schedule it, so it keeps running until the view is destroyed.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The lateinit check stops a message that arrives before the adapter is built from
            // throwing. chatStarted is only set by the switch-env item for a logged-in user.
            if (chatStarted && ::adapter.isInitialized) {
                KfChatHelper.getInstance().loadUnreadCount { adapter.updateMsgNum(it) }
            }
            // Re-posting here is what keeps the cycle going. Without it the listener would be
            // installed at most once, from the message sent in initView.
            sendEmptyMessageDelayed(0x102, 3000)
        }
    }

    override fun initViews() {
        refreshUserInfo()
        tv_personal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // A tap within 200 ms of the last accepted tap on the same view is ignored, while
                // Checkable views skip the window. For example, taps at 1000, 1150 and 1250 ms run
                // at 1000 and 1250, because 1250 − 1000 = 250 > 200.
                if (currentTimeMillis - v.lastClickTime > 200L || v is Checkable) {
                    v.lastClickTime = currentTimeMillis
                    navigateToUser()
                }
            }
        })
        ivHead.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - v.lastClickTime > 200L || v is Checkable) {
                    v.lastClickTime = currentTimeMillis
                    navigateToUser()
                }
            }
        })
        tvDesc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - v.lastClickTime > 200L || v is Checkable) {
                    v.lastClickTime = currentTimeMillis
                    navigateToUser()
                }
            }
        })
        viewVip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - v.lastClickTime > 200L || v is Checkable) {
                    v.lastClickTime = currentTimeMillis
                    navigateToVipCenter()
                }
            }
        })

        // Rows are drawable ids, and the click handler below matches on these same ids, so each id
        // must appear only once in the list.
        val data = arrayListOf(
            R.drawable.ic_user_head,
            R.drawable.ic_ppt_collect,
            R.drawable.ic_user_aboutus,
            R.drawable.ic_user_switch_env,
            R.drawable.ic_user_privacy,
            R.drawable.ic_user_privacy_children
        )
        // The personalized-ads row is added only when isSpecialChannel is true, and always last.
        // Its icon shows the setting as it stood when the list was built.
        val bPersonalized = AdSdkManager.isSpecialChannel()
        if (bPersonalized) {
            if (AdSdkManager.isPersonalAdsEnabled()) {
                data.add(R.drawable.ic_user_personalized_on)
            } else {
                data.add(R.drawable.ic_user_personalized_off)
            }
        }
        adapter = LoginMineAdapter(data)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                baseQuickAdapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (RateLimiter.isFastClick()) { //防抖
                    return
                }
                // Dispatch is by the row's drawable id, not its position, so reordering the list
                // needs no change here. An id with no branch does nothing.
                when (adapter.getItem(position) as Int?) {
                    R.drawable.ic_ppt_collect -> {
                        requireActivity().startActivity<PptCollectActivity>()
                    }

                    R.drawable.ic_user_aboutus -> {
                        requireActivity().startActivity<AboutUsActivity>()
                    }

                    R.drawable.ic_user_switch_env -> {
                        if (UserSession.getInstance().isLoggedIn()) {
                            KfChatHelper.getInstance().startChat()
                            chatStarted = true
                        } else {
                            LoginIndexActivity.start(mContext, false)
                        }
                    }

                    R.drawable.ic_user_privacy -> {
                        PrivacyActivity.launch(activity, 0)
                    }

                    R.drawable.ic_user_privacy_children -> {
                        PrivacyActivity.launch(activity, 1)
                    }

                    R.drawable.ic_user_head -> {
                        navigateToUser()
                    }

                    // The row's icon is replaced in place before the SDK flag is flipped, so after
                    // one tap the icon and the setting match.
                    R.drawable.ic_user_personalized_off, R.drawable.ic_user_personalized_on -> {
                        if (AdSdkManager.isPersonalAdsEnabled()) {
                            //关闭
                            adapter.setData(position, R.drawable.ic_user_personalized_off)
                            AdSdkManager.setPersonalAdsEnabled(false)
                            Toast.makeText(requireActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show()
                        } else {
                            //开启
                            adapter.setData(position, R.drawable.ic_user_personalized_on)
                            AdSdkManager.setPersonalAdsEnabled(true)
                            Toast.makeText(requireActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        })
        // Change animations are turned off below, so replacing a single row's icon with setData
        // redraws it without a cross-fade.
        recycler_mine.layoutManager = LinearLayoutManager(context)
        (recycler_mine.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_mine.adapter = adapter
        // First post of the 3000 ms cycle, sent after the adapter is assigned.
        handler.sendEmptyMessageDelayed(0x102, 3000)
    }

    private fun refreshUserInfo() {
        if (UserSession.getInstance().isLoggedIn()) {
            val user = UserSession.getInstance().getCurrentUser()
            // A loginType of "1" shows the username. Any other value, including null, shows the
            // nickname.
            if ("1" == user.loginType) {
                tv_personal.text = user.username
            } else {
                tv_personal.text = user.nickName
            }
            ivHead.setImageResource(R.drawable.iv_man)
            if (UserSession.getInstance().isVip()) {
                ivVipTag.setImageResource(R.drawable.bg_vip_article_vip)
                tvDesc.text = UserSession.getInstance().getVipLabel()
                tvDesc.isSelected = true
                tvVipTitle.text = getString(R.string.str_vip_un_unlock)
                tvVipDesc.text = UserSession.getInstance().getVipExpireText()
                iv_vip.setImageResource(R.drawable.bg_mine_vip_jiaobiao)
            } else {
                showNonVipInfo()
            }
            // The price is requested for every logged-in user, VIP or not, and is never requested
            // when logged out.
            loadVipPrice()
        } else {
            tv_personal.text = getString(R.string.str_not_login)
            ivHead.setImageResource(R.drawable.iv_mine_head)
            showNonVipInfo()
        }
    }

    /**
     * Delivered on the main thread because refreshUserInfo writes to views. The base fragment registers
     * this fragment when it is created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        refreshUserInfo()
    }

    private fun navigateToUser() {
        if (UserSession.getInstance().isLoggedIn()) {
            requireActivity().startActivity<UserActivity>()
        } else {
            LoginIndexActivity.start(getContext(), false)
        }
    }

    private fun navigateToVipCenter() {
        if (UserSession.getInstance().isLoggedIn()) {
            requireActivity().startActivity<VipCenterActivity>()
        } else {
            LoginIndexActivity.start(getContext(), true)
        }
    }

    private fun showNonVipInfo() {
        ivVipTag.setImageResource(R.drawable.bg_vip_article_nomal)
        tvDesc.text = getString(R.string.str_user_guest_desc)
        tvDesc.isSelected = false
        tvVipTitle.text = getString(R.string.str_vip_center_free)
        tvVipDesc.text = getString(R.string.str_vip_center_free_desc)
        iv_vip.setImageResource(R.drawable.bg_mine_un_vip)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_1
    }
    /**
     * 拉取会员价格
     */
    fun loadVipPrice() {
        if (UserSession.getInstance().isLoggedIn()) {
            val request = RxHttp.postForm("api/queryVipPriceByKey")
            request.add("key", "YOUR_VIP_PRICE_KEY")
            request.add("userId", UserSession.getInstance().getUserId())
            request.add("isNewOld", 1)
            request.add("bullet", "welcome_page")
            // The subscription is bound to this fragment's lifecycle. The config is stored only
            // when the code is 200, and any other response leaves AppVipHolder unchanged.
            request.asClass(VipConfigModel::class.java)
                .to(RxLife.toMain(this))
                .subscribe { model ->
                    if (model.code == 200) {
                        AppVipHolder.vipConfig = model
                    }
                }
        }
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
