/*
 * Declares an empty final class with no fields or methods.
 */
package mobi.galsatra.logogame;

public final class UnusedHolder {
}
