/*
 * Has no setters, so an instance made with the three-argument constructor keeps its values. The
 * no-argument constructor leaves type and url null and version 0.
 */
package com.taldalia.game.bean;

/**
 * One entry of the init reply's agreement list: the protocol type, its page url and its version.
 */
public class ProtocolBean {

    private String type;
    private String url;
    private int version;

    public ProtocolBean() {
    }

    public ProtocolBean(String type, String url, int version) {
        this.type = type;
        this.url = url;
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Prints all three fields; a null type or url shows as null.
     */
    @Override
    public String toString() {
        return "ProtocolBean{" +
                "type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", version=" + version +
                '}';
    }
}
