/*
 * Base class for event reporting. initThinking sets up a Thinking instance once and records
 * whether it succeeded. It also stores the Application, the app key, the secret and the upload
 * URL. The concrete methods build a new UploadTask for each call and pass it either a per-call
 * UploadBean or the shared one from setUploadBean. Most methods check isSuccess first, so they do
 * nothing until initThinking has succeeded. The AccountMessage branch of logUserSet is the
 * exception. Subclasses supply login, logout, user_set and track.
 */
package com.talvirio.common.logic.track;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.talvirio.common.inter.IGameAccountInfoCallBack;
import com.talvirio.common.logic.ApiMiddle;
import com.talvirio.common.logic.track.task.UploadBean;
import com.talvirio.common.logic.track.task.UploadDataCenter;
import com.talvirio.common.logic.track.task.UploadTask;
import com.talvirio.common.utils.StringUtil;
import com.talvirio.common.utils.XHHDLogger;

import org.json.JSONObject;

public abstract class Analytics {

    /**
     * This is null until initThinking runs, which is why getDistinctId checks it.
     */
    protected Thinking thinking;
    protected String roleId = "";
    /**
     * This is set only when Thinking is first created. A later initThinking call leaves it
     * unchanged, so a failed first init keeps every gated method a no-op.
     */
    private boolean isSuccess = false;
    /**
     * This is the default bean for uploads. It is null until setUploadBean is called and is passed
     * on as is when no per-call bean is given.
     */
    private UploadBean uploadBean;
    private String appKey;
    private String appSercet;
    private Application application;
    private String uploadUrl;

    /**
     * 是否开启日志
     */
    private boolean isLog = true;

    public void setLog(boolean log) {
        isLog = log;
    }


    public void initThinking(Application application, String APP_ID, String SERVER_URL, String appKey, String appSercet, String uploadUrl, boolean isDebug) {
        // Only the first call creates and initialises Thinking. Later calls skip this block but
        // still overwrite the four fields below.
        if (thinking == null) {
            thinking = new Thinking();
            thinking.init(application, APP_ID, SERVER_URL, isDebug);
            this.isSuccess = thinking.isSuccessful();
        }
        this.application = application;
        this.appKey = appKey;
        this.appSercet = appSercet;
        this.uploadUrl = uploadUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSercet() {
        return appSercet;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getDistinctId() {
        return thinking != null ? thinking.getDistinctId() : "";
    }

    /**
     * 联网成功需要调用登录的时候调用的接口
     *
     * @param uid
     */
    public abstract void login(String uid);

    /**
     * 角色创建，在玩家账号创建时调用
     *
     * @param eventName
     * @param uid
     * @param properties
     */
    public boolean createRole(String eventName, String uid, JSONObject properties) {
        if (!isSuccess) {
            return false;
        }
        if (StringUtil.isStringEmpty(uid) || StringUtil.isStringEmpty(eventName)) {
            Log.e("Gsdk", "uid和eventName都不能为空");
            return false;
        }
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSercet)) {
            return false;
        }
        // roleId is updated before the upload is attempted, so it keeps the new uid even if the
        // task throws and false is returned.
        roleId = uid;
        try {
            // A null properties object is replaced with an empty one so uid can always be added. A
            // non-null object passed in is modified in place.
            if (properties == null) {
                properties = new JSONObject();
            }
            properties.put("uid", uid);
            UploadTask uploadTask = new UploadTask(application, uploadUrl);
            uploadTask.setLog(isLog);
            uploadTask.user_set(eventName, uploadBean, properties);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 用户登出
     */
    public abstract void logout();

    /**
     * 设置用户上报信息
     *
     * @param uploadBean 用户属性
     */
    public void setUploadBean(UploadBean uploadBean) {
        this.uploadBean = uploadBean;
    }

    /**
     * 跟踪一个用户的属性, 可以根据自己的需求调用，没有传入的属性不会覆盖。
     *
     * @param properties
     */
    public abstract void user_set(String eventName, JSONObject properties);


    /**
     * 追踪事件
     *
     * @param eventName ：事件名称
     */
    public void logEvent(String eventName) {
        if (!isSuccess) {
            return;
        }
        // Passing null makes the two-argument overload fall back to the shared uploadBean.
        logEvent(eventName, null);
    }

    /**
     * 追踪事件
     *
     * @param eventName ：事件名称
     * @param bean：    需要上传的用户属性
     */
    public void logEvent(String eventName, UploadBean bean) {
        if (!isSuccess) {
            return;
        }
        UploadTask uploadTask = new UploadTask(application, uploadUrl);
        uploadTask.setLog(isLog);
        // A null bean selects the shared uploadBean. For example, logEvent("x") sends whatever
        // setUploadBean last stored.
        if (bean == null) {
            uploadTask.onEvent(eventName, uploadBean);
        } else {
            uploadTask.onEvent(eventName, bean);
        }

    }

    public void logEvent(String eventName, UploadBean bean, String iamDate) {
        if (!isSuccess) {
            return;
        }
        // This behaves like the two-argument overload, except that iamDate is passed through to
        // onEvent as well.
        UploadTask uploadTask = new UploadTask(application, uploadUrl);
        uploadTask.setLog(isLog);
        if (bean == null) {
            uploadTask.onEvent(eventName, uploadBean, iamDate);
        } else {
            uploadTask.onEvent(eventName, bean, iamDate);
        }
    }

    public void logEventJson(String eventName, JSONObject properties) {
        if (!isSuccess) {
            return;
        }
        XHHDLogger.getInstance().d("cp数数"+"_进入上报方法");
        XHHDLogger.getInstance().d("cp进入上报方法"+"_uploadBean："+uploadBean);
        UploadTask uploadTask = new UploadTask(application, uploadUrl);
        uploadTask.setLog(isLog);
        // No per-call bean is accepted here, so the shared uploadBean is always the one sent, even
        // if it is null.
        uploadTask.onEvent(eventName, uploadBean,properties);
    }

    /**
     * 上报事件
     *
     * @param eventName ：事件名称
     */
    public abstract void track(String eventName);

    /**
     * 上报事件
     *
     * @param eventName ：事件名称
     * @param properties ：事件属性
     */
    public abstract void track(String eventName, JSONObject properties);

    /**
     * 首次登录，登录成功首次上传属性
     *
     * @param eventName 事件名称
     * @param bean      需要上传的用户属性
     */
    public void logFirstEvent(String eventName, UploadBean bean) {
        if (!isSuccess) {
            return;
        }

        // UploadDataCenter decides, for each eventName and this Application, whether this is the
        // first upload. Repeat calls are dropped silently.
        if (UploadDataCenter.getInstance().isFirstUpload(application, eventName))
            logEvent(eventName, bean);
    }

    public void logFirstConfirmPrivacyEvent(String eventName, UploadBean bean, String iamDate) {
        if (!isSuccess) {
            return;
        }

        if (UploadDataCenter.getInstance().isFirstUpload(application, eventName))
            logEvent(eventName, bean, iamDate);
    }

    /**
     * 账号设置，登录成功就上传的属性
     *
     * @param eventName
     * @param properties
     */
    public void logUserSet(String eventName, JSONObject properties) {

        // AccountMessage is handled before the isSuccess check. It reaches the callback even when
        // analytics did not start, and it is never uploaded.
        if (TextUtils.equals(eventName, "AccountMessage")) {
            //本地代理接口回调
            IGameAccountInfoCallBack iGameAccountInfoCallBack = ApiMiddle.getInstance().getiGameAccountInfoCallBack();
            // With no callback registered, the properties are discarded.
            if (iGameAccountInfoCallBack != null) {
                iGameAccountInfoCallBack.onAccountMessage(properties);
            }
            return;
        }
        if (!isSuccess) {
            return;
        }
        UploadTask uploadTask = new UploadTask(application, uploadUrl);
        uploadTask.setLog(isLog);
        uploadTask.user_set(eventName, uploadBean, properties);
    }

}
