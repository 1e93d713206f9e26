package billing;

/**
 * Has no state. newBuilder().build() always returns a new, empty instance.
 */
public final class BillingConfig {

    /**
     * Builder for {@link BillingConfig}.
     */
    public static final class Builder {

        /**
         * Builds {@link BillingConfig} instance.
         */
        public BillingConfig build() {
            return new BillingConfig();
        }

        private Builder() {
        }
    }

    /**
     * Returns a new builder for {@link BillingConfig}.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    private BillingConfig() {
    }
}
