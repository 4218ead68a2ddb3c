/*
 * Declares an empty package-private class with no fields or methods.
 */
package mobi.galsatra.promo;

class EmptyMarker {
}
