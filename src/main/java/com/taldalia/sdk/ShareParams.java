/*
 * Plain holder of one share request. The game fills it, and it is passed unchanged through
 * TaldaLiaSDK.share to the share plugin. Every field starts null until set.
 */
package com.taldalia.sdk;

/**
 * What to share and where. shareType: "qq", "wechat" (a chat) or "wechat_timeline" (Moments).
 */
public class ShareParams {

    /**
     * Not checked here; whatever string is set reaches the share plugin as is.
     */
    private String shareType;
    private String title;
    private String content;
    private String titleUrl; // the page the share opens
    private String imageUrl;

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        // Lists every field; unset ones print as null.
        return "ShareParams{shareType=" + shareType + ", title=" + title + ", content=" + content + ", titleUrl=" + titleUrl + ", imageUrl=" + imageUrl + "}";
    }
}
