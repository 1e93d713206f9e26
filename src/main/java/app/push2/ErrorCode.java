package app.push2;

/**
 * Codes of the connection-quality stats (BindStats.resultCode). Each group counts from its
 * success code; an error found by ExceptionCodeResolver lies at the success code plus the
 * resolver's code (105 read timeout, 109 connection reset, 110 broken pipe, 199 other TCP error,
 * 499 BOSH error), as ExceptionMapper looks it up with fromValue.
 */
public enum ErrorCode {
    GSLB_REQUEST_SUCCESS(10000),
    GSLB_TCP_ERR_OTHER(10199),

    CONN_SUCCESS(20000),
    CONN_TCP_READ_TIMEOUT(20105),
    CONN_TCP_CONNRESET(20109),
    CONN_TCP_BROKEN_PIPE(20110),
    CONN_TCP_ERR_OTHER(20199),
    CONN_BOSH_ERR(20499),
    CONN_BOSH_UNKNOWNHOST(20500),
    CONN_XMPP_ERR(20600),

    BIND_SUCCESS(30000),
    BIND_TIMEOUT(30001),
    BIND_TCP_READ_TIMEOUT(30105),
    BIND_TCP_CONNRESET(30109),
    BIND_TCP_BROKEN_PIPE(30110),
    BIND_TCP_ERR(30199),
    BIND_BOSH_ERR(30499),
    BIND_BOSH_ITEM_NOT_FOUND(30500),
    BIND_XMPP_ERR(30600),

    CHANNEL_CON_FAIL(40001),
    CHANNEL_ONLINE_RATE(40002),
    CHANNEL_STATS_COUNTER(40003),
    CHANNEL_TCP_READTIMEOUT(40105),
    CHANNEL_TCP_CONNRESET(40109),
    CHANNEL_TCP_BROKEN_PIPE(40110),
    CHANNEL_TCP_ERR(40199),
    CHANNEL_BOSH_EXCEPTION(40499),
    CHANNEL_BOSH_ITEMNOTFIND(40500),
    CHANNEL_XMPPEXCEPTION(40600),

    PING_RTT(50000);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The code of a value; null when none has it. */
    public static ErrorCode fromValue(int value) {
        for (ErrorCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return null;
    }
}
