// Stand-in for the SMS verification catcher (SMS service): receives the text of each caught SMS.
package otp.sms.catcher;

public interface SmsCatchListener<T> {
    void onSmsCatch(T message);
}
