/*
 * Holds one shared, non-final static empty-string value for use by other classes.
 */
package com.syvivo.tuxchannel.CusomClasses;

public class Constants {
    public static String EMPTY_STRING = "";
}
