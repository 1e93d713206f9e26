/*
 * Log format strings; getText returns the raw text, and callers fill its %s.
 */
package app.valnotix;

/**
 * Log texts used as format strings.
 */
public enum LogMessages {
    getting_data("获取到数据 %s"),
    event_name_invalid("事件名称 %s 不能为空，且不能包含 ',' 或 ';'"),
    /**
     * Has no placeholder, unlike the other two.
     */
    event_extra_larger("事件附加参数不能超过 10 个");

    private final String text;

    LogMessages(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
