/*
 * Holds a one-count latch that OnCompleteDispatcher counts down on success.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;

public class LatchWaiter implements TaskWaiter, OnSuccessListener {
    public final CountDownLatch latch = new CountDownLatch(1);
}
