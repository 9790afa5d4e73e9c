package app.encoding;

import U2.g_2;

import java.io.IOException;

/**
 * Enforces that only a single value is written.
 */
class SingleValueEncoder implements g_2 {

    private final FieldWriter writer;
    private U2.c_2 context;
    private boolean encoded;
    private boolean skipNull;

    SingleValueEncoder(FieldWriter writer) {
        this.encoded = false;
        this.skipNull = false;
        this.writer = writer;
    }

    /**
     * A second write before reset() throws, so each context receives exactly one value.
     */
    private void ensureSingleValue() {
        if (encoded) {
            throw new U2.b_2("Cannot encode a second value in the ValueEncoderContext");
        }
        encoded = true;
    }

    /**
     * Clears the written flag so this encoder can be reused for the next field.
     */
    void reset(U2.c_2 context, boolean skipNull) {
        this.encoded = false;
        this.context = context;
        this.skipNull = skipNull;
    }

    @Override
    public g_2 d(String s) throws IOException {
        ensureSingleValue();
        writer.writeString(context, s, skipNull);
        return this;
    }

    @Override
    public g_2 e(boolean b) throws IOException {
        ensureSingleValue();
        writer.writeBoolean(context, b, skipNull);
        return this;
    }
}
