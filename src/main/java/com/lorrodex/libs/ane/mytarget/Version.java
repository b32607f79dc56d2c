/*
 * Holds the build and SDK version strings as static fields.
 */
package com.lorrodex.libs.ane.mytarget;

final public class
Version
{
	public static final String BUILD = "0.1";
	public static final String VkontakteSDKVersion = "1.6.7";
	public static String DEFAULT_API_VERSION = "5.21";
}
