package app.push2;

/**
 * Marker type: ProviderManager stores instances of classes implementing it as IQ providers.
 */
public interface IQProvider {
}
