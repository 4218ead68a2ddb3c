// Stand-in for a support-library collection (an array-backed set, android.support.a.c.c, under a
// name no served package has). It hands on to android.util.ArraySet, which is final.
package android.support.a.c;

import android.util.ArraySet;

import java.util.AbstractSet;
import java.util.Iterator;

public class c extends AbstractSet {
	private final ArraySet set;

	public c(int capacity) {
		set = new ArraySet(capacity);
	}

	@Override
	public boolean add(Object o) {
		return set.add(o);
	}

	@Override
	public boolean contains(Object o) {
		return set.contains(o);
	}

	@Override
	public int size() {
		return set.size();
	}

	@Override
	public Iterator iterator() {
		return set.iterator();
	}
}
