// Stand-in for the screen-adaptation library me.shushu.autosize (no artifact has this package): the global design
// size (manifest meta-data design_width_in_dp / design_height_in_dp, else 360 x 640 dp) and the external adapt manager.
package me.shushu.autosize;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import me.shushu.autosize.external.ExternalAdaptManager;

public class AutoSizeConfig {

    private static final int DEFAULT_DESIGN_WIDTH_DP = 360;
    private static final int DEFAULT_DESIGN_HEIGHT_DP = 640;
    private static final String KEY_DESIGN_WIDTH = "design_width_in_dp";
    private static final String KEY_DESIGN_HEIGHT = "design_height_in_dp";

    private static volatile AutoSizeConfig instance;

    private final ExternalAdaptManager externalAdaptManager = new ExternalAdaptManager();
    private volatile int designWidthInDp = DEFAULT_DESIGN_WIDTH_DP;
    private volatile int designHeightInDp = DEFAULT_DESIGN_HEIGHT_DP;
    private volatile boolean designSizeRead;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        if (instance == null) {
            synchronized (AutoSizeConfig.class) {
                if (instance == null) {
                    instance = new AutoSizeConfig();
                }
            }
        }
        return instance;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return externalAdaptManager;
    }

    int getDesignWidthInDp() {
        return designWidthInDp;
    }

    int getDesignHeightInDp() {
        return designHeightInDp;
    }

    /** Reads the design size from the app's manifest meta-data, once. */
    void readDesignSize(Context context) {
        if (designSizeRead || context == null) {
            return;
        }
        designSizeRead = true;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                int width = meta.getInt(KEY_DESIGN_WIDTH, 0);
                int height = meta.getInt(KEY_DESIGN_HEIGHT, 0);
                if (width > 0) {
                    designWidthInDp = width;
                }
                if (height > 0) {
                    designHeightInDp = height;
                }
            }
        } catch (Exception ignored) {
            // Keep the defaults.
        }
    }
}
