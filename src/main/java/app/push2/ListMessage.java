/*
 * Holds four optional scalar fields and a repeated list of strings, and encodes them in a tagged
 * wire format, using ProtoReader to parse and ProtoWriter to measure and write. Presence flags
 * decide which scalars are written, while every list item is written as its own field 5 entry.
 * parseFrom builds a fresh instance and merges input into it, and the computed size is cached for
 * getCachedSize.
 */
package app.push2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListMessage extends ProtoMessageLite {
    private boolean hasId;
    private boolean hasFlag;
    private boolean hasCount;
    private boolean hasTag;
    private int id = 0;
    private boolean flag = false;
    private int count = 0;
    private boolean tag = false;
    /**
     * Starts as the shared immutable empty list, so no list is allocated for messages without
     * items; addItem replaces it with an ArrayList before the first add.
     */
    private List<String> items = Collections.emptyList();
    private int cachedSize = -1;

    @Override
    public ListMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            switch (tag) {
                case 8:
                    // Field 1 is read and written as an unsigned 32-bit varint, unlike the signed
                    // count in field 3.
                    setId(input.readUInt32());
                    break;
                case 16:
                    setFlag(input.readBool());
                    break;
                case 24:
                    setCount(input.readInt32());
                    break;
                case 32:
                    setTag(input.readBool());
                    break;
                // Tag 42 is field 5 with wire type 2; each occurrence appends one string, so
                // repeated entries accumulate rather than overwrite.
                case 42:
                    addItem(input.readString());
                    break;
                default:
                    if (skipField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasId()) {
            size = 0 + ProtoWriter.computeUInt32Size(1, getId());
        }
        if (hasFlag()) {
            size += ProtoWriter.computeBoolSize(2, getFlag());
        }
        if (hasCount()) {
            size += ProtoWriter.computeInt32Size(3, getCount());
        }
        if (hasTag()) {
            size += ProtoWriter.computeBoolSize(4, getTag());
        }
        // Items have no presence flag. Each adds its length prefix plus its bytes, so "ab" adds 3,
        // and the next step adds one tag byte per item because tag 42 fits in a single byte,
        // making "ab" cost 4 in total.
        int dataSize = 0;
        for (String item : getItems()) {
            dataSize += ProtoWriter.computeStringSizeNoTag(item);
        }
        // one tag byte per repeated item
        this.cachedSize = size + dataSize + (getItems().size() * 1);
        return this.cachedSize;
    }

    @Override
    public int getCachedSize() {
        if (this.cachedSize < 0) {
            getSerializedSize();
        }
        return this.cachedSize;
    }

    @Override
    public void writeTo(ProtoWriter output) throws IOException {
        if (hasId()) {
            output.writeUInt32(1, getId());
        }
        if (hasFlag()) {
            output.writeBool(2, getFlag());
        }
        if (hasCount()) {
            output.writeInt32(3, getCount());
        }
        if (hasTag()) {
            output.writeBool(4, getTag());
        }
        for (String item : getItems()) {
            output.writeString(5, item);
        }
    }

    /**
     * Returns the live list, which is the immutable empty list until the first addItem call, so
     * items must be added through addItem rather than through this list.
     */
    public List<String> getItems() {
        return this.items;
    }

    public ListMessage setId(int value) {
        this.hasId = true;
        this.id = value;
        return this;
    }

    public ListMessage addItem(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Swapping in a new ArrayList while the list is empty lets the first add work despite the
        // immutable initial list; an already-empty ArrayList is simply replaced.
        if (this.items.isEmpty()) {
            this.items = new ArrayList();
        }
        this.items.add(value);
        return this;
    }

    public ListMessage setFlag(boolean value) {
        this.hasFlag = true;
        this.flag = value;
        return this;
    }

    public ListMessage setCount(int value) {
        this.hasCount = true;
        this.count = value;
        return this;
    }

    public ListMessage setTag(boolean value) {
        this.hasTag = true;
        this.tag = value;
        return this;
    }

    /**
     * Decodes a whole byte array into a new message through the inherited byte-array mergeFrom,
     * whose result is cast back to ListMessage.
     */
    public static ListMessage parseFrom(byte[] data) {
        return (ListMessage) new ListMessage().mergeFrom(data);
    }

    public static ListMessage parseFrom(ProtoReader input) {
        return new ListMessage().mergeFrom(input);
    }

    public boolean hasId() {
        return this.hasId;
    }

    public boolean hasCount() {
        return this.hasCount;
    }

    public boolean hasFlag() {
        return this.hasFlag;
    }

    public boolean hasTag() {
        return this.hasTag;
    }

    public int getId() {
        return this.id;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public int getCount() {
        return this.count;
    }

    public boolean getTag() {
        return this.tag;
    }

    public int getItemCount() {
        return this.items.size();
    }
}
