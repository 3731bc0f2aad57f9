/*
 * Holds a device-id response: an integer code, a message and a DataDTO payload with a
 * multi-simulator id, a multi-simulator count and a server device string. Values are stored and
 * returned unchanged with no checks. getData returns null until setData is called, so chaining
 * into DataDTO getters on an unset instance throws NullPointerException.
 */
package com.taldalia.game.bean;

public class DeviceIdBean {

    private int code;
    private DataDTO data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataDTO {

        private String multi_simulator_id;
        /**
         * An int, so an unset count reads as 0 rather than null, unlike the two string fields.
         */
        private int multi_simulator_number;
        private String server_dev_str;

        public String getMulti_simulator_id() {
            return multi_simulator_id;
        }

        public void setMulti_simulator_id(String multi_simulator_id) {
            this.multi_simulator_id = multi_simulator_id;
        }

        public int getMulti_simulator_number() {
            return multi_simulator_number;
        }

        public void setMulti_simulator_number(int multi_simulator_number) {
            this.multi_simulator_number = multi_simulator_number;
        }

        public String getServer_dev_str() {
            return server_dev_str;
        }

        public void setServer_dev_str(String server_dev_str) {
            this.server_dev_str = server_dev_str;
        }
    }

}
