/*
 * Public static string constants, each computed once during class initialization by passing a
 * literal through StringCipher.encode. Every later read returns that stored result rather than
 * calling the cipher again. The numbered fields carry no meaning in their names, so callers must
 * rely on which field they read.
 */
package app.valnotix;

public class StringConstants {
    /**
     * Static finals are set in declaration order when the class first initializes. An exception
     * inside StringCipher.encode would surface as ExceptionInInitializerError on first access to
     * any field here.
     */
    public static final String decodedValue01 = StringCipher.encode("");

    public static final String decodedValue02 = StringCipher.encode("");
    public static final String decodedValue03 = StringCipher.encode("");
    public static final String decodedValue04 = StringCipher.encode("");
    public static final String decodedValue05 = StringCipher.encode("");
    public static final String decodedValue06 = StringCipher.encode("");
    public static final String decodedValue07 = StringCipher.encode("");
    public static final String decodedValue08 = StringCipher.encode("");
    public static final String decodedValue09 = StringCipher.encode("");
    public static final String decodedValue10 = StringCipher.encode("");
    public static final String decodedValue11 = StringCipher.encode("");
    public static final String decodedValue12 = StringCipher.encode("");
    public static final String decodedValue13 = StringCipher.encode("");
    public static final String decodedValue14 = StringCipher.encode("");
    public static final String decodedValue15 = StringCipher.encode("");
    public static final String decodedValue16 = StringCipher.encode("");
    public static final String decodedValue17 = StringCipher.encode("");
    public static final String decodedValue18 = StringCipher.encode("");
    public static final String decodedValue19 = StringCipher.encode("");
    /**
     * These six fields are built the same way as the numbered ones above; only their names differ.
     */
    public static final String INVALID_IMEI = StringCipher.encode("");
    public static final String OTHER_INVALID_IMEI = StringCipher.encode("");
    public static final String INVALID_MAC = StringCipher.encode("");
    public static final String WIFI_SERVICE = StringCipher.encode("");
    public static final String MAC_ADDRESS_PATH = StringCipher.encode("");
    public static final String WIFI_INTERFACE_NAME = StringCipher.encode("");

}
