/*
 * Enum with two constants, GET and POST, and no other members.
 */
package app.valnotix;

public enum HttpMethod {
    GET,
    POST
}
