package app.format;

/**
 * Target formats for a conversion. getFormat() is the output file's extension, from which ffmpeg
 * picks the container and encoder.
 */
public enum OutputFormat {
    MP3("mp3"),
    M4A("m4a"),
    WAV("wav"),
    FLAC("flac");

    private final String format;

    OutputFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }
}
