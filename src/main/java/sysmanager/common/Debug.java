/*
 * Holds one mutable static flag, false unless code sets it.
 */
package sysmanager.common;

public class Debug {
	public static boolean DEBUG = false;
}
