/*
 * Fetches the SDK's initial configuration and applies it. start posts an RSA/Base64 request, and
 * its common data comes from ConfigureReqInfo. The callback decrypts and decodes the reply.
 * parseResult maps the data sections into a ConfigureBean and writes the ext and market values
 * straight into DataCenterFuse. onResponse stores the bean in DataCenterFuse and XUser, then may
 * schedule a mandatory-update dialog. A tracking event records whether decoding and parsing
 * finished without an exception.
 */
package com.talvirio.gamesdk.task.init;

import com.talvirio.common.logic.ApiMiddle;
import com.talvirio.common.logic.ui.dialog.UpdateDialog;
import com.talvirio.common.network.HttpCallback;
import com.talvirio.common.network.HttpMethod;
import com.talvirio.common.network.RequestHelper;
import com.talvirio.common.utils.Base64;
import com.talvirio.common.utils.RSAUtils;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.DataCenterFuse;
import com.talvirio.gamesdk.plugin.XUser;
import com.talvirio.gamesdk.task.BaseHttp;
import com.talvirio.gamesdk.task.UploadTrackFuse;
import com.talvirio.plugin_framework.beab.ConfigureBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigureTask extends BaseHttp {
    /**
     * 初始化
     */
    public void start() {

        Map<String, String> param = new HashMap<String, String>();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("encryptType", "RSA");
        headerMap.put("contextType", "application/json");

        // The URL comes from getInitConf. RSA and Base64 are both enabled, and the HTTPDNS helper
        // from ApiMiddle and retryCount 2 are set further down the builder chain.
        new RequestHelper.Builder(HttpMethod.POST, DataCenterFuse.getInstance().getInitConf())
                .params(param)
                .header(headerMap)
                .isRSA(true)
                .isBase64(true)
                .callback(new HttpCallback() {
                    @Override
                    public Map<String, String> splicingCommonData(Map paramsMap) {
                        // Unlike DevicesTask, this discards the incoming map and returns a new
                        // ConfigureReqInfo map. Nothing already in paramsMap is part of the
                        // returned map, including the empty param map built in start.
                        return new ConfigureReqInfo().toMap();
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        // This affects only the log text: a null message is logged as "error".
                        // Nothing else is notified or changed, so a failed request leaves any
                        // earlier stored configuration as it was.
                        if (errorMessage == null) errorMessage = "error";
                        XHHDLogger.getInstance().e("初始化失败 code：" + code + "; errorMsg : " + errorMessage);
                    }

                    @Override
                    public Object onParseResponse(String result) {
                        XHHDLogger.getInstance().d("---融合接口成功--result : " + result);
                        // This remains null if any step throws. parseResult can also return null
                        // when data is missing or mapping fails.
                        ConfigureBean configureBean = null;
                        try {

                            RSAUtils rsaUtils = new RSAUtils();
                            result = rsaUtils.decryptByPrivateKey(result, PUBLIC_KEY);
                            XHHDLogger.getInstance().d("---融合RSA解密后 result : " + result);
                            String body = new String(Base64.decode(result), "utf-8");//返回的data解码

                            XHHDLogger.getInstance().e("初始化成功 Base64解密后 result：" + body);
                            configureBean = parseResult(new JSONObject(body));
                            // The init event is logged as a success even when parseResult returned
                            // null because data was absent; an exception logs it as a failure.
                            UploadTrackFuse.logInitEvent(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UploadTrackFuse.logInitEvent(false);
                        }

                        return configureBean;
                    }

                    @Override
                    public void onResponse(Object response) {
                        // A null bean means decoding or parsing failed or data was absent. In that
                        // case nothing is stored and no dialog opens.
                        if (response == null) {
                            return;
                        }
                        ConfigureBean configureBean = (ConfigureBean) response;
                        // The bean is passed to DataCenterFuse and XUser first; only then is the
                        // update check run.
                        DataCenterFuse.getInstance().setConfigureBean(configureBean);
                        XUser.getInstance().setInitConfigureBean(configureBean);
                        openUpdateDialog(configureBean);
                        XHHDLogger.getInstance().d(configureBean.toString());
                    }
                }).setHttpdnsHelper(ApiMiddle.getInstance().getHttpdnsHelper())
                .retryCount(2)
                .execute();
    }

    /**
     * Returns null when the reply has no data object or when any exception occurs during mapping,
     * so one bad section drops the whole configuration. Each section is optional; when one is
     * absent, its nested bean keeps whatever ConfigureBean set it to. The nested beans are written
     * without null checks, so ConfigureBean has to create them itself, or the exception path
     * returns null.
     */
    private ConfigureBean parseResult(JSONObject jsonObject) {

        try {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject == null) return null;

            // The bean is created only after data is confirmed present, so a null return always
            // means either no data or an exception.
            ConfigureBean configureBean = new ConfigureBean();
            JSONObject customerServiceObject = dataObject.optJSONObject("customer_service");
            JSONObject activationCodeObject = dataObject.optJSONObject("activation_code");
            JSONObject guestLoginObject = dataObject.optJSONObject("guest_login");
            JSONObject mandatoryUpdateObject = dataObject.optJSONObject("mandatory_update");
            JSONObject announcementObject = dataObject.optJSONObject("announcement");
            JSONObject antiAddictionObject = dataObject.optJSONObject("anti_addiction");
            JSONObject privacyComplianceObject = dataObject.optJSONObject("privacy_compliance");
            JSONObject onlineReportObject = dataObject.optJSONObject("online_report");
            JSONObject ext = dataObject.optJSONObject("ext");
            JSONObject market = dataObject.optJSONObject("market");

            // 客服
            if (customerServiceObject != null) {
                JSONObject joinQqGroupObject = customerServiceObject.optJSONObject("join_qq_group");
                JSONObject faqObject = customerServiceObject.optJSONObject("faq");
                JSONObject vipObject = customerServiceObject.optJSONObject("vip");
                JSONObject contactCustomerObject = customerServiceObject.optJSONObject("contact_customer");
                JSONObject qqCustomerObject = customerServiceObject.optJSONObject("qq_customer");
                JSONObject sobotOption = customerServiceObject.optJSONObject("sobot");
                ConfigureBean.CustomerServiceBean customerServiceBean = configureBean.customerServiceBean;
                if (joinQqGroupObject != null) {
                    // Where no default is passed, optInt gives 0 for a missing or non-numeric
                    // status. It also converts numeric strings, so "status":"1" reads as 1.
                    customerServiceBean.joinQqGroupBean.status = joinQqGroupObject.optInt("status");
                    customerServiceBean.joinQqGroupBean.join_qq_group_icon = joinQqGroupObject.optString("join_qq_group_icon");
                    customerServiceBean.joinQqGroupBean.join_qq_group_key = joinQqGroupObject.optString("join_qq_group_key");
                    customerServiceBean.joinQqGroupBean.join_qq_group_account = joinQqGroupObject.optString("join_qq_group_account");
                    customerServiceBean.joinQqGroupBean.join_qq_group_title = joinQqGroupObject.optString("join_qq_group_title");
                }
                if (faqObject != null) {
                    customerServiceBean.faqBean.status = faqObject.optInt("status");
                    customerServiceBean.faqBean.faq_icon = faqObject.optString("faq_icon");
                    customerServiceBean.faqBean.faq_url = faqObject.optString("faq_url");
                    customerServiceBean.faqBean.faq_title = faqObject.optString("faq_title");
                }
                if (vipObject != null) {
                    customerServiceBean.vipBean.status = vipObject.optInt("status");
                    customerServiceBean.vipBean.vip_title = vipObject.optString("vip_title");
                    customerServiceBean.vipBean.vip_icon = vipObject.optString("vip_icon");
                    customerServiceBean.vipBean.vip_url = vipObject.optString("vip_url");
                }
                if (contactCustomerObject != null) {
                    customerServiceBean.contactCustomerBean.status = contactCustomerObject.optInt("status");
                    customerServiceBean.contactCustomerBean.contact_customer_qqcode = contactCustomerObject.optString("contact_customer_qqcode");
                    customerServiceBean.contactCustomerBean.contact_customer_icon = contactCustomerObject.optString("contact_customer_icon");
                    customerServiceBean.contactCustomerBean.contact_customer_title = contactCustomerObject.optString("contact_customer_title");
                    customerServiceBean.contactCustomerBean.contact_customer_url = contactCustomerObject.optString("contact_customer_url");
                }
                if (qqCustomerObject != null) {
                    customerServiceBean.qqCustomerBean.status = qqCustomerObject.optInt("status");
                    customerServiceBean.qqCustomerBean.qq_customer_title = qqCustomerObject.optString("qq_customer_title");
                    customerServiceBean.qqCustomerBean.qq_customer_icon = qqCustomerObject.optString("qq_customer_icon");
                    customerServiceBean.qqCustomerBean.qq_customer_qqcode = qqCustomerObject.optString("qq_customer_qqcode");
                }
                if (sobotOption != null) {
                    // Unlike most statuses, sobot defaults to 1 when status is missing or not a
                    // number. For example, "sobot":{} gives status 1 rather than 0.
                    customerServiceBean.sobotBean.status = sobotOption.optInt("status", 1);
                }
            }

            // 激活码弹窗
            if (activationCodeObject != null) {
                configureBean.activationCodeBean.status = activationCodeObject.optInt("status");
                // The message text comes from the activation_code_msg key, not from a key named
                // message.
                configureBean.activationCodeBean.message = activationCodeObject.optString("activation_code_msg");
            }

            // 游客登录开关
            if (guestLoginObject != null) {
                configureBean.guestLoginBean.status = guestLoginObject.optInt("status");
            }

            // 强制更新弹窗
            if (mandatoryUpdateObject != null) {
                // Status 1 is the value openUpdateDialog checks before showing the dialog.
                // file_size and game_version are mapped here, but the dialog in this class does
                // not use them.
                configureBean.updateBean.status = mandatoryUpdateObject.optInt("status");
                configureBean.updateBean.file_size = mandatoryUpdateObject.optInt("file_size");
                configureBean.updateBean.game_version = mandatoryUpdateObject.optString("game_version");
                configureBean.updateBean.download_url = mandatoryUpdateObject.optString("download_url");
                configureBean.updateBean.update_log = mandatoryUpdateObject.optString("update_log");
            }

            // 公告弹窗
            if (announcementObject != null) {
                configureBean.announcementBean.status = announcementObject.optInt("status");
                configureBean.announcementBean.popups_title = announcementObject.optString("popups_title");
                configureBean.announcementBean.popups_picture_url = announcementObject.optString("popups_picture_url");
                configureBean.announcementBean.popups_jump_url = announcementObject.optString("popups_jump_url");
            }

            // 防沉迷开关
            if (antiAddictionObject != null) {
                // A missing or non-numeric anti-addiction status becomes 2, so "anti_addiction":{}
                // yields 2. An absent anti_addiction object leaves the bean's own value unchanged.
                configureBean.antiAddictionBean.status = antiAddictionObject.optInt("status", 2);
            }

            // 隐私合规
            if (privacyComplianceObject != null) {
                // The privacy links are plain strings. optString gives an empty string for any
                // missing key, so consumers see empty values rather than null.
                configureBean.privacyBean.privacy_policy = privacyComplianceObject.optString("privacy_policy");
                configureBean.privacyBean.user_agreement = privacyComplianceObject.optString("user_agreement");
                configureBean.privacyBean.children_privacy_policy = privacyComplianceObject.optString("children_privacy_policy");
                configureBean.privacyBean.information_sharing = privacyComplianceObject.optString("information_sharing");
                configureBean.privacyBean.personal_information = privacyComplianceObject.optString("personal_information");
                JSONObject personalInfoObject = privacyComplianceObject.optJSONObject("personal_information_download");
                if (personalInfoObject != null) {
                    ConfigureBean.PrivacyBean.PersInforDowBean perInforDowBean = configureBean.privacyBean.persInforDowBean;
                    // information_status defaults to 1, while download_status defaults to 0 like
                    // the other plain optInt reads.
                    perInforDowBean.information_status = personalInfoObject.optInt("information_status", 1);
                    perInforDowBean.information_icon = personalInfoObject.optString("information_icon");
                    perInforDowBean.download_status = personalInfoObject.optInt("download_status");
                    perInforDowBean.download_close_title = personalInfoObject.optString("download_close_title");
                    perInforDowBean.download_open_title = personalInfoObject.optString("download_open_title");
                    perInforDowBean.download_close_url = personalInfoObject.optString("download_close_url");
                    perInforDowBean.download_open_url = personalInfoObject.optString("download_open_url");
                }
            }

            // 在线时长上报
            if (onlineReportObject != null) {
                configureBean.onlineReportBean.status = onlineReportObject.optInt("status");
                // Both values default to 0 when their keys are missing.
                configureBean.onlineReportBean.online_report_time = onlineReportObject.optInt("online_report_time");
            }

            // The ext and market values are not stored in the bean. They go straight into
            // DataCenterFuse during parsing, before onResponse runs, and are stored as empty
            // strings when their keys are missing. An exception in an earlier section skips both
            // writes.
            if (ext != null) {
                String sdkChannelType = ext.optString("sdkChannelType");
                DataCenterFuse.getInstance().setSdkChannelType(sdkChannelType);
            }

            if (market != null) {
                String test_status = market.optString("test_status");
                DataCenterFuse.getInstance().setTest_status(test_status);
            }



            return configureBean;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 开启更新弹框
     */
    private void openUpdateDialog(final ConfigureBean configureBean) {
        // Only status 1 schedules the dialog. Any other value, including the 0 that a missing
        // status key produces, does nothing.
        if (configureBean.updateBean.status == 1) {
            // The dialog is built on the main thread after the delay of 800 passed to
            // runOnMainThread. The activity is fetched from DataCenterFuse when the runnable runs,
            // not when it is scheduled. The update log and download URL come from the bean
            // captured here.
            ApiCenterFuse.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UpdateDialog updateDialog = new UpdateDialog(DataCenterFuse.getInstance().getActivity(),
                            configureBean.updateBean.update_log,
                            configureBean.updateBean.download_url);
                    updateDialog.show();
                }
            }, 800);
        }
    }
}
