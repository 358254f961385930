package com.calvovel.ghjhpt.ioscp.activity

import com.calvovel.ghjhpt.ioscp.entity.PptData
import com.google.gson.reflect.TypeToken

/**
 * PptData 的 Gson 类型
 */
class PptDataTypeToken : TypeToken<PptData>()
