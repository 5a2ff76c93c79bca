/*
 * Holds an immutable key and value pair whose equality and hash depend only on the key, so entries
 * with the same key but different values count as duplicates.
 */
package platform.cston.httplib.bean;

/**
 * 键值对，相等性只比较键
 */
public class PariKeyValue {
  public final String key;
  public final Object value;

  public PariKeyValue(String key, Object value) {
    this.key = key;
    this.value = value;
  }

  public final String valueText() {
    return value == null ? null : value.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    PariKeyValue e = (PariKeyValue) o;
    // Null keys match only null keys, and the value is never compared.
    return key == null ? e.key == null : key.equals(e.key);
  }

  @Override
  public int hashCode() {
    return key != null ? key.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "PariKeyValue{" +
        "key='" + key + '\'' +
        ", value=" + value +
        '}';
  }
}
