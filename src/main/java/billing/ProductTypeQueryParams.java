/*
 * Immutable holder for a product type string, built through its nested Builder: newBuilder gives
 * an empty builder, setProductType stores the value, and build refuses a missing type before
 * copying it into the final field.
 */
package billing;

public final class ProductTypeQueryParams {

    private final String productType;

    public static class Builder {

        private String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public ProductTypeQueryParams build() {
            // Only null is rejected; an empty string passes through unchanged.
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            return new ProductTypeQueryParams(this);
        }
    }

    /**
     * Returns a new builder for {@link ProductTypeQueryParams}.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public final String getProductType() {
        return this.productType;
    }

    private ProductTypeQueryParams(Builder builder) {
        this.productType = builder.productType;
    }
}
