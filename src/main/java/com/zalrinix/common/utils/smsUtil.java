/*
 * Declares a utility class with no members.
 */
package com.zalrinix.common.utils;

public class smsUtil {

}
