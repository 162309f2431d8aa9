package com.talvirio.common.logic.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talvirio.common.logic.BaseIMiddleHelper;
import com.talvirio.plugin_framework.Middle.IMiddleJiguangPush;

import java.util.Set;

/**
 *  极光推送入口辅助类
 */
@Deprecated
public class JiguangPushHelper extends BaseIMiddleHelper {
    /**
     * Stays null when the plugin class cannot be loaded. Every method checks isSuccessful() first,
     * so the field is never used in that state.
     */
    private IMiddleJiguangPush iMiddleJiguangPush;

    public JiguangPushHelper() {
        super("com.talvirio.jiguangpush.JiguangPushManager");
        if(isSuccessful()){
            // The loaded class must implement IMiddleJiguangPush, or this cast throws
            // ClassCastException from the constructor.
            iMiddleJiguangPush = (IMiddleJiguangPush) getNewInstance();
        }
    }

    /**
     * 极光注册Token
     */
    public void registerToken(Application application, String appID, String appKey, String appSecret,boolean debug) {
        // Without the plugin, this and every other call in the class does nothing silently and
        // reports no error to the caller.
        if(isSuccessful()){
            iMiddleJiguangPush.registerToken(application, appID, appKey, appSecret, debug);
        }
    }

    /**
     * 初始化极光推送sdk
     * @param application
     * @param isTest 是否开启debug模式
     */
    public void init(Application application, boolean isTest) {
        if(isSuccessful()){
            iMiddleJiguangPush.init(application, isTest);
        }
    }

    /**
     * 获取用户同意隐私授权
     *
     * @param context
     * @param isAgreePrivacy
     */
    public void setAuth(Context context, boolean isAgreePrivacy) {
        if(isSuccessful()){
            iMiddleJiguangPush.setAuth(context, isAgreePrivacy);
        }
    }

    /**
     * 设置地理位置权限开关
     * <p>
     * true(默认)：允许 SDK 上报增强统计用户位置信息，以提高地理位置信息推送的精准度。
     * false：禁止 SDK 主动获取地理位置信息并上报。即使 SDK 自主上报，JPush 也会忽略这些信息。
     */
    public void setLbsEnable(Context context, boolean isLbsEnable) {
        if(isSuccessful()){
            iMiddleJiguangPush.setLbsEnable(context, isLbsEnable);
        }
    }


    /**
     * 设置渠道号
     * @param channel
     */
    public void setChannel(String channel) {
        if(isSuccessful()){
            iMiddleJiguangPush.setChannel(channel);
        }
    }



    /**
     * 获取Registration Id
     * 每个设备在注册到 JPush 后都会产生一个唯一标识, 即为 Registration Id。想要根据 Registration ID 进行设备的上下行消息推送，则需要获取 Registration Id
     */
    public String getRegistrationID() {
        if(isSuccessful()){
           return iMiddleJiguangPush.getRegistrationID();
        }
        // Returns an empty string, not null, when the plugin is absent, so callers cannot tell
        // that apart from an empty id.
        return "";
    }

    /**
     * 设置别名
     */
    public void setAlias(Context context, int sequence, String alias) {
        if(isSuccessful()){
            iMiddleJiguangPush.setAlias(context, sequence, alias);
        }
    }

    /**
     * 删除别名
     */
    public void deleteAlias(Context context, int sequence) {
        if(isSuccessful()){
            iMiddleJiguangPush.deleteAlias(context, sequence);
        }
    }

    /**
     * 获取别名
     * @param sequence 用该 sequence 区分不同的请求, 开发者分配, 不传入 JPush 后台会随机生成
     */
    public void getAlias(int sequence) {
        if(isSuccessful()){
            // This method returns nothing, so the alias is not available from this call itself.
            iMiddleJiguangPush.getAlias(sequence);
        }
    }

    /**
     * Set标签
     * @param sequence 用该 sequence 区分不同的 tag 请求, 开发者自己设定, 不传入 JPush 后台会随机生成
     * @param tags  例如："中国", 上海";"
     */
    public void setTags(int sequence, Set<String> tags){
        if(isSuccessful()){
            iMiddleJiguangPush.setTags(sequence, tags);
        }
    }

    /**
     * 可以再次调用本接口追加标签
     *
     * @param sequence 用该 sequence 区分不同的 tag 请求, 开发者自己设定, 不传入 JPush 后台会随机生成
     * @param tags 例如："中国", 上海";"
     */
    public void addTags(int sequence, Set<String> tags) {
        if(isSuccessful()){
            iMiddleJiguangPush.addTags(sequence, tags);
        }
    }

    /**
     * 删除标签
     * @param sequence 用该 sequence 区分不同的 tag 请求, 开发者自己设定, 不传入 JPush 后台会随机生成
     * @param tags   例如："中国", 上海";"
     */
    public void deleteTags(int sequence, Set<String> tags) {
        if(isSuccessful()){
            iMiddleJiguangPush.deleteTags(sequence, tags);
        }
    }

    /**
     * 清空所有标签
     */
    public void cleanTags(int sequence) {
        if(isSuccessful()){
            iMiddleJiguangPush.cleanTags(sequence);
        }
    }

    /**
     * 获取已经设置的所有标签
     */
    public void getAllTags(int sequence) {
        if(isSuccessful()){
            // Returns nothing; the tag list does not come back through this call.
            iMiddleJiguangPush.getAllTags(sequence);
        }
    }

    /**
     * 查询指定标签是否已经与当前设备绑定
     *
     * @param sequence 用该 sequence 区分不同的 tag 请求, 开发者自己设定, 不传入 JPush 后台会随机生成
     * @param tag 查询的标签。查询标签时，每次只能查询一个标签
     */
    public void checkTagBindState(int sequence, String tag) {
        if(isSuccessful()){
            // Only one tag can be checked per call, and the bind state is not returned here.
            iMiddleJiguangPush.checkTagBindState(sequence, tag);
        }
    }

    /**
     * 设置手机号码
     *
     * @param sequence 用该 sequence 区分不同的 tag 请求, 开发者自己设定, 不传入 JPush 后台会随机生成
     * @param mobileNumber 手机号码
     */
    public void setMobileNumber(int sequence, String mobileNumber) {
        if(isSuccessful()){
            iMiddleJiguangPush.setMobileNumber(sequence, mobileNumber);
        }
    }

    /**
     * 跳到应用权限管理页面
     *
     * @param context 用于获取包名
     */
    public void requestPermission(Context context) {
        if(isSuccessful()){
            iMiddleJiguangPush.requestPermission(context);
        }
    }

    /**
     * 屏蔽和开启极光推送的省电模式
     *
     * @param isEnable
     */
    public void setPowerSaveMode(boolean isEnable) {
        if(isSuccessful()){
            iMiddleJiguangPush.setPowerSaveMode(isEnable);
        }
    }

    /**
     * 判断通知是否开启
     *
     * @return 插件未加载时返回-1
     */
    public int isNotificationEnabled() {
        if(isSuccessful()){
            return iMiddleJiguangPush.isNotificationEnabled();
        }
        // -1 is reserved for a missing plugin, as the doc comment says. Any other value comes from
        // the plugin.
        return -1;
    }

    /**
     * 跳到应用通知设置页面
     */
    public void goToAppNotificationSettings() {
        if(isSuccessful()){
            iMiddleJiguangPush.goToAppNotificationSettings();
        }
    }

    /**
     * 设置角标数字
     */
    public void setBadgeNumber(Activity activity,int number) {
        if(isSuccessful()){
            iMiddleJiguangPush.setBadgeNumber(activity, number);
        }
    }
}
