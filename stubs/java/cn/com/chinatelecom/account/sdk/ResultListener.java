// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.sdk, not served by any registry): the JSON result callback.
package cn.com.chinatelecom.account.sdk;

public interface ResultListener {

    /** A JSON object: {"result":int,"msg":String,"data":{...}}; result 0 is success. */
    void onResult(String result);
}
