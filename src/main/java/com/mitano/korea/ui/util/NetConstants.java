/*
 * Holds the application id string as a shared constant.
 */
package com.mitano.korea.ui.util;

public class NetConstants {
    public static final String APP_ID = "YOUR_APP_ID";
}
