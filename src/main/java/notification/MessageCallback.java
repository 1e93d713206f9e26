/*
 * Callback receiving each MessageV3 push message through its single onMessage method.
 */
package notification;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public interface MessageCallback {
    void onMessage(MessageV3 messageV3);
}
