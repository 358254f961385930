// Stand-in for the outside services the app calls by absolute URL, which cannot be had here: part
// of the local server in localbackend (see LocalBackend). NetEase SMS (sends nothing: the code is
// kept for LocalBackend.lastSmsCode), WeChat OAuth and NetEase one-click check (no real code or
// token can exist here, so both always refuse).
package localbackend;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static localbackend.Exchange.obj;

final class OutsideServices {
    private final SecureRandom random = new SecureRandom();
    final Map<String, String> smsCodes = new HashMap<>();

    /** sms/sendcode.action: form mobile, templateid, codeLen -> obj = the fresh code. */
    void sendSmsCode(Exchange ex) throws IOException {
        String mobile = ex.param("mobile");
        long length = ex.longParam("codeLen", 4);
        if (ex.header("CheckSum").isEmpty() || ex.header("CurTime").isEmpty()) {
            ex.json(obj("code", 403, "msg", "非法操作或没有权限", "desc", "非法操作或没有权限"));
        } else if (!mobile.matches("1\\d{10}") || ex.param("templateid").isEmpty() || length < 4 || length > 10) {
            ex.json(obj("code", 414, "msg", "参数错误", "desc", "参数错误"));
        } else {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < length; i++) code.append(random.nextInt(10));
            smsCodes.put(mobile, code.toString());
            ex.json(obj("code", 200, "msg", UUID.randomUUID().toString(), "obj", code.toString()));
        }
    }

    /** sns/oauth2/access_token: no code issued by WeChat can reach this server. */
    void wechatToken(Exchange ex) throws IOException {
        if (ex.param("appid").isEmpty()) {
            ex.json(obj("errcode", 41002, "errmsg", "appid missing"));
        } else if (ex.param("code").isEmpty()) {
            ex.json(obj("errcode", 41008, "errmsg", "missing code"));
        } else if (!"authorization_code".equals(ex.param("grant_type"))) {
            ex.json(obj("errcode", 40002, "errmsg", "invalid grant_type"));
        } else {
            ex.json(obj("errcode", 40029, "errmsg", "invalid code"));
        }
    }

    /** sns/userinfo: no access token was ever handed out. */
    void wechatUserInfo(Exchange ex) throws IOException {
        if (ex.param("access_token").isEmpty()) {
            ex.json(obj("errcode", 41001, "errmsg", "access_token missing"));
        } else {
            ex.json(obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest"));
        }
    }

    /** v1/oneclick/check: no operator token can exist here. */
    void oneClickCheck(Exchange ex) throws IOException {
        for (String name : new String[]{"token", "accessToken", "secretId", "businessId", "version", "timestamp", "nonce", "signature"}) {
            if (ex.param(name).isEmpty()) {
                ex.json(obj("code", 400, "msg", "参数错误：" + name));
                return;
            }
        }
        ex.json(obj("code", 415, "msg", "token无效或已过期"));
    }
}
