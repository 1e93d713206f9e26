/*
 * Scheduled job that, while the owner has a handler, removes the owner's key from it and saves a
 * "delete_time" timestamp.
 */
package app.push2;

class DeleteTimeTask extends JobScheduler.Job
{
  final UploadManager owner;

  DeleteTimeTask(UploadManager owner)
  {
    this.owner = owner;
  }

  public void run() {
    if (this.owner.handler != null) {
      this.owner.handler.remove(this.owner.key);
      this.owner.saveTimestamp("delete_time");
    }
  }

  public String getCode()
  {
    return "10053";
  }
}
