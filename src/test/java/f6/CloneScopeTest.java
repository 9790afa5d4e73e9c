/*
 * Builds a_2 over the built-ins' Any class, then checks that asking it for functions named by
 * a_2.getCloneName() yields exactly one, which is open, protected and returns Any.
 */
package f6;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation;
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;
import org.junit.Test;

public class CloneScopeTest {

    @Test
    public void declaresOneProtectedOpenCloneReturningAny() {
        KotlinBuiltIns builtIns = b_2.Companion.getInstance();
        a_2 scope = new a_2(new LockBasedStorageManager("test"), builtIns.getAny());
        // getContributedFunctions returns a collection; copying it into a list gives the index
        // access used by get(0) below.
        List<SimpleFunctionDescriptor> functions =
                new ArrayList<>(scope.getContributedFunctions(a_2.getCloneName(), NoLookupLocation.FROM_TEST));
        assertEquals(1, functions.size());
        SimpleFunctionDescriptor clone = functions.get(0);
        assertEquals(Modality.OPEN, clone.getModality());
        assertEquals(DescriptorVisibilities.PROTECTED, clone.getVisibility());
        // The expected type comes from the same built-ins instance that supplied the Any class, so
        // both sides come from one set of built-in descriptors.
        assertEquals(builtIns.getAnyType(), clone.getReturnType());
    }
}
