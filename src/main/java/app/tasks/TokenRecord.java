/*
 * Plain holder for a token and its timestamp, with retry count and state fields; a new record
 * starts with state 1 and zero retries.
 */
package app.tasks;

public class TokenRecord {
    public long timestamp;
    public String token;
    public int retries;
    public int state;

    public TokenRecord() {
        state = 1;
        retries = 0;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
