// Stand-in for the screen-adaptation library me.shushu.autosize.AutoSizeCompat (no artifact has this package): the
// AutoSize conversion applied to one Resources (for getResources() overrides), without touching the application's.
package me.shushu.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSizeCompat {

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        float[] values = AutoSize.compute(resources, sizeInDp, isBaseOnWidth);
        if (values != null) {
            AutoSize.apply(resources, values);
        }
    }

    /** The global design size: its width in portrait, its height across a landscape screen. */
    public static void autoConvertDensityOfGlobal(Resources resources) {
        if (resources == null) {
            return;
        }
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        DisplayMetrics dm = resources.getDisplayMetrics();
        boolean landscape = dm.widthPixels > dm.heightPixels;
        autoConvertDensity(resources, landscape ? config.getDesignHeightInDp() : config.getDesignWidthInDp(), true);
    }
}
