/*
 * Listens for incoming SMS broadcasts, rebuilds each message from the "pdus" extra, logs its
 * sender number, and forwards every message body inside the app as a local broadcast with action
 * "otp" and extra "message".
 */
package com.lanridor.garrmmarapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

public class OTPReciever extends  BroadcastReceiver{

    final SmsManager sms = SmsManager.getDefault();

    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                // Each array element is one PDU; a message split into several parts yields several
                // entries, each forwarded as a separate broadcast.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                for (int i = 0; i < pdusObj.length; i++) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    String senderNum = currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();
                    Log.i("SmsReceiver", "senderNum: "+ senderNum);

                    // forward the whole message body to local listeners
                    Intent intentOTP = new Intent("otp");
                    intentOTP.putExtra("message",message);
                    // LocalBroadcastManager delivers only to receivers registered within this
                    // app's process.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentOTP);

                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing "pdus" extra or a bad cast, is logged here and the
            // broadcast is otherwise ignored.
            Log.e("SmsReceiver", "Exception smsReceiver" +e);

        }
    }
}
