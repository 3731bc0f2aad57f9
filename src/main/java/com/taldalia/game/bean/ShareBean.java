/*
 * Holds the content of a share request as seven strings: title, title URL, text, image URL, video
 * URL, share_type and path_type. There is no constructor beyond the default, so every field is
 * null until its setter runs.
 */
package com.taldalia.game.bean;

public class ShareBean {


    private String title;

    private String titleUrl;

    private String content;

    private String imageUrl;

    private String videoUrl;

    /**
     * share_type and path_type are free text; nothing here limits them to a set of values or
     * checks which URL fields they require.
     */
    private String share_type;

    private String path_type;

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPath_type() {
        return path_type;
    }

    public String getShare_type() {
        return share_type;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPath_type(String path_type) {
        this.path_type = path_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
