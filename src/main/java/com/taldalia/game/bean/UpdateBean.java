/*
 * Holds a response made of an integer code, a message and a nested DataBean payload. The
 * no-argument constructors and plain setters let each object be created empty and filled one field
 * at a time. DataBean carries two integer flags and four strings describing an update: a CDN
 * location, an MD5 text, content text and an SDK version string. Nothing here checks or converts
 * any value. toString renders both levels, placing DataBean's own text inside the outer one.
 */
package com.taldalia.game.bean;

public class UpdateBean {

    private int code;
    private String message;
    /**
     * Null until setData is called; toString then prints data=null rather than failing, because
     * string concatenation turns a null reference into the text null.
     */
    private DataBean data;

    public UpdateBean() {
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "UpdateBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * Kept as int rather than boolean, so any integer is stored exactly as given and the
         * caller decides which values count as set.
         */
        private int is_show;
        private int is_force;
        private String cdn_url;
        private String update_content;
        private String sdk_version;
        /**
         * The MD5 is kept as text exactly as supplied; this class computes and compares nothing.
         */
        private String cdn_md5;

        public DataBean() {

        }

        public String getCdn_md5() {
            return cdn_md5;
        }

        public String getCdn_url() {
            return cdn_url;
        }

        public int getIs_force() {
            return is_force;
        }

        public int getIs_show() {
            return is_show;
        }

        public String getSdk_version() {
            return sdk_version;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public void setCdn_md5(String cdn_md5) {
            this.cdn_md5 = cdn_md5;
        }

        public void setCdn_url(String cdn_url) {
            this.cdn_url = cdn_url;
        }

        public void setIs_force(int is_force) {
            this.is_force = is_force;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public void setSdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
        }

        public void setUpdate_content(String update_content) {
            this.update_content = update_content;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "is_show=" + is_show +
                    ", is_force=" + is_force +
                    ", cdn_url='" + cdn_url + '\'' +
                    ", update_content='" + update_content + '\'' +
                    ", sdk_version='" + sdk_version + '\'' +
                    ", cdn_md5='" + cdn_md5 + '\'' +
                    '}';
        }
    }
}
