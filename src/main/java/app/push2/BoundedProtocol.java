package app.push2;

/**
 * Holds the name under which deserializers reach BasicProtocol.Factory with a read cap.
 */
public class BoundedProtocol {

    public static class Factory extends BasicProtocol.Factory {

        /**
         * The format has no message header, so strictRead and strictWrite have nothing to check;
         * readLength is the cap of BasicProtocol.Factory(int).
         */
        public Factory(boolean strictRead, boolean strictWrite, int readLength) {
            super(readLength);
        }
    }
}
