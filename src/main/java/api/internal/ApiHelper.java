/*
 * Declares an empty final helper class with no members.
 */
package api.internal;

public final class ApiHelper {

}
