/*
 * Orders PariKeyValue entries by key in String natural order; both arguments must be PariKeyValue
 * with non-null keys.
 */
package platform.cston.httplib.common.util;

import java.util.Comparator;

import platform.cston.httplib.bean.PariKeyValue;

/**
 * 接口参数按键排序
 */
final class KeyComparator implements Comparator {

  @Override
  public final int compare(Object a, Object b) {
    PariKeyValue a1 = (PariKeyValue) a;
    PariKeyValue b1 = (PariKeyValue) b;
    return a1.key.compareTo(b1.key);
  }
}
