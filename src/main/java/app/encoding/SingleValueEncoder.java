/*
 * Lets a value encoder write exactly one string, boolean, number or byte-array value for a field
 * by forwarding it to a FieldWriter. The reset method supplies the field descriptor and skipNull
 * flag and clears the used flag. Each add call then marks the context used and passes the value,
 * descriptor and flag to the matching FieldWriter method. A second add before the next reset
 * throws EncodingException.
 */
package app.encoding;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * Enforces that only a single value is written.
 */
class SingleValueEncoder implements ValueEncoderContext {

    private final FieldWriter writer;
    private FieldDescriptor context;
    /**
     * True once an add call has run since the last reset; the constructor and reset start it at
     * false.
     */
    private boolean encoded;
    private boolean skipNull;

    SingleValueEncoder(FieldWriter writer) {
        this.encoded = false;
        this.skipNull = false;
        this.writer = writer;
    }

    /**
     * The flag is set before the writer runs, so even a failed write leaves the context used until
     * the next reset.
     */
    private void ensureSingleValue() {
        if (encoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        encoded = true;
    }

    /**
     * Until the first reset, context is null and is passed as null to the writer.
     */
    void reset(FieldDescriptor context, boolean skipNull) {
        this.encoded = false;
        this.context = context;
        this.skipNull = skipNull;
    }

    @Override
    public ValueEncoderContext add(String s) throws IOException {
        ensureSingleValue();
        writer.writeString(context, s, skipNull);
        return this;
    }

    @Override
    public ValueEncoderContext add(boolean b) throws IOException {
        ensureSingleValue();
        writer.writeBoolean(context, b, skipNull);
        return this;
    }

    @Override
    public ValueEncoderContext add(float f) throws IOException {
        ensureSingleValue();
        writer.writeFloat(context, f, skipNull);
        return this;
    }

    @Override
    public ValueEncoderContext add(double d) throws IOException {
        ensureSingleValue();
        writer.writeDouble(context, d, skipNull);
        return this;
    }

    @Override
    public ValueEncoderContext add(int i) throws IOException {
        ensureSingleValue();
        writer.writeInt(context, i, skipNull);
        return this;
    }

    @Override
    public ValueEncoderContext add(long l) throws IOException {
        ensureSingleValue();
        writer.writeLong(context, l, skipNull);
        return this;
    }

    @Override
    public ValueEncoderContext add(byte[] bytes) throws IOException {
        ensureSingleValue();
        writer.writeBytes(context, bytes, skipNull);
        return this;
    }
}
