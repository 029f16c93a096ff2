/*
 * Checks FlagsMessage over the protobuf wire format. The tests write into a buffer of
 * getSerializedSize() bytes and parse the result back. They also check skipping unknown fields of
 * every wire type, stopping at an end-group tag and rejecting a truncated varint. bytes() asserts
 * that the writer filled the buffer exactly, so the computed size and the written output agree.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FlagsMessageTest {

    private static byte[] bytes(FlagsMessage message) throws Exception {
        byte[] buffer = new byte[message.getSerializedSize()];
        ProtoWriter output = new ProtoWriter(buffer);
        message.writeTo(output);
        assertEquals(buffer.length, output.position);
        return buffer;
    }

    @Test
    public void roundTripKeepsSetFieldsOnly() throws Exception {
        FlagsMessage message = new FlagsMessage().setEnabled(true).setCount(-2).setOffset(0);
        byte[] data = bytes(message);
        // bool 2 bytes, negative int32 1 + 10 bytes, offset set to its default 2 bytes
        assertEquals(15, data.length);

        FlagsMessage parsed = FlagsMessage.parseFrom(data);
        assertTrue(parsed.hasEnabled() && parsed.getEnabled());
        assertEquals(-2, parsed.getCount());
        assertTrue(parsed.hasOffset());
        assertEquals(0, parsed.getOffset());
        assertFalse(parsed.hasSize());
        assertArrayEquals(data, bytes(parsed));
    }

    @Test
    public void unknownFieldsOfEachWireTypeAreSkipped() {
        // Tags are field number * 8 + wire type: 16 is field 2 varint (0x96 1 = 150), 49 field 6
        // fixed64, 58 field 7 of length 2, 67 and 68 start and end group 8, 77 field 9 fixed32,
        // and 32 field 4 varint.
        byte[] data = {
                16, (byte) 0x96, 1,          // field 2, varint
                49, 1, 2, 3, 4, 5, 6, 7, 8,  // field 6, fixed64
                58, 2, 'h', 'i',             // field 7, length-delimited
                67, 8, 1, 68,                // field 8, group holding field 1
                77, 1, 2, 3, 4,              // field 9, fixed32
                32, 7};                      // field 4 = 7
        FlagsMessage parsed = FlagsMessage.parseFrom(data);
        assertEquals(7, parsed.getSize());
        assertFalse(parsed.hasEnabled() || parsed.hasCount() || parsed.hasOffset());

        // an end-group tag stops the parse; what follows is not read
        assertFalse(FlagsMessage.parseFrom(new byte[] {12, 32, 7}).hasSize());
    }

    @Test(expected = IllegalStateException.class)
    public void truncatedInputThrows() {
        // Tag 24 (field 3, varint) is followed by 0x80, whose continuation bit asks for a byte
        // that is not there.
        FlagsMessage.parseFrom(new byte[] {24, (byte) 0x80});
    }
}
