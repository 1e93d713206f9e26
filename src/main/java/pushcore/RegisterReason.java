package pushcore;

/**
 * Why a register request is sent; it goes in the request as its ordinal.
 */
public enum RegisterReason {
    Init
}
