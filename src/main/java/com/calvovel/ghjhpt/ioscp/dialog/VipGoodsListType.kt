package com.calvovel.ghjhpt.ioscp.dialog

import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipGoodsModel
import com.google.gson.reflect.TypeToken

/**
 * 会员商品列表类型
 */
class VipGoodsListType : TypeToken<MutableList<VipGoodsModel?>?>()
