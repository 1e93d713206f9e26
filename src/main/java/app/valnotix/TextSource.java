package app.valnotix;

/**
 * The api host (label) and stat host (summary); reset moves on to the next host.
 */
public interface TextSource {
    void reset();

    String getLabel();

    String getSummary();
}
