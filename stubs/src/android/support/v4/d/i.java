// Stand-in for the support library's small array map, which no registry serves here: the members
// zze calls, handed on to the platform ArrayMap.
package android.support.v4.d;

import android.util.ArrayMap;

public class i<K, V> {
    private final ArrayMap<K, V> map;

    public i() {
        map = new ArrayMap<K, V>();
    }

    public i(int capacity) {
        map = new ArrayMap<K, V>(capacity);
    }

    public int size() {
        return map.size();
    }

    /** valueAt */
    public V c(int index) {
        return map.valueAt(index);
    }

    /** removeAt */
    public V d(int index) {
        return map.removeAt(index);
    }

    public V put(K key, V value) {
        return map.put(key, value);
    }

    public V remove(Object key) {
        return map.remove(key);
    }
}
