package app.push2;

/**
 * Report statuses; their codes are 3001 + ordinal (ClientReportHelper.enumToCode). No status is
 * named by the code yet.
 */
public enum ReportStatus {
}
