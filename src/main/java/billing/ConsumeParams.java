package billing;

/**
 * Immutable holder for one purchase token. Instances come only from Builder.build().
 */
public final class ConsumeParams {

    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Returns a new builder for {@link ConsumeParams}.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builder for {@link ConsumeParams}.
     */
    public static final class Builder {

        private String purchaseToken;

        private Builder() {
        }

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
         * Builds {@link ConsumeParams} instance.
         */
        public ConsumeParams build() {
            // Only null is rejected. An empty token passes through.
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            // Each build returns a new instance, so one builder can produce several.
            ConsumeParams consumeParams = new ConsumeParams();
            consumeParams.purchaseToken = purchaseToken;
            return consumeParams;
        }
    }

    private ConsumeParams() {
    }
}
