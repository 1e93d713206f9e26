package app.valnotix;

import android.content.ClipData;
import android.text.TextUtils;

/**
 * Text and HTML read from the clipboard; the type has bit 1 for text and bit 2 for HTML (0: none).
 */
public class ClipPayload {
    private final String text;
    private final String html;

    ClipPayload(String text, String html) {
        this.text = text;
        this.html = html;
    }

    /**
     * The first item of a clip, or null for no clip.
     */
    static ClipPayload fromClip(ClipData clip) {
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        ClipData.Item item = clip.getItemAt(0);
        return new ClipPayload(item.getText() == null ? null : item.getText().toString(), item.getHtmlText());
    }

    public int getType() {
        return (TextUtils.isEmpty(text) ? 0 : 1) | (TextUtils.isEmpty(html) ? 0 : 2);
    }

    public boolean hasType(int type) {
        return (getType() & type) != 0;
    }

    public String getText() {
        return text;
    }

    public String getHtml() {
        return html;
    }
}
