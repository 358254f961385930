/*
 * Groups int tag constants; all seven values differ, so an equality check on a tag never confuses
 * two of them.
 */
package com.calvovel.ghjhpt.ioscp.entity.event;

public interface EventTagConfig {

    int TAG_DOWNLOAD_SUCCESS =10000;

    int TAG_VIP_DIALOG_CLOSE =100000;

    /**
     * 添加PPT成功后的刷新
     */
    int TAG_ADD_PPT_SUCCESS =10001;

    /**
     * 保存二维码成功后的刷新
     */
    int TAG_SAVE_SUCCESS_QR_CODE =10002;

    /**
     * 保存logo成功后的刷新
     */
    int TAG_SAVE_SUCCESS_LOGO =10003;

    /**
     * 刷新用户状态
     */
    int TAG_REFRESH_USER_STATUS =105000;

    int TAG_REFRESH_LOCAL_PPT =205960;
}
