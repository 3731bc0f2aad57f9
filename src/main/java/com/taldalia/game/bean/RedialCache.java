/*
 * Holds one retry record: an int type, a params string, a boolean result and an int count of
 * attempts, set either all at once through the four-argument constructor or one by one through
 * setters.
 */
package com.taldalia.game.bean;

public class RedialCache {
    private int type;
    private String params;
    private boolean redialResult;
    private int redialTimes;

    public RedialCache(int type, String params, boolean redialResult, int redialTimes) {
        this.type = type;
        this.params = params;
        this.redialResult = redialResult;
        this.redialTimes = redialTimes;
    }

    /**
     * Leaves type and redialTimes at 0, params null and redialResult false until setters run.
     */
    public RedialCache() {
    }

    public String getParams() {
        return params;
    }

    public int getRedialTimes() {
        return redialTimes;
    }

    public int getType() {
        return type;
    }

    public boolean isRedialResult() {
        return redialResult;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setRedialResult(boolean redialResult) {
        this.redialResult = redialResult;
    }

    public void setRedialTimes(int redialTimes) {
        this.redialTimes = redialTimes;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // A null params prints as 'null' between quotes, since string concatenation turns null
        // into that text.
        return "RedialCache{" +
                "type=" + type +
                ", params='" + params + '\'' +
                ", redialResult=" + redialResult +
                ", redialTimes=" + redialTimes +
                '}';
    }
}
