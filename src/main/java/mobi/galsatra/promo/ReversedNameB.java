/*
 * Appends fixed fragments to AppSession's packagePrefix and returns the whole string reversed,
 * reversing the builder in place.
 */
package mobi.galsatra.promo;

import mobi.galsatra.strings.AppSession;

public class ReversedNameB {
    public static StringBuilder buildReversedNameB() {
        StringBuilder sb = new StringBuilder(AppSession.instance.packagePrefix).append("lo").append("go");
        sb.append("pu").append("zz").append("le");
        return sb.reverse();
    }
}
