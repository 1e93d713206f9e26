package app.push2;

/**
 * The owner that ChannelCreateTask and ChannelValueTask are given; they only keep it.
 */
class CallbackManager {
}
