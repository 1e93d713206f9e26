package app.push2;

/**
 * Holds the name under which the stats bundle reaches BasicProtocol.Factory.
 */
public class RequestBuilder {

    public static class Builder extends BasicProtocol.Factory {

        /**
         * Same as getProtocol.
         */
        public Protocol withOutput(Transport transport) {
            return getProtocol(transport);
        }
    }
}
