package billing;

/**
 * Immutable. The product type is final and taken from the builder.
 */
public final class ProductTypeParams {

    private final String productType;

    public static class Builder {

        private String productType;

        private Builder() {
        }

        /**
         * Sets the product type.
         *
         * @param productType Product type.
         * @return - itself
         */
        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * Builds {@link ProductTypeParams} instance.
         */
        public ProductTypeParams build() {
            // Only null is rejected. Any other string is accepted, including an empty one.
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            return new ProductTypeParams(this);
        }
    }

    /**
     * Returns a new builder for {@link ProductTypeParams}.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public final String getProductType() {
        return this.productType;
    }

    /**
     * Reads the builder's value at build time, so later setter calls on that builder leave this
     * instance unchanged.
     */
    private ProductTypeParams(Builder builder) {
        this.productType = builder.productType;
    }
}
