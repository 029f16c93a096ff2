package unnamed;

/**
 * Reads the protobuf wire format from a byte array. Truncated or malformed input throws
 * IllegalStateException.
 */
public final class ProtoReader {

    public final byte[] buffer;
    public int position;

    public ProtoReader(byte[] buffer) {
        this.buffer = buffer;
    }

    /** Reads a tag; 0 at the end of the input. */
    public int readTag() {
        if (position == buffer.length) {
            return 0;
        }
        int tag = (int) readVarint();
        if (tag >>> 3 == 0) {
            throw new IllegalStateException("invalid tag " + tag);
        }
        return tag;
    }

    /** Reads a bool. */
    public boolean readBool() {
        return readVarint() != 0;
    }

    /** Reads an int32; negative values arrive as ten bytes. */
    public int readInt32() {
        return (int) readVarint();
    }

    public long readVarint() {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalStateException("malformed varint");
    }

    public byte readByte() {
        if (position == buffer.length) {
            throw new IllegalStateException("truncated message");
        }
        return buffer[position++];
    }

    public void skip(int count) {
        if (count < 0 || count > buffer.length - position) {
            throw new IllegalStateException("truncated message");
        }
        position += count;
    }

    /** Skips one field by its wire type; false for an end-group tag. */
    public boolean skipField(int tag) {
        switch (tag & 7) {
            case 0:
                readVarint();
                return true;
            case 1:
                skip(8);
                return true;
            case 2:
                skip(readInt32());
                return true;
            case 3:
                int inner;
                while ((inner = readTag()) != 0 && skipField(inner)) {
                }
                if (inner != ((tag >>> 3) << 3 | 4)) {
                    throw new IllegalStateException("unterminated group");
                }
                return true;
            case 4:
                return false;
            case 5:
                skip(4);
                return true;
            default:
                throw new IllegalStateException("invalid wire type " + (tag & 7));
        }
    }
}
