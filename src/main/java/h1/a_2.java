/*
 * Implements java.util.Map on top of g_2, serving the entry, key and value views from one f_2
 * instance that o builds on first call and keeps in field i. The anonymous f_2 answers each of its
 * callbacks by forwarding to a method or field of this map, so the views and the map work from the
 * same state.
 */
package h1;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Map over the parent's key/value arrays; key, value and entry views are created on first use.
 */
public class a_2<K, V> extends g_2<K, V> implements java.util.Map<K, V> {

    /**
     * Null until o first runs; o then fills it once and entrySet, keySet and values reuse the same
     * instance.
     */
    public f_2<K, V> i;

    public a_2() {
        super();
    }

    public a_2(int capacity) {
        super(capacity);
    }

    public a_2(g_2 map) {
        super(map);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return o().l();
    }

    @Override
    public Set<K> keySet() {
        return o().m();
    }

    @NonNull
    public final f_2<K, V> o() {
        if (i == null) {
            i = new f_2<K, V>() {
                @Override
                public int e(Object key) {
                    return a_2.this.g(key);
                }

                @Override
                public int f(Object value) {
                    return a_2.this.i(value);
                }

                // Index 3 with type 0 reads b[6], and index 3 with type 1 reads b[7].
                @Override
                public Object b(int index, int type) {
                    // keys and values are interleaved in the backing array
                    return a_2.this.b[(index << 1) + type];
                }

                @Override
                public Map<K, V> c() {
                    return a_2.this;
                }

                @Override
                public int d() {
                    return a_2.this.c;
                }

                @Override
                public void g(K key, V value) {
                    a_2.this.put(key, value);
                }

                @Override
                public void h(int i) {
                    a_2.this.l(i);
                }

                @Override
                public V i(int index, V value) {
                    return a_2.this.m(index, value);
                }

                @Override
                public void a() {
                    a_2.this.clear();
                }
            };
        }
        return i;
    }

    public boolean p(@NonNull Collection<?> collection) {
        return f_2.p(this, collection);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        // Calls c once before the loop with field c plus m.size(); for example, 4 here and 3 in m
        // give c(7). Each put then runs on its own, so keys already present overwrite their
        // values.
        c(c + m.size());
        for (Entry<? extends K, ? extends V> entry : m.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Collection<V> values() {
        return o().n();
    }

}
