/*
 * Builds a delete job that removes the rows of a registered table whose status column matches a
 * bound argument.
 */
package app.push2;

public class MessageDeleteJob extends DbJobManager.DeleteJob {
    protected String tag = "MessageDeleteJob";

    public MessageDeleteJob(String path, String whereClause, String[] whereArgs, String tag) {
        super(path, whereClause, whereArgs);
        this.tag = tag;
    }

    public static MessageDeleteJob createDeleteJob(String path) {
        // deletes the rows whose status is 2
        String whereClause = "status = ?";
        // The value is passed as text to the ? placeholder in whereClause.
        String[] whereArgs = {String.valueOf(2)};

        return new MessageDeleteJob(path, whereClause, whereArgs, "a job build to delete uploaded job");
    }
}
