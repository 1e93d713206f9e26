package app.push2;

/**
 * Report codes of commands: a command counts under the ReportStatus constant of its name (any
 * case), whose code is 3001 + ordinal (ClientReportHelper.enumToCode).
 */
public class CommandCodes {

    /**
     * @return -1 for a name that no ReportStatus constant has
     */
    public static int codeOf(String commandName) {
        for (ReportStatus status : ReportStatus.values()) {
            if (status.name().equalsIgnoreCase(commandName)) {
                return ClientReportHelper.enumToCode(status);
            }
        }
        return -1;
    }
}
