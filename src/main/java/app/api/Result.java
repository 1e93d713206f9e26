/*
 * A result is anything that can report its Status.
 */
package app.api;

import com.google.android.gms.common.api.Status;

public interface Result {

    Status getStatus();
}
