/*
 * Declares the typed writes an encoder makes for a single field: String, boolean, float, double,
 * int, long and byte[]. Each takes the field's FieldDescriptor and the skip flag, and each can
 * throw IOException. Being package-private, it can only be implemented inside app.encoding.
 */
package app.encoding;

import com.google.firebase.encoders.FieldDescriptor;

import java.io.IOException;

/**
 * Writes the one value of a field; skipNull is the flag given to SingleValueEncoder.reset.
 */
interface FieldWriter {

    void writeString(FieldDescriptor field, String value, boolean skipNull) throws IOException;

    void writeBoolean(FieldDescriptor field, boolean value, boolean skipNull) throws IOException;

    void writeFloat(FieldDescriptor field, float value, boolean skipNull) throws IOException;

    void writeDouble(FieldDescriptor field, double value, boolean skipNull) throws IOException;

    void writeInt(FieldDescriptor field, int value, boolean skipNull) throws IOException;

    void writeLong(FieldDescriptor field, long value, boolean skipNull) throws IOException;

    void writeBytes(FieldDescriptor field, byte[] value, boolean skipNull) throws IOException;
}
