/*
 * Empty final class; AwaitListener's constructor accepts one and keeps nothing.
 */
package tasks;

public final class TaskSupport {
}
