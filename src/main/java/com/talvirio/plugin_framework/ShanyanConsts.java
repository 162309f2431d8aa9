/*
 * Shared parameter keys and result codes for one login flow, kept together so every writer and
 * reader uses the same literal.
 */
package com.talvirio.plugin_framework;

public class ShanyanConsts {

    /**
     * 闪验相关常量配置
     */
    public static final String TAG = "GsdkShanyan";
    public static final String PARAM_KEY_AGREE_PRIVACY = "is_agreep_rivacy";
    public static final String PARAM_KEY_HIDDEN = "is_call_hidden";

    public static final String PARAM_KEY_PRIVACY_POLICY_URL = "privacy_policy_url";
    public static final String PARAM_KEY_USER_AGREEMENT_URL = "user_agreement_url";

    /**
     * These are six codes, 100 to 105, and each must stay distinct for a comparison to tell the
     * results apart.
     */
    public static final int CODE_SUC_LOGIN = 100;
    public static final int CODE_CLICK_OTHER_LOGIN = 101;
    public static final int CODE_INIT_FAIL = 102;
    public static final int CODE_PULL_SHANYAN_FAIL = 103;
    public static final int CODE_CLICK_ACCOUNT_LOGIN = 104;
    public static final int CODE_CLICK_WEIXIN_LOGIN = 105;
}
