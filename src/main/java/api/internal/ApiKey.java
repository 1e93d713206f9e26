/*
 * An immutable key that identifies an API client by its Api, options and name, meant for use in
 * hash-based collections. Equality compares those three fields, and the hash is built from the
 * same three, so equal keys hash alike.
 */
package api.internal;

import app.api.Api;

import common.Objects;

public final class ApiKey<O extends Api.ApiOptions> {
    private final String name;
    private final Api<O> api;
    private final O options;
    private final int hashValue;

    private ApiKey(Api<O> api, O options, String name) {
        this.api = api;
        this.options = options;
        this.name = name;
        // The hash is computed once; this is valid only because all three fields are final and set
        // just above.
        this.hashValue = Objects.hashCode(api, options, name);
    }

    public static <O extends Api.ApiOptions> ApiKey<O> of(Api<O> api, O options, String name) {
        return new ApiKey<>(api, options, name);
    }

    public final String getApiName() {
        return this.api.getName();
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (other == this) {
            return true;
        } else {
            // The raw-type check means keys with different option types still compare by field
            // values alone.
            if (other instanceof ApiKey) {
                ApiKey otherKey = (ApiKey)other;
                if (Objects.equal(this.api, otherKey.api) && Objects.equal(this.options, otherKey.options) && Objects.equal(this.name, otherKey.name)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.hashValue;
    }
}
