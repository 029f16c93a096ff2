package unnamed;

import java.io.IOException;

/**
 * Base of the app's protobuf messages: fields are read from a ProtoReader and written to a ProtoWriter.
 */
public abstract class BaseMessage {

    public abstract BaseMessage mergeFrom(ProtoReader input);

    public abstract void writeTo(ProtoWriter output) throws IOException;

    public abstract int getSerializedSize();

    public abstract int computeSerializedSize();

    public BaseMessage mergeFrom(byte[] data) {
        return mergeFrom(new ProtoReader(data));
    }

    /**
     * Skips the field that tag starts; false when the input ends there or at an end-group tag.
     */
    public boolean parseUnknownField(ProtoReader input, int tag) {
        return input.skipField(tag);
    }
}
