package app.push2;

import java.util.Map;

/**
 * Receives the push client's events; handed to EventDispatcher.setSink.
 */
public interface EventSink {
    void dispatch(Event event);

    void sendEvent(String eventName, Map<String, Object> params);
}
