/*
 * Holds one announcement together with the code and message of the response it arrived in. Apart
 * from getters and setters, the only behaviour is toString, which joins every field into one line
 * and quotes the string fields. The pop-up fields and the isJump and isUse flags are stored as
 * plain ints or strings. The class gives them no meaning of its own and does not check their
 * ranges.
 */
package com.taldalia.game.bean;

public class Announcement {
    /**
     * The response status code and message share the object with the announcement fields, so one
     * instance carries both the envelope and the content.
     */
    private int code;
    private String message;

    private int id;
    private String title;                                       //标题
    private String content;                                     //内容
    private String blackGoldContent;                            //暗金版本内容
    private String bannerUrl;                                   //banner地址
    private String buttonName;                                  //按钮名称
    private String buttonUrl;                                   //按钮跳转地址
    /**
     * popUpTimeType and popUpTime are independent fields; nothing here ties the format of the
     * popUpTime string to the type value.
     */
    private int popUpTimeType;                                  //弹出时间类型
    private String popUpTime;                                   //弹出时间
    /**
     * Stored as given with no bounds check, so any int is accepted, including negatives.
     */
    private int popUpRate;                                      //弹出比例
    /**
     * isJump and isUse are ints rather than booleans, so callers compare them against numbers; the
     * class defines no constants for their values.
     */
    private int isJump;                                         //是否跳转
    private int isUse;                                          //是否使用此公告

    /**
     * Prints all fourteen fields, wrapping each string in single quotes. A null string therefore
     * shows as 'null' and an empty one as ''. For example, id 3 and title "News" appear as "id=3,
     * title='News'".
     */
    @Override
    public String toString() {
        return "Announcement{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", blackGoldContent='" + blackGoldContent + '\'' +
                ", bannerUrl='" + bannerUrl + '\'' +
                ", buttonName='" + buttonName + '\'' +
                ", buttonUrl='" + buttonUrl + '\'' +
                ", popUpTimeType=" + popUpTimeType +
                ", popUpTime='" + popUpTime + '\'' +
                ", popUpRate=" + popUpRate +
                ", isJump=" + isJump +
                ", isUse=" + isUse +
                '}';
    }

    public String getBlackGoldContent() {
        return blackGoldContent;
    }

    public void setBlackGoldContent(String blackGoldContent) {
        this.blackGoldContent = blackGoldContent;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public int getPopUpTimeType() {
        return popUpTimeType;
    }

    public void setPopUpTimeType(int popUpTimeType) {
        this.popUpTimeType = popUpTimeType;
    }

    public String getPopUpTime() {
        return popUpTime;
    }

    public void setPopUpTime(String popUpTime) {
        this.popUpTime = popUpTime;
    }

    public int getPopUpRate() {
        return popUpRate;
    }

    public void setPopUpRate(int popUpRate) {
        this.popUpRate = popUpRate;
    }

    public int getIsJump() {
        return isJump;
    }

    public void setIsJump(int isJump) {
        this.isJump = isJump;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }
}
