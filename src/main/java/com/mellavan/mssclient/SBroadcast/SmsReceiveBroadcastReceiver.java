/*
 * Receiver built with a page's Handler. It joins the parts of each incoming SMS and posts the
 * first run of exactly codeLength digits to that Handler.
 */
package com.mellavan.mssclient.SBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时读取其中的验证码（连续codeLength位数字），以 what=6666、obj=验证码 发给页面的Handler
 */
public class SmsReceiveBroadcastReceiver extends BroadcastReceiver {

    private static final int CODE = 6666;

    private Handler handler;
    private Pattern codePattern;

    public SmsReceiveBroadcastReceiver(Context context, Handler handler, int codeLength) {
        this.handler = handler;
        // Lookarounds reject longer digit runs: with codeLength 6, "code 123456." matches but
        // "1234567" does not.
        this.codePattern = Pattern.compile("(?<!\\d)\\d{" + codeLength + "}(?!\\d)");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A long message arrives in several parts, which are joined here before searching.
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        Matcher matcher = codePattern.matcher(body);
        // Without a match nothing is sent.
        if (matcher.find()) {
            handler.obtainMessage(CODE, matcher.group()).sendToTarget();
        }
    }
}
