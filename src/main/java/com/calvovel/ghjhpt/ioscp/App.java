/*
 * Application subclass that publishes itself as a static singleton in onCreate and then starts the
 * app's libraries. Its helpers build storage directory paths and log each one. It also keeps a
 * list of object keys to delete, stored as one JSON string in preferences. Each add or remove
 * reads the whole list, changes it and writes it back.
 */
package com.calvovel.ghjhpt.ioscp;

import app.common.base.core.utils.NetworkInitializer;
import app.common.base.core.utils.PreferenceStore;
import lib.core.common.base.util.FileUtil;
import app.auth.AppConfig;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.doris.media.picker.app.MediaPickerApp;
import com.google.gson.reflect.TypeToken;
import com.moor.imkf.utils.YKFUtils;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import rxhttp.wrapper.utils.GsonUtil;

import update.UpdateAppUtils;

@SuppressLint("SdCardPath")
public class App extends MediaPickerApp {

    /**
     * The simple class name, used as the tag for every message written by log.
     */
    public static final String logTag = App.class.getSimpleName();
    /**
     * Stays null until onCreate runs; the path helpers read it through getInstance, so they work
     * only after that.
     */
    public static App instance;

    /**
     * Joins the arguments with no separator and logs the result at debug level, so log("a: ",
     * "/x") prints "a: /x". A null or empty argument array logs an empty message.
     */
    public static void log(String... logText) {
        StringBuilder sb = new StringBuilder();
        if (logText != null && logText.length > 0) {
            for (String s : logText) {
                sb.append(s);
            }
        }
        Log.d(App.logTag, sb.toString());
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate and before any library is started, so code those
        // init calls reach can already use getInstance.
        instance = this;

        // Networking and the local database are set up before the analytics pre-init, update
        // checker and customer-service SDK that follow.
        NetworkInitializer.init(this);
        LitePal.initialize(this);

        //初始化组件化基础库, 所有友盟业务 SDK 都必须调用此初始化接口.
        // preInit方法只会初始化日志, 设备标识等基础组件, 不会采集设备信息, 联网及SDK初始化
        UMConfigure.preInit(this, AppConfig.appId, this.getString(2131755088));

        //初始化应用检测更新
        UpdateAppUtils.init(instance);
        //初始化云客服
        YKFUtils.init(this);
    }

    /**
     * 获取下载目录路径
     */
    public String getDownloadPath() {
        // Builds the public Downloads directory plus the app name, giving "<Downloads>/<app
        // name>".
        String basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String path = basePath + "/" + getText(R.string.app_name);
        // Whatever getFileInfo reports is only logged; the path is returned as built either way.
        log("getDownloadPath(): ", path, FileUtil.getFileInfo(path));
        return path;
    }

    /**
     * 获取缓存的文件路径
     * 路径：/data/data/包名/cache/ppt
     */
    public String getCacheTempPath() {
        String path = App.getInstance().getCacheDir().getAbsolutePath() + "/ppt";
        log("getCacheTempPath(): ", path, FileUtil.getFileInfo(path));
        return path;
    }

    /**
     * 获取微信下载文件路径
     * 路径：公共下载目录/WeiXin
     */
    public String getWechatFilePath() {
        String basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String path = basePath + "/WeiXin";
        log("getWechatFilePath(): ", path, FileUtil.getFileInfo(path));
        return path;
    }

    /**
     * 获取数据库目录路径
     * 路径：/data/data/包名/databases
     */
    public String getDatabasePath() {
        // getDatabasePath resolves the file path of a database named "ppt"; getParent strips the
        // file name to leave its directory.
        String path = App.getInstance().getDatabasePath("ppt").getParent();
        log("getDatabasePath(): ", path, FileUtil.getFileInfo(path));
        return path;
    }

    /**
     * 获取QQ下载文件路径
     * 路径：公共下载目录/Tencent/QQfile_recv
     */
    public String getQQFilePath() {
        String basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String path = basePath + "/Tencent/QQfile_recv";
        log("getQQFilePath(): ", path, FileUtil.getFileInfo(path));
        return path;
    }

    /**
     * 获取钉钉缓存文件路径
     * 路径：公共下载目录/Download/DingTalk
     */
    public String getDingTalkFilePath() {
        String basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String path = basePath + "/Download/DingTalk";
        log("getDDFilePath(): ", path, FileUtil.getFileInfo(path));
        return path;
    }

    /**
     * 获取飞书缓存文件路径
     * 路径：公共下载目录/Lark
     */
    public String getFSFilePath() {
        String basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String path = basePath + "/Lark";
        log("getFSFilePath(): ", path, FileUtil.getFileInfo(path));
        return path;
    }

    /**
     * 添加删除信息
     * 保存在 SharedPreferences 中
     */
    public void addDeleteObjectKey(String objectKey) {
        // The list lives under "need_delete_oss_objectKey" in the "sp_name_constant" store as one
        // JSON array string.
        PreferenceStore preferenceStore = new PreferenceStore(App.getInstance(), "sp_name_constant");
        String res = preferenceStore.getString2("need_delete_oss_objectKey", "");
        List<String> objectKeyList = new ArrayList<>();
        // A missing or empty stored value skips parsing and starts from an empty list.
        if (res != null && !res.isEmpty()) {
            objectKeyList.addAll(GsonUtil.fromJson(res, new TypeToken<List<String>>() {
            }.getType()));
        }
        // The contains check keeps keys unique: with ["a"] stored, adding "a" leaves ["a"] and
        // adding "b" gives ["a","b"].
        if (!objectKeyList.contains(objectKey)) {
            objectKeyList.add(objectKey);
        }
        // The whole list is serialized again and overwrites the stored string.
        preferenceStore.putString("need_delete_oss_objectKey", GsonUtil.toJson(objectKeyList));
    }

    /**
     * 移除删除信息
     * 保存在 SharedPreferences 中
     */
    public void removeDeleteObjectKey(String objectKey) {
        PreferenceStore preferenceStore = new PreferenceStore(App.getInstance(), "sp_name_constant");
        String res = preferenceStore.getString2("need_delete_oss_objectKey", "");
        List<String> objectKeyList = new ArrayList<>();
        if (res != null && !res.isEmpty()) {
            objectKeyList.addAll(GsonUtil.fromJson(res, new TypeToken<List<String>>() {
            }.getType()));
        }

        // Since add never stores a duplicate, one remove(Object) drops the key entirely: ["a","b"]
        // minus "a" gives ["b"]. An absent key writes the list back unchanged.
        if (objectKeyList.contains(objectKey)) {
            objectKeyList.remove(objectKey);
        }
        preferenceStore.putString("need_delete_oss_objectKey", GsonUtil.toJson(objectKeyList));
    }

}
