// Stand-in for the UserVoice help-desk SDK (help-desk service, not rebuilt): "launch" opens the configured
// help-desk site in the browser.
package com.uservoice.uservoicesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UserVoice {

    private static Config config;

    public static void init(Config newConfig, Context context) {
        config = newConfig;
    }

    public static Config getConfig() {
        return config;
    }

    public static void launchUserVoice(Context context) {
        if (config == null) {
            throw new IllegalStateException("UserVoice.init was not called");
        }
        String site = config.getSite();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(site.contains("://") ? site : "https://" + site));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
