package app.push2;

/**
 * The owner that ChannelFlagsTask and NotificationFlagsTask are given; they only keep it.
 */
class CallbackManager {
}
