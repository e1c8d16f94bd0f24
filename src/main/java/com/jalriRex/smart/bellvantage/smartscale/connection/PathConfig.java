/*
 * Supplies the base URLs for API calls and for token renewal. getPath returns whatever the static
 * path field holds at that moment and logs that the default is used. Neither getter reads the
 * Context it is given.
 */
package com.jalriRex.smart.bellvantage.smartscale.connection;

import android.content.Context;

public class PathConfig {

    public static String path = "https://api.scale-server.example/api/v1_auth/";
    public static String renewTokenPath = "https://api.scale-server.example/auth/";
    public static boolean needLogReport = false;

    public static String getPath(Context context){

        String responseFormPath = "";

        responseFormPath = path;

        System.out.println("PathConfig_defaultURL: " + "YES");

        return responseFormPath;
    }

    public static String getRenewTokenPath(Context context){

        return renewTokenPath;
    }

}
