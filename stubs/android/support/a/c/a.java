// Stand-in for a support-library collection (an array-backed map, android.support.a.c.a, under a
// name no served package has). It hands on to android.util.ArrayMap, which is final.
package android.support.a.c;

import android.util.ArrayMap;

import java.util.AbstractMap;
import java.util.Set;

public class a extends AbstractMap {
	private final ArrayMap map;

	public a(int capacity) {
		map = new ArrayMap(capacity);
	}

	@Override
	public Object put(Object key, Object value) {
		return map.put(key, value);
	}

	@Override
	public Object get(Object key) {
		return map.get(key);
	}

	@Override
	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	@Override
	public int size() {
		return map.size();
	}

	@Override
	public Set entrySet() {
		return map.entrySet();
	}
}
