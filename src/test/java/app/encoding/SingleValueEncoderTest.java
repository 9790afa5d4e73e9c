/*
 * Checks that the encoder hands one value per reset to its FieldWriter, and rejects a second add
 * until reset is called again.
 */
package app.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class SingleValueEncoderTest {

    @Test
    public void refusesASecondValueUntilReset() throws Exception {
        List<Object> written = new ArrayList<>();
        // A dynamic proxy stands in for FieldWriter: every call it gets, whatever the method,
        // records its second argument, which the test then compares as the values written.
        FieldWriter writer = (FieldWriter) Proxy.newProxyInstance(FieldWriter.class.getClassLoader(),
                new Class<?>[] {FieldWriter.class}, (proxy, method, args) -> {
                    written.add(args[1]);
                    return null;
                });
        SingleValueEncoder encoder = new SingleValueEncoder(writer);
        FieldDescriptor field = FieldDescriptor.of("f");
        encoder.reset(field, false);
        encoder.add("a");
        // The rejected 1 never reaches the writer, so the recorded list holds only "a" and true.
        assertThrows(EncodingException.class, () -> encoder.add(1));
        encoder.reset(field, false);
        encoder.add(true);
        assertEquals(Arrays.asList("a", true), written);
    }
}
