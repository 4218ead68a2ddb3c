/*
 * Receives a finished request's task, id, status code and body.
 */
package mobi.teldebex.gamelib.ads;

public interface ResponseListener {
	public void onComplete(RequestTask task, int requestId, int code, byte[] data);
}
