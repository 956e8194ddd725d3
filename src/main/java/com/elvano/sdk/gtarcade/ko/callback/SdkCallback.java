/*
 * How the SDK tells its caller a function's result.
 */
package com.elvano.sdk.gtarcade.ko.callback;

public interface SdkCallback {
    /**
     * @param name "login", "logout", or the type of a web page that closed (such as isPay)
     * @param code 0 for success, else the server's code or -1
     * @param data a message, or null
     */
    void onResult(String name, int code, String data);
}
