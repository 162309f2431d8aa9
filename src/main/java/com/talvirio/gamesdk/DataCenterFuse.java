package com.talvirio.gamesdk;

import android.app.Activity;
import android.net.Uri;

import com.talvirio.common.logic.track.task.UploadBean;
import com.talvirio.common.utils.StringUtil;
import com.talvirio.gamesdk.bean.DevelopInfo;
import com.talvirio.gamesdk.channel.XhhdParams;
import com.talvirio.gamesdk.zoo.PayParams;
import com.talvirio.plugin_framework.beab.ConfigureBean;

/**
 * What the SDK knows at run time: the game activity, the server's addresses (from "server_url" in
 * the config asset), the channel, and the init config the server sent.
 */
public class DataCenterFuse {
    private static final DataCenterFuse instance = new DataCenterFuse();
    private Activity activity;
    private String channelSyId;
    private String sdkChannelType = "";
    private String test_status = "";
    private ConfigureBean configureBean;

    public static DataCenterFuse getInstance() {
        return instance;
    }

    private XhhdParams params() {
        return ApiCenterFuse.getInstance().getSdkParams();
    }

    private String server() {
        return params().getString("server_url");
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getInitConf() {
        return server() + "sdk/init/conf";
    }

    public String getInitDevicesUrl() {
        return server() + "sdk/init/devices";
    }

    /** Has one %s for the login event id. */
    public String getAuthUrlV3() {
        return server() + "sdk/v3/auth/%s";
    }

    public String getPayQueryUrl() {
        return server() + "sdk/pay/query";
    }

    /** The SDK server's cashier page for an order. */
    public String getCashierUrl(PayParams payParams) {
        return server() + "sdk/pay/cashier?orderId=" + Uri.encode(payParams.getOrderID()) + "&money=" + Uri.encode(payParams.getMoney());
    }

    public String getTrackUrl() {
        return server() + "sdk/track";
    }

    public DevelopInfo getDevelopInfo() {
        return new DevelopInfo("1".equals(params().getString("abroad")));
    }

    /** The channel id: the config's "channel" until a log core or the server names another. */
    public String getChannelSyId() {
        return channelSyId != null ? channelSyId : params().getString("channel");
    }

    public void setChannelSyId(String channelSyId) {
        this.channelSyId = channelSyId;
    }

    public void setServerChannel(String channel) {
        if (!StringUtil.isStringEmpty(channel)) channelSyId = channel;
    }

    public String getSdkChannelType() {
        return sdkChannelType;
    }

    public void setSdkChannelType(String sdkChannelType) {
        this.sdkChannelType = sdkChannelType;
    }


    public void setTest_status(String test_status) {
        this.test_status = test_status;
    }

    public ConfigureBean getConfigureBean() {
        return configureBean;
    }

    public void setConfigureBean(ConfigureBean configureBean) {
        this.configureBean = configureBean;
    }

    /** The attributes sent with every analytics event. */
    public UploadBean getUploadBean() {
        return new UploadBean().put("app_id", params().getString("app_id"))
                .put("channel", getChannelSyId()).put("sdk_channel_type", sdkChannelType);
    }
}
