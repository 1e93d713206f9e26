/*
 * Defines an abstract operation whose subclasses do their work in execute.
 */
package api.internal;

public abstract class ApiOperation {
    public abstract void execute();
}
