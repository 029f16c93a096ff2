/*
 * Holds a message of four optional fields, one boolean and three 32-bit integers, that is read
 * from and written to a tagged binary stream. Each field pairs a value with a set-flag. The
 * setters raise the flag, and mergeFrom calls them as matching tags arrive. writeTo and
 * computeSerializedSize emit only fields whose flag is up, and getSerializedSize reuses the size
 * last stored in cachedSize.
 */
package unnamed;

import java.io.IOException;

public final class FlagsMessage extends BaseMessage {

    public FlagsMessage() {
    }

    /**
     * Builds an empty message and fills it through the byte-array mergeFrom inherited from
     * BaseMessage; fields absent from data keep their defaults and unset flags.
     */
    public static FlagsMessage parseFrom(byte[] data) {
        FlagsMessage message = new FlagsMessage();
        message.mergeFrom(data);
        return message;
    }

    // field number 1
    public boolean enabled = false;
    /**
     * Raised only by setEnabled; assigning the public enabled field directly leaves it false, so
     * writeTo and the size computation skip that value.
     */
    public boolean enabledSet;

    public boolean hasEnabled() {
        return enabledSet;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public FlagsMessage setEnabled(boolean enabled) {
        this.enabledSet = true;
        this.enabled = enabled;
        return this;
    }

    // field number 3
    public int count = 0;
    public boolean countSet;

    public boolean hasCount() {
        return countSet;
    }

    public int getCount() {
        return count;
    }

    public FlagsMessage setCount(int count) {
        this.countSet = true;
        this.count = count;
        return this;
    }

    // field number 4
    public int size = 0;
    public boolean sizeSet;

    public boolean hasSize() {
        return sizeSet;
    }

    public int getSize() {
        return size;
    }

    public FlagsMessage setSize(int size) {
        this.sizeSet = true;
        this.size = size;
        return this;
    }

    // field number 5
    public int offset = 0;
    public boolean offsetSet;

    public boolean hasOffset() {
        return offsetSet;
    }

    public int getOffset() {
        return offset;
    }

    public FlagsMessage setOffset(int offset) {
        this.offsetSet = true;
        this.offset = offset;
        return this;
    }

    @Override
    public FlagsMessage mergeFrom(ProtoReader input) {
        int tag;
        // Tags are (field number << 3) | wire type, and all four fields are varints with wire type
        // 0, so field 3 arrives as 24. The loop ends when readTag yields 0.
        while ((tag = input.readTag()) != 0) {
            if (tag == 8) {// 1 << 3
                setEnabled(input.readBool());
            } else if (tag == 24) {// 3 << 3
                setCount(input.readInt32());
            } else if (tag == 32) {// 4 << 3
                setSize(input.readInt32());
            } else if (tag == 40) {// 5 << 3
                setOffset(input.readInt32());
            } else {
                // unknown field; stop when the input can't be consumed further
                if (!parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
        return this;
    }

    @Override
    public void writeTo(ProtoWriter output) throws IOException {
        // Fields are written in ascending field number and only when their flag is set, so a field
        // explicitly set to false or 0 is still written while an untouched one is omitted.
        if (hasEnabled()) {
            output.writeBool(1, getEnabled());
        }
        if (hasCount()) {
            output.writeInt32(3, getCount());
        }
        if (hasSize()) {
            output.writeInt32(4, getSize());
        }
        if (hasOffset()) {
            output.writeInt32(5, getOffset());
        }
    }

    /**
     * -1 means computeSerializedSize has not run yet; the setters never reset it, so
     * getSerializedSize returns the size from the most recent computeSerializedSize call.
     */
    public int cachedSize = -1;

    @Override
    public int getSerializedSize() {
        if (cachedSize < 0) {
            computeSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public int computeSerializedSize() {
        int size = 0;
        if (hasEnabled()) {
            size += ProtoWriter.computeBoolSize(1, getEnabled());
        }
        if (hasCount()) {
            size += ProtoWriter.computeInt32Size(3, getCount());
        }
        if (hasSize()) {
            size += ProtoWriter.computeInt32Size(4, getSize());
        }
        if (hasOffset()) {
            size += ProtoWriter.computeInt32Size(5, getOffset());
        }
        cachedSize = size;
        return size;
    }
}
