package app.valnotix;

import java.io.Serializable;

/**
 * Serializable pair; the key is set only by the constructor and the value stays null until
 * setValue.
 */
public class ReportRecord implements Serializable {

  private String key;
  private String value;

  /**
   * Creates a record for the given key.
   *
   * @param key the record key
   */
  public ReportRecord(String key) {
    this.key = key;
  }

  /**
   * Returns the key associated with this record.
   *
   * @return the record key
   */
  public String getKey() {
    return key;
  }

  /**
   * Sets the value stored in this record.
   *
   * @param value the value to store
   */
  public void setValue(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

}
