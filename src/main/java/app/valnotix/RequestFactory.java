/*
 * AppInitializer variant whose channel config is a new ProviderHolder.
 */
package app.valnotix;

public class RequestFactory extends AppInitializer {

    @Override
    protected ResultBase createChannelConfig() {
        return new ProviderHolder();
    }
}
