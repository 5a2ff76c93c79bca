package com.mellavan.purseapp;

import com.mellavan.purseapp.constant.SessionHelper;

import java.util.Map;

import stubserver.Store;
import stubserver.WalletModule;

/**
 * Gives the app the wallet settings of the server a test runs against (its key, the server's
 * public key, api key, bp_id), and starts without a wallet session.
 */
public class WalletSettings {

    public static void use(Store store) {
        for (Map.Entry<String, String> setting : WalletModule.clientSettings(store).entrySet()) {
            System.setProperty(setting.getKey(), setting.getValue());
        }
        SessionHelper.setSessionId(null);
    }

    public static void clear() {
        System.clearProperty("wallet.private_key");
        System.clearProperty("wallet.public_key");
        System.clearProperty("wallet.api_key");
        System.clearProperty("wallet.bp_id");
    }
}
