package util;

public final class ObjectUtil {
    private ObjectUtil() {
    }

    /** Whether two objects, either of which may be null, are equal. */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
