/*
 * Inserts a domain into a fixed HTTPS URL template, so transform("abc") yields the template path
 * ending in abc.dnc.
 */
package app.valnotix;

public class UrlProvider implements StringTransform {
    static final String URL_FORMAT;
    static {
        URL_FORMAT = "https://res.openinstall.com/%s.dnc";
    }

    @Override
    public String transform(String domain) {
        return String.format(URL_FORMAT, domain);
    }
}
