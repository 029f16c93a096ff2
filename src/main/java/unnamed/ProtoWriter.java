package unnamed;

import java.io.IOException;

/**
 * Writes the protobuf wire format into a byte array; the static methods give the sizes.
 */
public final class ProtoWriter {

    public final byte[] buffer;
    public int position;

    public ProtoWriter(byte[] buffer) {
        this.buffer = buffer;
    }

    /** Writes a bool field. */
    public void writeBool(int field, boolean value) throws IOException {
        writeVarint(field << 3);
        writeVarint(value ? 1 : 0);
    }

    /** Writes an int32 field; a negative value is sign-extended to ten bytes. */
    public void writeInt32(int field, int value) throws IOException {
        writeVarint(field << 3);
        writeVarint(value);
    }

    public void writeVarint(long value) throws IOException {
        do {
            if (position == buffer.length) {
                throw new IOException("out of space");
            }
            byte b = (byte) (value & 0x7F);
            value >>>= 7;
            buffer[position++] = value == 0 ? b : (byte) (b | 0x80);
        } while (value != 0);
    }

    /** Size of a bool field. */
    public static int computeBoolSize(int field, boolean value) {
        return varintSize(field << 3) + 1;
    }

    /** Size of an int32 field. */
    public static int computeInt32Size(int field, int value) {
        return varintSize(field << 3) + varintSize(value);
    }

    public static int varintSize(long value) {
        int size = 1;
        while ((value >>>= 7) != 0) {
            size++;
        }
        return size;
    }
}
