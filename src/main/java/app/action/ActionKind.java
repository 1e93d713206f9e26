package app.action;

/**
 * The kind of an action entry, named by the text before its "(": "push('tid','k','v')" is Push.
 * Unknown names are None, which ActionCall.parse drops.
 */
public enum ActionKind {
    None,
    /** Sets a value on the current tracker's push target. */
    Push;

    /**
     * Matches the entry's name, ignoring case and surrounding spaces; never returns null.
     */
    public static ActionKind fromName(String entry) {
        int paren = entry == null ? -1 : entry.indexOf('(');
        String name = paren == -1 ? entry : entry.substring(0, paren);
        for (ActionKind kind : values()) {
            if (kind != None && name != null && kind.name().equalsIgnoreCase(name.trim())) {
                return kind;
            }
        }
        return None;
    }
}
