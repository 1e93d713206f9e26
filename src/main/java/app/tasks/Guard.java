/*
 * Empty class; each TokenFetcher creates and holds one.
 */
package app.tasks;

public class Guard {
}
