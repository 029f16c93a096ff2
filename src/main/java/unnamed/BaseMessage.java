package unnamed;

import java.io.IOException;

/**
 * Base of the app's protobuf messages: fields are read from a uz0 and written to a v01.
 */
public abstract class BaseMessage {

    public abstract BaseMessage mergeFrom(uz0 input);

    public abstract void writeTo(v01 output) throws IOException;

    public abstract int getSerializedSize();

    public abstract int computeSerializedSize();

    public BaseMessage mergeFrom(byte[] data) {
        return mergeFrom(new uz0(data));
    }

    /**
     * Skips the field that tag starts; false when the input ends there or at an end-group tag.
     */
    public boolean parseUnknownField(uz0 input, int tag) {
        return input.skipField(tag);
    }
}
