/*
 * How the plugins report a function's result to the game: module, function, a code (0 is success)
 * and a data string.
 */
package com.mellerel.openapi;

public interface MelleRelListener {
	void onResult(String moduleName, String funcName, int code, String data);
}
