package app.security;

/**
 * The SignerBase that SignatureManager holds; a marker with no behaviour.
 */
public class SignerBaseImpl implements SignerBase {
}
