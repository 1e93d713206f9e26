/*
 * A process-wide singleton that forwards events to one replaceable EventSink and drops them while
 * none is set. reportRdEvent packs a key and a package value into a map sent as "rd_event".
 */
package app.push2;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件分发，基于EventSink的单例
 */
public class EventDispatcher implements EventSink {

    // 唯一的EventSink
    private EventSink sink;

    /**
     * Sets where every later event goes.
     */
    public void setSink(EventSink sink) {
        this.sink = sink;
    }

    public static EventDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void dispatch(Event event) {
        if (sink != null) {
            sink.dispatch(event);
        }
    }

    public void reportRdEvent(String key, Object object) {
        if (sink != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("key", key);
            // A null object becomes "", so "package" never maps to null.
            params.put("package", object != null ? String.valueOf(object) : "");
            sink.sendEvent("rd_event", params);
        }
    }
    @Override
    public void sendEvent(String eventName, Map<String, Object> params) {
        if (sink != null) {
            sink.sendEvent(eventName, params);
        }
    }

    private EventDispatcher() {
    }

    /**
     * The holder defers creating the instance until getInstance first runs, and class
     * initialisation creates it once.
     */
    private static class InstanceHolder {
        private static EventDispatcher instance = new EventDispatcher();
    }

}
