package com.google.android.gms.common.c;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Utils related to collections.
 */
public final class c
{
    /**
     * Creates an unmodifiable map of the three given entries.
     */
    public static Map a(Object k1, Object v1,
                        Object k2, Object v2,
                        Object k3, Object v3)
    {
        // Equal keys keep the last value, so the map may hold fewer than three entries.
        Map map = b(3, false);
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        // Callers get a read-only view, and the backing map is not handed out.
        return Collections.unmodifiableMap(map);
    }


    /**
     * Creates an unmodifiable map of the six given entries.
     */
    public static Map a(Object k1, Object v1,
                        Object k2, Object v2,
                        Object k3, Object v3,
                        Object k4, Object v4,
                        Object k5, Object v5,
                        Object k6, Object v6)
    {
        Map map = b(6, false);
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        map.put(k5, v5);
        map.put(k6, v6);
        return Collections.unmodifiableMap(map);
    }

    /**
     * Creates a new set sized for the given capacity.
     */
    private static Set a(int capacity, boolean stableEquals)
    {
        // Above 256 the HashSet has load factor 1, so it does not resize until it holds more than
        // capacity elements. Smaller sizes use android.util.ArraySet.
        return capacity > 256 ?
                             new HashSet(capacity, 1) :
                             new android.util.ArraySet(capacity);
    }

    /**
     * Creates an unmodifiable set of the three given elements.
     */
    public static Set a(Object o1, Object o2, Object o3)
    {
        // Duplicate elements collapse, so the result may hold fewer than three.
        Set set = a(3, false);
        set.add(o1);
        set.add(o2);
        set.add(o3);
        return Collections.unmodifiableSet(set);
    }

    public static Set a(Object ... value)
    {
        Set result;

        // A null array throws on length. Sizes 0 and 1 use immutable JDK sets. Larger sizes copy
        // into a new set, so later changes to the array do not show.
        switch (value.length)
        {
            case 0:
                result = Collections.emptySet();
                break;

            case 1:
                result = Collections.singleton(value[0]);
                break;

            case 2:
                Object o1 = value[0];
                Object o2 = value[1];

                Set set = a(2, false);
                set.add(o1);
                set.add(o2);

                result = Collections.unmodifiableSet(set);
                break;

            case 3:
                result = a(value[0], value[1], value[2]);
                break;

            case 4:

                o1 = value[0];
                o2 = value[1];
                Object o3 = value[2];
                Object o4 = value[3];

                set = a(4, false);
                set.add(o1);
                set.add(o2);
                set.add(o3);
                set.add(o4);

                result = Collections.unmodifiableSet(set);
                break;

            default:
                set = a(value.length, false);
                Collections.addAll(set, value);
                result = Collections.unmodifiableSet(set);
                break;
        }

        return result;
    }

    private static Map b(int capacity, boolean stableEquals)
    {
        // Same size split as for sets: above 256 a HashMap with load factor 1, otherwise
        // android.util.ArrayMap.
        return capacity > 256 ?
                           new HashMap(capacity, 1) :
                           new android.util.ArrayMap(capacity);
    }
}
