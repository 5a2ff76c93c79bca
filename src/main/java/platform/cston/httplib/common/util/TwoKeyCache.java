package platform.cston.httplib.common.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 双键缓存
 */
public final class TwoKeyCache<K1, K2, V> {

  private final ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>> store =
      new ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>>();

  /**
   * 添加值，任一键为 null 时忽略
   *
   * @param key1 第一层键
   * @param key2 第二层键
   * @param val 值
   */
  public final synchronized void put(K1 key1, K2 key2, V val) {
    // ConcurrentHashMap rejects null keys, so a null key on either level is skipped instead of
    // throwing. val must be non-null, since the inner map rejects null values.
    if (key1 == null || key2 == null) {
      return;
    }
    if (store.containsKey(key1)) {
      ConcurrentHashMap<K2, V> lessonParamMap = store.get(key1);
      if (lessonParamMap != null) {
        lessonParamMap.put(key2, val);
      } else {
        lessonParamMap = new ConcurrentHashMap<K2, V>();
        lessonParamMap.put(key2, val);
        store.put(key1, lessonParamMap);
      }
    } else {
      ConcurrentHashMap<K2, V> lessonParamMap = new ConcurrentHashMap<K2, V>();
      lessonParamMap.put(key2, val);
      store.put(key1, lessonParamMap);
    }
  }

  /**
   * 获取第一层键对应的映射
   *
   * @param term 第一层键
   */
  public final ConcurrentHashMap<K2, V> get(K1 term) {
    // Returns the stored inner map itself, or null when key1 has no entries.
    return store.get(term);
  }

  /**
   * 移除值，第二层映射为空时一并移除第一层键
   */
  public final synchronized void remove(K1 term, K2 lesson) {
    ConcurrentHashMap<K2, V> lessonParamMap = store.get(term);
    if (lessonParamMap != null) {
      lessonParamMap.remove(lesson);
    }
    // key1 is removed when it had no map or when this removal emptied its map.
    if (lessonParamMap == null || lessonParamMap.isEmpty()) {
      store.remove(term);
    }
  }
}
