/*
 * Each call builds a new local stub holding the given value, which the stub keeps in a final
 * field.
 */
package wrapper;

/**
 * Wraps an object (null included) so it can be passed through a binder call.
 */
public final class ObjectWrapperFactory {
    private ObjectWrapperFactory() {
    }

    public static ObjectWrapper wrap(Object value) {
        return new Wrapped(value);
    }

    private static final class Wrapped extends ObjectWrapper.Stub {
        private final Object value;

        Wrapped(Object value) {
            this.value = value;
        }
    }
}
