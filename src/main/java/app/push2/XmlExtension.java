package app.push2;

/**
 * Something that writes itself as an XML fragment inside a stanza.
 */
public interface XmlExtension {
    String toXml();
}
