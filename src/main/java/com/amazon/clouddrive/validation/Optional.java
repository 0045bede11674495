package com.amazon.clouddrive.validation;

/**
 * Only the nested subclasses can exist, because the constructor is package-private and both
 * subclasses are private.
 */
public abstract class Optional<T> {

    /**
     * A single shared absent instance, returned for every type through an unchecked raw type.
     */
    private static final Optional ABSENT = new AbsentOptional();

    private final boolean present;

    Optional(boolean present) {
        this.present = present;
    }

    public final boolean isPresent() {
        return present;
    }

    public abstract T get();

    /**
     * Returns an {@link Optional} representing an <em>absent</em> value that isn't present.
     */
    public static <V> Optional<V> absent() {
        // Always returns the same instance, so absent values can be compared with ==.
        return ABSENT;
    }

    /**
     * Returns an {@link Optional} representing a <em>present</em> value. If <code>value</code> is <code>null</code>,
     * then an absent {@link Optional} is returned.
     *
     * @param value
     *            The present value to use for the {@link Optional}.
     * @return An {@link Optional} with a present value.
     */
    public static <V> Optional<V> of(V value) {
        // Passing null yields absent rather than throwing. Because of this, a present Optional
        // never holds null when created through this method.
        return value == null ? Optional.<V> absent() : new PresentOptional<V>(value);
    }

    private static final class AbsentOptional extends Optional<Object> {
        private AbsentOptional() {
            super(false);
        }

        @Override
        public Object get() {
            // Absent get() returns null instead of throwing, so callers must check isPresent()
            // first.
            return null;
        }
    }

    private static final class PresentOptional<V> extends Optional<V> {

        private final V value;

        private PresentOptional(V value) {
            super(true);
            this.value = value;
        }

        @Override
        public V get() {
            return value;
        }

        @SuppressWarnings("all")
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;

            if ((obj == null) || (getClass() != obj.getClass())) {
                return false;
            } else {
                final PresentOptional<?> presentOptional = (PresentOptional<?>) obj;
                // Compares the held values with equals(). Two present Optionals holding equal
                // values are equal even when they are different instances.
                return this.value != null ? this.value.equals(presentOptional.value) : presentOptional.value == null;
            }
        }

        @SuppressWarnings("all")
        @Override
        public int hashCode() {
            // Kept consistent with equals(): a null value hashes to 0.
            return value != null ? value.hashCode() : 0;
        }
    }

}
