package common;

/** Settings handed to an API's client builder; the callers use no members yet. */
public final class ClientSettings {
}
