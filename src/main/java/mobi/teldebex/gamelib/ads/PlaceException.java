/*
 * Builds its message from a row and a position: (3, 7, "bad") gives "PLACE:[3,7]: bad", and (3, 7)
 * gives "PLACE:[3,7]".
 */
package mobi.teldebex.gamelib.ads;

// Exception whose message starts with a row/position place.
public class PlaceException extends RuntimeException {

	private static String formatPlace(int pRow, int pPositon) {return "PLACE:["+pRow+","+pPositon+"]";};

	public PlaceException(int pRow, int pPositon) {
		super(formatPlace(pRow, pPositon));
	}

	public PlaceException(int pRow, int pPositon, String pMessage) {
		super(formatPlace(pRow, pPositon)+": "+pMessage);
	}

}
