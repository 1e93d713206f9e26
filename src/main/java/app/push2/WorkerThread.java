/*
 * Runs the owning connection's reader on its own named thread, and passes any exception from read
 * to the owner's onError with code 9.
 */
package app.push2;

class WorkerThread extends Thread {
   final SlimConnection owner;

   WorkerThread(SlimConnection owner, String name) {
      super(name);
      this.owner = owner;
   }

   @Override
   public void run() {
      try {
         this.owner.reader.read();
      } catch (Exception e) {
         this.owner.onError(9, e);
      }

   }
}
