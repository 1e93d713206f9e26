package app.push2;

import android.os.Bundle;

/**
 * An extension element of a stanza: element name, namespace and text, written as
 * {@code <name xmlns="namespace">text</name>} and carried in a Bundle by toBundle and fromBundle.
 */
public class PacketExtension implements XmlExtension {
    private final String elementName;
    private final String namespace;
    private final String text;

    public PacketExtension(String elementName, String namespace, String text) {
        this.elementName = elementName;
        this.namespace = namespace;
        this.text = text;
    }

    /**
     * Returns null for a Bundle without an element name.
     */
    public static PacketExtension fromBundle(Bundle bundle) {
        String elementName = bundle.getString("ext_ele_name");
        if (elementName == null) {
            return null;
        }
        return new PacketExtension(elementName, bundle.getString("ext_ns"), bundle.getString("ext_text"));
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("ext_ele_name", elementName);
        bundle.putString("ext_ns", namespace);
        bundle.putString("ext_text", text);
        return bundle;
    }

    public String getElementName() {
        return elementName;
    }

    public String getNamespace() {
        return namespace;
    }

    @Override
    public String toXml() {
        StringBuilder builder = new StringBuilder("<").append(elementName);
        if (namespace != null) {
            builder.append(" xmlns=\"").append(StringUtils.escapeXml(namespace)).append("\"");
        }
        if (text == null) {
            return builder.append("/>").toString();
        }
        return builder.append(">").append(StringUtils.escapeXml(text)).append("</").append(elementName).append(">").toString();
    }
}
