// Stand-in for the screen-adaptation library me.shushu.autosize.AutoSize (no artifact has this package): makes a
// design size in dp fill the screen by setting density, scaledDensity and densityDpi of the activity's (and the
// application's) DisplayMetrics. Font scale follows the system's. Activities on the cancel list keep the system density.
package me.shushu.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSize {

    /** sizeInDp is the design width (isBaseOnWidth) or height in dp that the screen's width or height must show. */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        if (activity == null) {
            return;
        }
        Resources resources = activity.getResources();
        Application application = activity.getApplication();
        Resources appResources = application == null ? null : application.getResources();
        if (AutoSizeConfig.getInstance().getExternalAdaptManager().isCancelAdapt(activity.getClass())) {
            restore(resources);
            if (appResources != null && appResources != resources) {
                restore(appResources);
            }
            return;
        }
        float[] values = compute(resources, sizeInDp, isBaseOnWidth);
        if (values == null) {
            return;
        }
        apply(resources, values);
        if (appResources != null && appResources != resources) {
            apply(appResources, values);
        }
    }

    /** Adapts to the global design size: its width in portrait, its height across a landscape screen. */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        if (activity == null) {
            return;
        }
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        config.readDesignSize(activity);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        boolean landscape = dm.widthPixels > dm.heightPixels;
        autoConvertDensity(activity, landscape ? config.getDesignHeightInDp() : config.getDesignWidthInDp(), true);
    }

    /** {density, scaledDensity, densityDpi}, or null when the size or the screen is unknown. */
    static float[] compute(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        if (resources == null || sizeInDp <= 0) {
            return null;
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        int pixels = isBaseOnWidth ? dm.widthPixels : dm.heightPixels;
        if (pixels <= 0) {
            return null;
        }
        float density = pixels / sizeInDp;
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float fontRatio = system.density > 0 ? system.scaledDensity / system.density : 1f;
        return new float[]{density, density * fontRatio, (int) (density * DisplayMetrics.DENSITY_DEFAULT)};
    }

    static void apply(Resources resources, float[] values) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        dm.density = values[0];
        dm.scaledDensity = values[1];
        dm.densityDpi = (int) values[2];
    }

    /** Back to the system's density. */
    static void restore(Resources resources) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        if (resources == null || system.density <= 0) {
            return;
        }
        apply(resources, new float[]{system.density, system.scaledDensity, system.densityDpi});
    }
}
