/*
 * Keeps a session id in a static field for the life of the process, and separately stores one
 * under "session_id" in private preferences named purse_prefer; no method here copies between the
 * two.
 */
package com.mellavan.purseapp.constant;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionHelper {
    private static final String SESSION = "purse_prefer";
    /**
     * Read once at class load from the wallet.bp_id system property, falling back to the literal
     * shown.
     */
    public static final String bpId = System.getProperty("wallet.bp_id", "YOUR_BP_ID");
    private static String sessionId;//仅内存保存

    public static void setSessionId(String sessionId) {
        SessionHelper.sessionId = sessionId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void saveSession(Context ctx, String value) {
        SharedPreferences sp = ctx.getSharedPreferences(SESSION, Context.MODE_PRIVATE);
        // commit writes synchronously, blocking the caller until the write ends.
        sp.edit().putString("session_id", value).commit();
    }

    public static String getSession(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SESSION, Context.MODE_PRIVATE);
        return sp.getString("session_id", null);
    }

    public static void clearSession(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SESSION, Context.MODE_PRIVATE);
        // Clears every key in this preferences file, not only session_id; the in-memory id is left
        // as it is.
        sp.edit().clear().commit();
    }
}
