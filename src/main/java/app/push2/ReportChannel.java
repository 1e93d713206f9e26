package app.push2;

/**
 * Report channels, looked up by {@code value} (ClientReportHelper.findChannel, any case). The
 * order is part of the report codes: 2001 + ordinal.
 */
public enum ReportChannel {
    Invalid("invalid"),
    UploadTinyData("upload_tiny_data");

    public final String value;

    ReportChannel(String value) {
        this.value = value;
    }
}
