// Stand-in for the SMS verification catcher (SMS service): while started it listens for incoming
// SMS broadcasts and passes each message body to the listener. Nothing arrives unless an SMS
// broadcast is delivered (on a device by the phone, in tests by the test).
package otp.sms.catcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

public class SmsCatcher {

    private final Activity activity;
    private final SmsCatchListener<String> listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            StringBuilder body = new StringBuilder();
            for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                body.append(message.getMessageBody());
            }
            listener.onSmsCatch(body.toString());
        }
    };
    private boolean started;

    public SmsCatcher(Activity activity, SmsCatchListener<String> listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void start() {
        if (!started) {
            activity.registerReceiver(receiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
            started = true;
        }
    }

    public void stop() {
        if (started) {
            activity.unregisterReceiver(receiver);
            started = false;
        }
    }
}
