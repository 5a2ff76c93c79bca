/*
 * Caches values under a pair of keys as a map of inner maps, one per first key. put and remove are
 * synchronized on the cache so that creating and pruning inner maps don't interleave, while get
 * reads without the lock. Neither key nor the value may be null, since ConcurrentHashMap rejects
 * null keys and values.
 */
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
    if (key1 == null || key2 == null) {
      return;
    }
    if (store.containsKey(key1)) {
      ConcurrentHashMap<K2, V> innerMap = store.get(key1);
      if (innerMap != null) {
        innerMap.put(key2, val);
      } else {
        innerMap = new ConcurrentHashMap<K2, V>();
        innerMap.put(key2, val);
        store.put(key1, innerMap);
      }
    } else {
      ConcurrentHashMap<K2, V> innerMap = new ConcurrentHashMap<K2, V>();
      innerMap.put(key2, val);
      store.put(key1, innerMap);
    }
  }

  /**
   * 获取第一层键对应的映射
   *
   * @param key1 第一层键
   */
  public final ConcurrentHashMap<K2, V> get(K1 key1) {
    return store.get(key1);
  }

  /**
   * 移除值，第二层映射为空时一并移除第一层键
   */
  public final synchronized void remove(K1 key1, K2 key2) {
    ConcurrentHashMap<K2, V> innerMap = store.get(key1);
    if (innerMap != null) {
      innerMap.remove(key2);
    }
    // Prunes the first-level key once its inner map is empty, so get then returns null rather than
    // an empty map.
    if (innerMap == null || innerMap.isEmpty()) {
      store.remove(key1);
    }
  }
}
