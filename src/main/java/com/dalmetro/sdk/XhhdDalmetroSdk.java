/*
 * Channel SDK singleton that joins the base logic SDK to two reporting paths: a LogCore chosen
 * from the actionType parameter, and a GravityEngine analytics instance keyed by ylKey. initLog
 * must run before initLogCore, because initLogCore reads the channel id that initLog stores, and
 * isInitLog makes the start happen once. doInitSdk creates the analytics engine and registers
 * lifecycle and payment callbacks that forward to logCore. Login, role data and sign-out are
 * turned into LogCore events carried in string maps. Every logCore use is null-checked, so an
 * unknown or missing actionType just disables event reporting.
 */
package com.dalmetro.sdk;

import android.app.Activity;
import android.text.TextUtils;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;

import com.base.sdk.BaseLogicSdk;
import com.base.sdk.LogicDataCenter;
import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.XoSDK;
import com.talvirio.center.sdk.core.XoCore;
import com.talvirio.center.sdk.listener.IWechatShareListener;
import com.talvirio.common.inter.LogMethod;
import com.talvirio.common.logic.LogCore;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.DataCenterFuse;
import com.talvirio.gamesdk.bean.BindAccountBean;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.bean.UserToken;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.channel.ActivityLifeCycleImpl;
import com.talvirio.gamesdk.channel.XhhdParams;
import com.talvirio.gamesdk.zoo.IPayState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *  闲鱼sdk接口
 */

public class XhhdDalmetroSdk extends BaseLogicSdk {
    /**
     * Holder idiom: the JVM initializes this nested class, and so the single instance, on the
     * first getInstance call.
     */
    private static class  DalmetroSDKInstance{
        private static final XhhdDalmetroSdk INSTANCE = new XhhdDalmetroSdk();
    }
    public static XhhdDalmetroSdk getInstance(){
        return DalmetroSDKInstance.INSTANCE;
    }

    /**
     * Stays null unless initLog recognises actionType, which is why every caller checks it first.
     */
    private LogCore logCore;
    /**
     * Assigned only in doInitSdk when ylKey is longer than 5 characters; the login code repeats
     * that check before using it.
     */
    protected GravityEngineSDK gravityEngineSDKInstance;
    /**
     * Keeps only ASCII digits and parses them, so "Lv.12" gives 12 and "3-5" gives 35. No digits
     * (an empty string), null input, or a value beyond int range throws inside the try, and the
     * result is then 0.
     */
    private int getRoleLevel(String data){
        int level  = 0;
        try {
            String digits = "";
            for(int i = 0;i < data.length();i++){
                if(data.charAt(i) >= '0' && data.charAt(i) <= '9' ){
                    digits +=data.charAt(i);
                }
            }
            level = Integer.parseInt(digits);
        }catch (Exception e){
            e.printStackTrace();
        }
        return level;
    }

    /**
     * Starts empty so that the length check in onMergeLoginSuccess fails until doInitSdk loads the
     * real key.
     */
    private String ylKey ="";
    @Override
    protected void doInitSdk(Activity activity) {
        ylKey = LogicDataCenter.getInstance().getInitConfig().getYlKey();
        // Keys of 5 characters or fewer skip analytics setup and only log the outcome.
        if(ylKey.length() > 5){
            GEConfig geConfig = GEConfig.getInstance(activity,ylKey);
            gravityEngineSDKInstance  = GravityEngineSDK.setupAndStart(geConfig);
            XHHDLogger.getInstance().d("引力初始化成功了");
        }else{
            XHHDLogger.getInstance().d("引力初始化失败了");
        }
        XoSDK.getInstance().initTomato(activity, initConfig, null);
        // The create event is sent here directly, since the lifecycle callbacks registered below
        // forward only destroy, resume and pause.
        if (logCore != null) {
            logCore.onActivityCreate(activity);
        }

        // Each callback re-checks logCore at call time and passes the activity captured from this
        // init call.
        ApiCenterFuse.getInstance().setActivityLifeCycle(new ActivityLifeCycleImpl() {
            @Override
            public void onDestroy() {
                if (logCore != null) {
                    logCore.onActivityDestroy(activity);
                }
            }
            @Override
            public void onResume() {
                if (logCore != null) {
                    logCore.onActivityResume(activity);
                }
            }
            @Override
            public void onPause() {
                if (logCore != null) {
                    logCore.onActivityPause(activity);
                }
            }
        });

        // Only successful payments produce a purchase event, built from the order's role, product
        // and money fields; failed and exceptional results send nothing.
        ApiCenterFuse.getInstance().setPayState(new IPayState() {
            @Override
            public void getPayResultBySuc(XHHDPayParams xhhdPayParams) {
                if(logCore!=null){
                    Map<String,String> logData = new HashMap<>();
                    logData.put("logRoleid",xhhdPayParams.getRoleId());
                    logData.put("logRoleName",xhhdPayParams.getRoleName());
                    logData.put("logOrderID",xhhdPayParams.getOrderID());
                    logData.put("logProductName",xhhdPayParams.getProductName());
                    logData.put("logMoney",xhhdPayParams.getMoney());
                    logData.put("logProductDesc",xhhdPayParams.getProductDesc());
                    logData.put("logProductId",xhhdPayParams.getProductId());
                    logCore.onEventPurchase(logData);
                }
            }

            @Override
            public void getPayResultByFailed(Object o) {

            }

            @Override
            public void getPayResultByErrCatch(Exception e) {

            }
        });
        // The base initialization runs after the callbacks above are registered.
        super.doInitSdk(activity);
    }

    @Override
    protected void doParseChannelParams(XhhdParams data) {
        super.doParseChannelParams(data);
        // The base class parses the channel params first. initLogCore then returns early if
        // logging has already started or no LogCore exists.
        initLogCore(data);
    }

    @Override
    protected void doSubmitExtraData(Activity activity, UserExtraData extraData) {
        super.doSubmitExtraData(activity, extraData);
        if(logCore!=null){
            Map<String,String> logData = new HashMap<>();
            logData.put("logRoleid",extraData.getRoleID());
            logData.put("logServerID",extraData.getServerID());
            logData.put("logServerName",extraData.getServerName());
            logData.put("logRoleName",extraData.getRoleName());
            // The level is sent as the digits found in the role level string, or 0 when none
            // parse.
            logData.put("logRoleLevel",getRoleLevel(extraData.getRoleLevel())+"");
            // Data type 2 reports role creation, 4 a level-up and 3 entering the game; any other
            // type builds the map but sends nothing.
            if(extraData.getDataType() == 2){
                logCore.onCreateGameRole(logData);
            }else if(extraData.getDataType() == 4){
                logCore.onUpdateLevel(logData);
            }else if(extraData.getDataType() == 3){
                logCore.onEnterGame(logData);
            }
        }
    }

    /**
     * Chooses the log backend from the actionType parameter and publishes its channel id to both
     * data centers. An empty value returns early, and an unrecognised one falls through without
     * creating a LogCore, so any earlier one stays in place.
     */
    public void initLog(XhhdParams params) {
        String actionType = params.getString("actionType");
        if (TextUtils.isEmpty(actionType)) {
            return;
        }
        switch (actionType) {
            case "toutiao":
                logCore = new LogCore(LogMethod.TOUTIAO);
                break;

            case "gdtaction":
                logCore = new LogCore(LogMethod.GDTACTION);
                break;

            case "monitor":
                logCore = new LogCore(LogMethod.MONITOR);
                break;

            case "aiqilin":
                logCore = new LogCore(LogMethod.AIQILIN);
                break;

            case "ucgism":
                logCore = new LogCore(LogMethod.UCGISM);
                break;
            case "taptap":
                logCore = new LogCore(LogMethod.TAPTAP);
                break;
            default:
                break;
        }

        // The channel read from the application is stored as the sy id that initLogCore later puts
        // in logChannel.
        if (logCore != null) {
            String channel = logCore.getChannel(ApiCenterFuse.getInstance().getApplication());
            DataCenterFuse.getInstance().setChannelSyId(channel);
            DataCenter.getInstance().setChannel(channel);
        }
    }

    /**
     * Set only after a LogCore has actually started, so calls made while logCore is still null can
     * retry later.
     */
    private boolean isInitLog = false;
    public void initLogCore(XhhdParams params) {
        if(isInitLog){
            return;
        }
        if(logCore!=null){
            isInitLog = true;
            Map<String,String> map = new HashMap<>();
            map.put("logChannel",DataCenterFuse.getInstance().getChannelSyId());
            // For gdtaction, the app id and name come from the actionSetId and appSecretKey params
            // instead of logAppId and logAppName.
            if("gdtaction".equals(params.getString("actionType"))){
                map.put("logAppId",params.getString("actionSetId"));
                map.put("logAppName",params.getString("appSecretKey"));
            }else{
                map.put("logAppId",params.getString("logAppId"));
                map.put("logAppName",params.getString("logAppName"));
            }
            logCore.init(ApiCenterFuse.getInstance().getApplication(),DataCenterFuse.getInstance().getActivity(),map);
        }
    }
    @Override
    public void onMergeLoginSuccess(UserToken userToken) {
        super.onMergeLoginSuccess(userToken);

        if(userToken!=null){
            ApiCenterFuse.getInstance().getSdkParams();
            // Same ylKey guard as in doInitSdk, which is what keeps gravityEngineSDKInstance
            // non-null below.
            if(ylKey.length() > 5){
                /**
                 * 账号已有创建时间时，使用历史登录用户信息初始化
                 */
                if (userToken.create_time > 0) {
                    userToken.getBindMobile();
                    // The history variant also receives the company and create_time. On either
                    // path, once the engine reports success, the user is logged in by xyid.
                    gravityEngineSDKInstance.initializeWithHistoryUserInfo(ylKey, DataCenter.getInstance().getXyid(),DataCenter.getInstance().getUserName(), "base_channel", new InitializeCallback() {
                        @Override
                        public void onSuccess(JSONObject responseJson, JSONObject initializeBody) {
                            XHHDLogger.getInstance().d("引力初始化成功");
                            gravityEngineSDKInstance.login(DataCenter.getInstance().getXyid());
                        }

                        @Override
                        public void onFailed(String s, JSONObject jsonObject) {
                            XHHDLogger.getInstance().d("引力初始化失败");
                        }
                    },true,userToken.company,userToken.create_time);
                } else {
                    /**
                     * 初始化 GravityEngineSDK 并登录用户，用于数据分析上报（请准确传入当前 SDK 初始化所对应的项目ylKey）
                     */
                    gravityEngineSDKInstance.initialize(ylKey, DataCenter.getInstance().getXyid(),DataCenter.getInstance().getUserName() , "base_channel",  new InitializeCallback() {
                        @Override
                        public void onSuccess(JSONObject responseJson, JSONObject initializeBody) {
                            XHHDLogger.getInstance().d("引力初始化成功");
                            gravityEngineSDKInstance.login(DataCenter.getInstance().getXyid());
                        }

                        @Override
                        public void onFailed(String s, JSONObject jsonObject) {
                            XHHDLogger.getInstance().d("引力初始化失败");
                        }
                    },true);
                }
            }

            // The first bound account whose name equals the login username sets the Wx name; no
            // match leaves it unchanged.
            List<BindAccountBean> infoListBean=userToken.getBeanList();
            if (infoListBean != null) {
                for (BindAccountBean accountListBean : infoListBean) {
                    if (TextUtils.equals(userToken.getUsername(), accountListBean.name)) {
                        XoCore.getInstance().setWxName(accountListBean.name);
                        break;
                    }
                }
            }

            if(logCore!=null){
                // The suid becomes both the LogCore unique id and the logXyid value.
                logCore.setUniqueID(userToken.getSuid());
                String isRegister = userToken.getState();
                Map<String,String> logData = new HashMap<>();
                logData.put("method","tomato");
                logData.put("logXyid",userToken.getSuid());
                logData.put("logUserName",userToken.getUsername());
                // State "1" marks a new registration; any other value, including null, is reported
                // as a login.
                if(TextUtils.equals(isRegister,"1")){
                    logCore.onEventRegister(logData);
                }else{
                    logCore.onEventLogin(logData);
                }
            }
        }
    }


    @Override
    public void onSignOut() {
        super.onSignOut();
        if(logCore!=null){
            // Sign-out clears the unique id and then sends a login event with no data.
            logCore.setUniqueID(null);
            logCore.onEventLogin(null);
        }
    }

    /**
     * Forwards the share to XoCore and turns its boolean outcome into ApiCenterFuse's share
     * success or failure callback.
     */
    public void shareMiniProgram(Map<String,String> params){
        XoCore.getInstance().shareMiniProgram(params, new IWechatShareListener() {
            @Override
            public void onShareMini(boolean success) {
                if(success){
                    ApiCenterFuse.getInstance().onShareSuccess();
                }else{
                    ApiCenterFuse.getInstance().onShareFailure();
                }
            }
        });
    }
}
