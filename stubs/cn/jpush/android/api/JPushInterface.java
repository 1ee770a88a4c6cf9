/*
 * Stand-in for JPush (a push service, not served by any registry): init and the alias the app sets
 * at sign-in and deletes at sign-out are kept; no messages come from a server.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String alias;

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String value) {
        alias = value;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** The alias set at sign-in, null when signed out or never set. */
    public static String getAlias() {
        return alias;
    }
}
