package app.valnotix;

/**
 * Where the init request stands; SUCCESS and FORBIDDEN are saved and skip the request on a later
 * start.
 */
public enum InitStatus {
    NOT_INITIALIZED,
    INITIALIZING,
    SUCCESS,
    FORBIDDEN,
    FAILED,
    ERROR
}
