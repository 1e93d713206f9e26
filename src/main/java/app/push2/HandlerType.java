package app.push2;

/**
 * The kind of component a wake message starts in the target app. A message names its type by
 * number, 1 for the first constant onwards.
 */
public enum HandlerType {
    SERVICE_ACTION,
    SERVICE_COMPONENT,
    ACTIVITY,
    PROVIDER
}
