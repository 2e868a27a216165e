/*
 * Callbacks to refresh the message screen and the message count after a push.
 */
package zallevio.es.main;

public interface OnMessageNotificationUpdate {
    public void updateMessageFragment();

    public void updateMessageCountFromPush();
}
