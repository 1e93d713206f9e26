package app.valnotix;

import java.util.List;

/**
 * Hands out the device-id sources gathered for the init request.
 */
public interface ProviderFactory {
    List<RequestParams> getProviders();
}
