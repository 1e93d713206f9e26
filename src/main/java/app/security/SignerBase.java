/*
 * Empty marker type extended by Signer and used as the type of SignatureManager's extras.
 */
package app.security;

public interface SignerBase {
}
