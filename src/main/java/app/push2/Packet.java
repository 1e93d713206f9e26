/*
 * Abstract base for push packets, holding addressing, packet id, channel id, extensions, named
 * properties and an error. It converts to and from an Android Bundle through toBundle and the
 * Bundle constructor, and subclasses use toXml for the extension and property part of their XML. A
 * packet id is created lazily from a process-wide random prefix plus a counter the first time
 * getPacketId is asked for it. Property and extension reads hand out snapshots, so callers can
 * iterate while others add.
 */
package app.push2;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 基类 其他消息继承自此类
 */
public abstract class Packet {

    /**
     * One instance is shared by every packet, and the static block below sets it to UTC.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Computed once at class load from the default locale, so later locale changes are not seen.
     */
    protected static final String language = Locale.getDefault().getLanguage().toLowerCase();
    /**
     * Each new packet's namespace starts from this value, and the shown code leaves it null.
     */
    private static String defaultNamespace = null;
    private static String idPrefix;
    private static long idCounter;

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Five random characters and a dash, so ids in one process read like prefix-0, prefix-1,
        // and so on.
        idPrefix = StringUtils.randomString(5) + "-";
        idCounter = 0;
    }

    public long timestamp;
    private String packetId = null;
    private String to = null;
    private String from = null;
    private String description = null;
    private String namespace = defaultNamespace;
    /**
     * Copy-on-write, so loops over it run on a snapshot while addExtension appends.
     */
    private List<PacketExtension> extensions = new CopyOnWriteArrayList<>();
    /**
     * Read only through the synchronized getters, which copy the keys before callers iterate.
     */
    private final Map<String, Object> properties = new HashMap<>();
    private StanzaError error = null;
    private String channelId = null;
    /**
     * Handed on to the blob by PushBlob.fromMessage; not part of the Bundle or XML form.
     */
    private String tag = null;


    public Packet() {
    }

    /**
     * Synchronized so two threads never get the same counter value.
     */
    public static synchronized String nextId() {
        return idPrefix + Long.toString(idCounter++);
    }

    public abstract String getElementName();

    public static String getLanguage() {
        return language;
    }

    public void setError(StanzaError error) {
        this.error = error;
    }

    /**
     * Fields that are null or empty (TextUtils.isEmpty) are left out instead of stored as empty
     * strings. The Bundle constructor reads back every key written here except ext_ns.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(this.namespace)) {
            bundle.putString("ext_ns", this.namespace);
        }

        if (!TextUtils.isEmpty(this.from)) {
            bundle.putString("ext_from", this.from);
        }

        if (!TextUtils.isEmpty(this.to)) {
            bundle.putString("ext_to", this.to);
        }

        if (!TextUtils.isEmpty(this.packetId)) {
            // Reads the field, not getPacketId, so a packet whose id was never requested is sent
            // without ext_pkt_id.
            bundle.putString("ext_pkt_id", this.packetId);
        }

        if (!TextUtils.isEmpty(this.channelId)) {
            bundle.putString("ext_chid", this.channelId);
        }

        if (this.error != null) {
            // The error is nested as its own Bundle, and the Bundle constructor rebuilds it with
            // new StanzaError(Bundle).
            bundle.putBundle("ext_ERROR", this.error.toBundle());
        }

        if (this.extensions != null) {
            Bundle[] bundleArray = new Bundle[this.extensions.size()];
            int index = 0;

            for (PacketExtension packetExtension : this.extensions) {
                Bundle extensionBundle = packetExtension.toBundle();
                if (extensionBundle != null) {
                    bundleArray[index++] = extensionBundle;
                }
            }

            bundle.putParcelableArray("ext_exts", bundleArray);
        }

        return bundle;
    }

    public synchronized Object getProperty(String name) {
        return this.properties == null ? null : this.properties.get(name);
    }

    public synchronized Collection<PacketExtension> getExtensions() {
        // Copies into an ArrayList before wrapping it, so the result does not change when
        // addExtension runs later.
        return this.extensions == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(this.extensions));
    }

    /**
     * Returns the first match in insertion order. A null namespace matches any namespace, while
     * elementName must not be null because equals is called on it.
     */
    public PacketExtension findExtension(String elementName, String namespace) {
        for (PacketExtension extension : this.extensions) {
            if ((namespace == null || namespace.equals(extension.getNamespace())) && elementName.equals(extension.getElementName())) {
                return extension;
            }
        }

        return null;
    }


    public PacketExtension findExtension(String elementName) {
        // Passing null makes the namespace irrelevant, so the first extension with this element
        // name wins.
        return this.findExtension(elementName, null);
    }

    public StanzaError getError() {
        return this.error;
    }

    public void addExtension(PacketExtension extension) {
        this.extensions.add(extension);
    }

    public synchronized Collection<String> getPropertyNames() {
        // Returns a copy of the keys, which lets toXml call getProperty for each name without
        // iterating the live map.
        return this.properties == null ? Collections.emptySet() : Collections.unmodifiableSet(new HashSet<>(this.properties.keySet()));
    }

    public String getPacketId() {
        // The sentinel ID_NOT_AVAILABLE makes this return null. Otherwise a null id is filled from
        // nextId on the first call and kept, so later calls return the same id.
        return "ID_NOT_AVAILABLE".equals(this.packetId) ? null : (this.packetId == null ? (this.packetId = nextId()) : this.packetId);
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTo() {
        return this.to;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return this.from;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Writes the XML of the extensions first, then a properties block only if at least one
     * property exists.
     */
    protected synchronized String toXml() {
        StringBuilder builder = new StringBuilder();

        // Iterates the snapshot from getExtensions, appending each extension's own XML in
        // insertion order.
        for (XmlExtension xmlExtension : this.getExtensions()) {
            builder.append(xmlExtension.toXml());
        }

        if (this.properties != null && !this.properties.isEmpty()) {
            // Appends the text that EncodeUtils.decode yields for this constant ahead of the
            // property entries; the block ends with the closing tag appended after the loop.
            builder.append(EncodeUtils.decode("PHByb3BlcnRpZXMgeG1sbnM9Imh0dHA6Ly93d3cuaml2ZXNvZnR3YXJlLmNvbS94bWxucy94bXBwL3Byb3BlcnRpZXMiPg=="));

            // Names come from a HashSet copy, so the order of property elements is not fixed from
            // one call to the next.
            for (String property : this.getPropertyNames()) {
                Object value = this.getProperty(property);
                builder.append("<property>");
                builder.append("<name>").append(StringUtils.escapeXml(property)).append("</name>");

                // Integer, Long, Float, Double and Boolean are written with their toString form,
                // and strings are XML-escaped. Any other value is Java-serialized and its bytes
                // turned into text by StringUtils.bytesToString.
                objectSection:
                {
                    // Opens the type attribute here, and each branch below writes its type name,
                    // closes the attribute and writes the value. For example, an Integer 5 becomes
                    // type="integer">5</value>.
                    builder.append("<value type=\"");
                    if (value instanceof Integer) {
                        builder.append("integer\">").append(value).append("</value>");
                    } else {
                        if (value instanceof Long) {
                            builder.append("long\">").append(value).append("</value>");
                        } else {
                            if (value instanceof Float) {
                                builder.append("float\">").append(value).append("</value>");
                            } else {
                                if (value instanceof Double) {
                                    builder.append("double\">").append(value).append("</value>");
                                } else {
                                    if (value instanceof Boolean) {
                                        builder.append("boolean\">").append(value).append("</value>");
                                    } else {
                                        if (value instanceof String) {
                                            builder.append("string\">").append(StringUtils.escapeXml((String) value)).append("</value>");
                                        } else {
                                            // Both streams start null so that the finally block
                                            // closes only those that were actually created.
                                            ObjectOutputStream objectOutputStream = null;
                                            ByteArrayOutputStream byteArrayOutputStream = null;

                                            try {
                                                byteArrayOutputStream = new ByteArrayOutputStream();
                                                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                                                objectOutputStream.writeObject(value);
                                                builder.append("java-object\">").append(StringUtils.bytesToString(byteArrayOutputStream.toByteArray())).append("</value>");
                                                // Leaves the labeled block once the java-object
                                                // value has been appended; the finally block still
                                                // runs and closes both streams.
                                                break objectSection;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                // Close errors are swallowed so they cannot replace
                                                // the result already appended.
                                                if (objectOutputStream != null) {
                                                    try {
                                                        objectOutputStream.close();
                                                    } catch (Exception ignored) {
                                                    }
                                                }

                                                if (byteArrayOutputStream != null) {
                                                    try {
                                                        byteArrayOutputStream.close();
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Closes each property element whichever value branch ran.
                builder.append("</property>");
            }

            builder.append("</properties>");
        }

        return builder.toString();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNamespace() {
        return this.namespace;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            Packet packet = (Packet) object;
            if (this.error != null) {
                if (!this.error.equals(packet.error)) {
                    return false;
                }
            } else if (packet.error != null) {
                return false;
            }

            if (this.from != null) {
                if (!this.from.equals(packet.from)) {
                    return false;
                }
            } else if (packet.from != null) {
                return false;
            }

            if (!this.extensions.equals(packet.extensions)) {
                return false;
            } else {
                if (this.packetId != null) {
                    if (!this.packetId.equals(packet.packetId)) {
                        return false;
                    }
                } else if (packet.packetId != null) {
                    return false;
                }

                if (this.channelId != null) {
                    if (!this.channelId.equals(packet.channelId)) {
                        return false;
                    }
                } else if (packet.channelId != null) {
                    return false;
                }

                if (this.properties != null) {
                    if (!this.properties.equals(packet.properties)) {
                        return false;
                    }
                } else if (packet.properties != null) {
                    return false;
                }

                if (this.to != null) {
                    if (!this.to.equals(packet.to)) {
                        return false;
                    }
                } else if (packet.to != null) {
                    return false;
                }

                if (this.namespace != null) {
                    return this.namespace.equals(packet.namespace);
                }

                return packet.namespace == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Built from the same fields that equals compares, so equal packets get equal hash codes.
        int result = this.namespace != null ? this.namespace.hashCode() : 0;
        result = 31 * result + (this.packetId != null ? this.packetId.hashCode() : 0);
        result = 31 * result + (this.to != null ? this.to.hashCode() : 0);
        result = 31 * result + (this.from != null ? this.from.hashCode() : 0);
        result = 31 * result + (this.channelId != null ? this.channelId.hashCode() : 0);
        result = 31 * result + this.extensions.hashCode();
        result = 31 * result + this.properties.hashCode();
        result = 31 * result + (this.error != null ? this.error.hashCode() : 0);
        return result;
    }

    /**
     * Restores to, from, channel id, packet id, extensions and error from the keys toBundle
     * writes. Namespace keeps its default, and description and tag stay null.
     */
    public Packet(Bundle bundle) {
        this.to = bundle.getString("ext_to");
        this.from = bundle.getString("ext_from");
        this.channelId = bundle.getString("ext_chid");
        this.packetId = bundle.getString("ext_pkt_id");
        Parcelable[] packetExtensionParcelable = bundle.getParcelableArray("ext_exts");
        if (packetExtensionParcelable != null) {
            // A fresh list replaces the default one only when the array is present. Entries for
            // which PacketExtension.fromBundle returns null are dropped.
            this.extensions = new CopyOnWriteArrayList<>();

            for (Parcelable anExtensionParcelable : packetExtensionParcelable) {
                PacketExtension packetExtension = PacketExtension.fromBundle((Bundle) anExtensionParcelable);
                if (packetExtension != null) {
                    this.extensions.add(packetExtension);
                }
            }
        }

        Bundle errorBundle = bundle.getBundle("ext_ERROR");
        if (errorBundle != null) {
            this.error = new StanzaError(errorBundle);
        }

    }
}
