/*
 * Lazily created singleton that rewrites layout names for black-gold users. When
 * UserUtils.isBlackGoldUser is true, every occurrence of lelangf_ becomes lelangf_gold_; other
 * users get the name unchanged.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 布局管理类
 */
public class LayoutUtils {

    private static LayoutUtils layoutUtils = null;

    private LayoutUtils() {}

    public static LayoutUtils getInstance() {
        if (layoutUtils == null) {
            synchronized (LayoutUtils.class) {
                if (layoutUtils == null) {
                    layoutUtils = new LayoutUtils();
                }
            }
        }
        return layoutUtils;
    }

    /**
     * 获取 layout 名称
     *
     * @param lNames
     */
    public String transGoldLayoutName(Context context, String lNames) {
        // Null or empty names come back as an empty string; e.g. lelangf_login becomes
        // lelangf_gold_login for such a user, and an exception returns the name as far as it had
        // been changed.
        try {
            if (TextUtils.isEmpty(lNames)) {
                lNames = "";
            } else {
                boolean isJinPai = UserUtils.isBlackGoldUser(context);
                if (isJinPai) {
                    if (lNames.contains("lelangf_")) {
                        lNames = lNames.replace("lelangf_", "lelangf_gold_");
                    }
                }
            }
            return lNames;
        } catch (Exception e) {
        }
        return lNames;
    }

}
