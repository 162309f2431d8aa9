package com.talvirio.gamesdk.plugin;

import com.talvirio.common.logic.BaseIMiddleHelper;
import com.talvirio.gamesdk.AbstractXhhdUser;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.channel.XhhdParams;
import com.talvirio.gamesdk.inter.IPay;
import com.talvirio.gamesdk.inter.IShare;
import com.talvirio.plugin_framework.beab.ConfigureBean;

/**
 * The channel's plug-ins, named in the SDK config as "user_plugin", "pay_plugin" and
 * "share_plugin". Each is null until init, or when the config names none.
 */
public class XUser {
    private static final XUser instance = new XUser();
    private AbstractXhhdUser user;
    private IPay pay;
    private IShare share;
    private String channel;
    private ConfigureBean configureBean;

    public static XUser getInstance() {
        return instance;
    }

    /** Creates the channel's plug-ins and starts its user plug-in, which reports the init. */
    public void init() {
        XhhdParams params = ApiCenterFuse.getInstance().getSdkParams();
        user = (AbstractXhhdUser) load(params.getString("user_plugin"));
        pay = (IPay) load(params.getString("pay_plugin"));
        share = (IShare) load(params.getString("share_plugin"));
        if (user != null) {
            user.init();
        } else {
            ApiCenterFuse.getInstance().getListener().onInitCallBack(false, "no user plug-in in the SDK config");
        }
    }

    private static Object load(String className) {
        BaseIMiddleHelper plugin = new BaseIMiddleHelper(className);
        return plugin.isSuccessful() ? plugin.getNewInstance() : null;
    }

    public AbstractXhhdUser getUser() {
        return user;
    }

    public IPay getPay() {
        return pay;
    }

    public IShare getShare() {
        return share;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setInitConfigureBean(ConfigureBean configureBean) {
        this.configureBean = configureBean;
    }
}
