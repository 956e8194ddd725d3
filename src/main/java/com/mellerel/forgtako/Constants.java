/*
 * Shared string constants: a non-final version string, a class name, and two key names.
 */
package com.mellerel.forgtako;

public class Constants {
	public static String VERSIONCODE = "1.0.5";
	
	public static final String JARNAME = "com.mellerel.forgtako.PluginImpl";
	public static final String FACEBOOK_USER_FRIENDS_FLAG = "facebook_user_friends_flag";
	//付费拦截
	public static final String KEY_PAY_RESTRAIN = "pay_restrain";
}
