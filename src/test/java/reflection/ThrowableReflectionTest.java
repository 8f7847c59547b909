/*
 * Checks that invoking ThrowableReflection.addSuppressedMethod on an exception attaches the given
 * throwable, so getSuppressed returns exactly that one instance.
 */
package reflection;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ThrowableReflectionTest {
    @Test
    public void addSuppressedMethodAddsASuppressedThrowable() throws Exception {
        Exception primary = new Exception("primary");
        IllegalStateException suppressed = new IllegalStateException("while closing");
        ThrowableReflection.addSuppressedMethod.invoke(primary, suppressed);
        assertArrayEquals(new Throwable[] {suppressed}, primary.getSuppressed());
    }
}
