package com.eldalix.app.android.config;

import com.raizlabs.android.parser.ParseHandler;
import com.raizlabs.android.parser.Parser;

/**
 * The newest app version of one locale, and the dates ("MM/dd/yyyy") from which an older app
 * alerts the user and from which it requires the update; the oldest OS version that is served.
 */
public class AppUpdateControl {

    int latestVersion;
    int minOSVersion;
    String alertUpdateDate;
    String requiredUpdateDate;

    public int getLatestVersion() {
        return latestVersion;
    }

    public int getMinOSVersion() {
        return minOSVersion;
    }

    public String getAlertUpdateDate() {
        return alertUpdateDate;
    }

    public String getRequiredUpdateDate() {
        return requiredUpdateDate;
    }

    public static final class ParseDefinition implements ParseHandler<AppUpdateControl> {
        @Override
        public AppUpdateControl getInstance() {
            return new AppUpdateControl();
        }

        @Override
        public void parse(AppUpdateControl model, Object data, Parser parser) {
            model.latestVersion = (Integer) parser.getValue(data, "latestVersion", 0, true);
            model.minOSVersion = (Integer) parser.getValue(data, "minOSVersion", 0, false);
            model.alertUpdateDate = (String) parser.getValue(data, "alertUpdateDate", "", false);
            model.requiredUpdateDate = (String) parser.getValue(data, "requiredUpdateDate", "", false);
        }
    }
}
