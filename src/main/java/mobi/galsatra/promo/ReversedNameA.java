/*
 * Appends fixed fragments to AppSession's packagePrefix and returns the whole string reversed,
 * reversing the builder in place.
 */
package mobi.galsatra.promo;

import mobi.galsatra.strings.AppSession;

public class ReversedNameA {
    public static StringBuilder buildReversedNameA() {
        StringBuilder sb = new StringBuilder(AppSession.instance.packagePrefix).append("lo").append("go");
        sb.append('n').append("am").append("es");
        return sb.reverse();
    }
}
