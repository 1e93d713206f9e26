/*
 * Carries four strings and an int type for one wake message; each field has its own getter and
 * setter, and no method reads or changes any other field.
 */
package app.push2;

/**
 * Plain value holder with no validation. The strings stay null and type stays 0 until set.
 */
public class WakeMessage {
    private String targetPackage;
    private String info;
    /**
     * Kept apart from targetPackage: setTarget leaves targetPackage as it was, and the reverse
     * holds too.
     */
    private String target;
    private String messageId;

    public String getMessageId() {
        return messageId;
    }
    private int type;

    public int getType() {
        return type;
    }

    public String getTargetPackage() {
        return targetPackage;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public String getTarget() {
        return this.target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
