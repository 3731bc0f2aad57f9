/*
 * Pairs a binding type string with a code typed as Object, so the code may be a number, a string
 * or null, and callers must cast it to use it.
 */
package com.taldalia.game.bean;

public class BindingBean {
    private Object code;
    private String type;

    public Object getCode() {
        return code;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
