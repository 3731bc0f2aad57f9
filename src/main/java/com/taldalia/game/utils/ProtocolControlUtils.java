/*
 * Decides whether the user and privacy agreements must be shown by comparing the versions in the
 * init info's protocol list with the versions stored in SharedPreferences. judgeShowProtocol
 * returns a yes/no answer and also copies non-empty agreement URLs into UrlConstants. showProtocol
 * returns the entries newer than the stored versions, and updateShowStatus stores the current
 * versions. Entries are matched by their exact Chinese type strings. The stored versions change
 * only in updateShowStatus, so the other two methods keep reporting the same agreements until it
 * runs.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.ProtocolBean;
import com.taldalia.game.api.UrlConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议管理类
 */
public class ProtocolControlUtils {

    /**
     * Lazily created single instance returned by getInstance.
     */
    private static ProtocolControlUtils protocolControlUtils;

    private ProtocolControlUtils() {
    }

    public static ProtocolControlUtils getInstance() {
        if (protocolControlUtils == null) {
            synchronized (ProtocolControlUtils.class) {
                if (protocolControlUtils == null) {
                    protocolControlUtils = new ProtocolControlUtils();
                }
            }
        }
        return protocolControlUtils;
    }

    /**
     * 是否需要判断协议
     *
     * @param context 上下文
     * @return true 需要 false 不需要
     */
    public boolean judgeShowProtocol(Context context) {
        // Returns true at the first entry whose version is above the stored one while the
        // legal-agreement flag is "display". Stored versions default to 0, so on a fresh install
        // any version of 1 or more returns true. Because of the early return, URLs of later
        // entries are not copied on that call. Any exception returns false.
        try {
            LeLanInitInfo leLanInitInfo = LeLanSDK.getInstance().getLeLanInitInfo();
            if (leLanInitInfo.getLelanProtocolbeans() != null && leLanInitInfo.getLelanProtocolbeans().size() > 0) {
                List<ProtocolBean> lelanProtocolbeansBeans = leLanInitInfo.getLelanProtocolbeans();
                int ysxy = (int) SharedPreferencesUtils.getParam(context, "userprotocol_version", 0);
                int yszc = (int) SharedPreferencesUtils.getParam(context, "privacyprotocol_version", 0);
                for (int i = 0; i < lelanProtocolbeansBeans.size(); i++) {
                    if ("用户协议".equals(lelanProtocolbeansBeans.get(i).getType())) {
                        //用户协议
                        if (!TextUtils.isEmpty(lelanProtocolbeansBeans.get(i).getUrl())) {
                            // The URL is replaced only when the server supplies a non-empty one.
                            UrlConstants.userProtocolUrl = lelanProtocolbeansBeans.get(i).getUrl();
                        }
                        //判断版本号
                        if (ysxy < lelanProtocolbeansBeans.get(i).getVersion() && "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanLegalAgreement())) {
                            return true;
                        }
                    }
                    if ("隐私协议".equals(lelanProtocolbeansBeans.get(i).getType())) {
                        if (!TextUtils.isEmpty(lelanProtocolbeansBeans.get(i).getUrl())) {
                            UrlConstants.privacyProtocolUrl = lelanProtocolbeansBeans.get(i).getUrl();
                        }
                        if (yszc < lelanProtocolbeansBeans.get(i).getVersion() && "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanLegalAgreement())) {
                            return true;
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取 需要展示的协议集合
     *
     * @param context 上下文
     * @return 需要展示的协议列表
     */
    public List<ProtocolBean> showProtocol(Context context) {
        // Unlike judgeShowProtocol, this ignores the legal-agreement flag. It adds every matching
        // entry that is newer than the stored version, so two entries of the same type can both
        // appear. An exception returns the list built so far.
        List<ProtocolBean> protocolList = new ArrayList<>();
        try {
            LeLanInitInfo leLanInitInfo = LeLanSDK.getInstance().getLeLanInitInfo();
            if (leLanInitInfo.getLelanProtocolbeans() != null && leLanInitInfo.getLelanProtocolbeans().size() > 0) {
                List<ProtocolBean> lelanProtocolbeansBeans = leLanInitInfo.getLelanProtocolbeans();
                int ysxy = (int) SharedPreferencesUtils.getParam(context, "userprotocol_version", 0);
                int yszc = (int) SharedPreferencesUtils.getParam(context, "privacyprotocol_version", 0);
                for (int i = 0; i < lelanProtocolbeansBeans.size(); i++) {
                    if ("用户协议".equals(lelanProtocolbeansBeans.get(i).getType())) {
                        //用户协议
                        //判断版本号
                        if (ysxy < lelanProtocolbeansBeans.get(i).getVersion()) {
                            protocolList.add(lelanProtocolbeansBeans.get(i));
                        }
                    }
                    if ("隐私协议".equals(lelanProtocolbeansBeans.get(i).getType())) {
                        if (yszc < lelanProtocolbeansBeans.get(i).getVersion()) {
                            protocolList.add(lelanProtocolbeansBeans.get(i));
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
        return protocolList;
    }


    /**
     * 保存当前协议的版本号
     *
     * @param context 上下文
     */
    public void updateShowStatus(Context context) {
        // If several entries share a type, the last one's version is stored. A type absent from
        // the list stores 0. Nothing is stored when the list is null or empty.
        try {
            LeLanInitInfo leLanInitInfo = LeLanSDK.getInstance().getLeLanInitInfo();
            if (leLanInitInfo.getLelanProtocolbeans() != null && leLanInitInfo.getLelanProtocolbeans().size() > 0) {
                List<ProtocolBean> lelanProtocolbeansBeans = leLanInitInfo.getLelanProtocolbeans();
                int userversion = 0;
                int privacyversion = 0;
                for (int i = 0; i < lelanProtocolbeansBeans.size(); i++) {
                    if ("用户协议".equals(lelanProtocolbeansBeans.get(i).getType())) {
                        //用户协议
                        userversion = lelanProtocolbeansBeans.get(i).getVersion();
                    }
                    if ("隐私协议".equals(lelanProtocolbeansBeans.get(i).getType())) {
                        privacyversion = lelanProtocolbeansBeans.get(i).getVersion();
                    }
                }
                SharedPreferencesUtils.setParam(context, "userprotocol_version", userversion);
                SharedPreferencesUtils.setParam(context, "privacyprotocol_version", privacyversion);
            }
        } catch (Exception e) {
        }
    }

}
