package billing;

/**
 * Immutable holder for one purchase token. Instances come only from Builder.build().
 */
public final class AcknowledgeParams {

    private String purchaseToken;

    /**
     * Returns a new builder for {@link AcknowledgeParams}.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Builder for {@link AcknowledgeParams}.
     */
    public static final class Builder {
        private Builder() {
        }

        private String purchaseToken;

        /**
         * Sets the purchase's token.
         *
         * @param purchaseToken Purchase token.
         */
        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Creates an instance of {@link AcknowledgeParams}.
         */
        public AcknowledgeParams build() {
            // Only null is rejected. An empty token is accepted.
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            // Each build creates a new instance, so the builder can be reused.
            AcknowledgeParams acknowledgeParams = new AcknowledgeParams();
            acknowledgeParams.purchaseToken = purchaseToken;
            return acknowledgeParams;
        }
    }

    private AcknowledgeParams() {
    }
}
