package app.push2;

import java.io.IOException;

/**
 * A message with one string field (number 1): the id of the client, which its handshake and
 * its pings carry, or the token of a channel bind.
 */
public final class IdMessage extends ProtoMessageLite {
    private boolean hasId;
    private String id = "";
    private int cachedSize = -1;

    public IdMessage setId(String value) {
        this.hasId = true;
        this.id = value;
        return this;
    }

    public String getId() {
        return this.id;
    }

    @Override
    public IdMessage mergeFrom(ProtoReader input) {
        while (true) {
            // 10 = 1 << 3 | 2; a tag of 0 ends the input
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            } else if (tag == 10) {
                setId(input.readString());
            } else if (!skipField(input, tag)) {
                return this;
            }
        }
    }

    @Override
    public int getSerializedSize() {
        this.cachedSize = this.hasId ? ProtoWriter.computeStringSize(1, this.id) : 0;
        return this.cachedSize;
    }

    @Override
    public int getCachedSize() {
        return this.cachedSize < 0 ? getSerializedSize() : this.cachedSize;
    }

    @Override
    public void writeTo(ProtoWriter output) throws IOException {
        if (this.hasId) {
            output.writeString(1, this.id);
        }
    }
}
