package cn.gravity.android;

import android.content.Context;

/**
 * Stand-in for the Gravity engine's (ad attribution) config: the app context and access token.
 */
public class GEConfig {
    final Context context;
    final String accessToken;

    private GEConfig(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static GEConfig getInstance(Context context, String accessToken) {
        return new GEConfig(context, accessToken);
    }
}
