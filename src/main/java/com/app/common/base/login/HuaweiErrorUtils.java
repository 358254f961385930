package com.app.common.base.login;

/**
 * Text for the status codes of a failed Huawei ID sign-in.
 */
public class HuaweiErrorUtils {

    public static String getErrorMessage(int statusCode) {
        switch (statusCode) {
            case 1:
                return "未安装华为移动服务";
            case 2:
                return "华为移动服务版本过低";
            case 2001:
                return "请先登录华为账号";
            case 2012:
                return "用户取消授权";
            case 907135000:
                return "华为账号服务异常";
            default:
                return "错误码：" + statusCode;
        }
    }
}
