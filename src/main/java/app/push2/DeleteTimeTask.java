package app.push2;

class DeleteTimeTask extends TaskScheduler.TimerTask
{
  final TimerOwner owner;

  DeleteTimeTask(TimerOwner owner)
  {
    this.owner = owner;
  }

  /**
   * Does nothing when the owner has no handler; otherwise it removes the owner's key and records
   * the event.
   */
  public void run() {
    if (this.owner.handler != null) {
      this.owner.handler.remove(this.owner.key);
      this.owner.recordEvent("delete_time");
    }
  }

  public String getId()
  {
    return "10053";
  }
}
