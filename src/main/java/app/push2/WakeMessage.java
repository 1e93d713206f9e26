package app.push2;

/**
 * Plain value holder with no validation. The strings stay null and code stays 0 until set.
 */
public class WakeMessage {
    private String title;
    private String content;
    private String url;
    private String description;

    public String getDescription() {
        return description;
    }
    private int code;

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(int i) {
        this.code = i;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setContent(String str) {
        this.content = str;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
