package app.push2;

/**
 * PushSDK事件定义
 */
public interface Event {
}
