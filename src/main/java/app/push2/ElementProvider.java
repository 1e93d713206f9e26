package app.push2;

/**
 * A stanza of the IQ kind; ProviderManager stores subclasses of it as IQ provider classes.
 */
public abstract class ElementProvider extends Packet {
}
