/*
 * Exposes a source string only through the Task returned by getSource.
 */
package app.model;

import tasks.Task;

public interface SourceProvider {
  Task<String> getSource();
}
