/*
 * What Q5MainActivity.setListener collects: a party that wants to follow the SDK's life. Nothing
 * calls a method of it yet, so it declares none.
 */
package com.privolin.game.lifecallback;

public interface SDKLifeCallback {
}
