/*
 * Runs queued HTTP requests one at a time, each on its own thread. enqueue only appends. The owner
 * polls finishCurrent, which starts the queue head when idle. Once the running task is done,
 * finishCurrent removes it, hands id, status and bytes to its listener and starts the next.
 */
package mobi.teldebex.gamelib.ads;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import mobi.teldebex.gamelib.util.HttpRequest;

public class RequestTask implements Runnable {
	private final ResponseListener listener;
	private final int id;
	private final String url;
	private final boolean useCache;
	private final String payload;

	/**
	 * Written last in run, and volatile, so a poller that sees true also sees result and
	 * resultCode.
	 */
	private volatile boolean done;
	private byte[] result;
	private int resultCode;

	/**
	 * When set, this is the head of queue: startNext takes index 0 and finishCurrent removes index
	 * 0.
	 */
	private static RequestTask current = null;
	private static final ArrayList queue = new ArrayList();

	private RequestTask(ResponseListener listener, int id, String url, boolean useCache, String payload) {
		this.listener = listener;
		this.id = id;
		this.url = url;
		this.useCache = useCache;
		this.payload = payload;
		reset();
	}

	public final void reset() {
		this.result = null;
		this.done = false;
	}

	public void run() {
		HttpRequest request = new HttpRequest(this.url, this.useCache, this.payload);
		this.result = request.fetch();
		this.resultCode = request.responseCode;
		this.done = true;
	}

	public static void finishCurrent() {
		if(current == null) {
			startNext();
			return;
		}
		if(!current.done)
			return;
		// Removed before the callback, so a listener that enqueues more requests adds them behind
		// the rest.
		queue.remove(0);
		if(current.listener != null)
			current.listener.onComplete(current, current.id, current.resultCode, current.result);
		startNext();
	}

	public static boolean isCurrentId(int id) {
		// With nothing running, id 0 counts as current.
		if(current == null)
			return id == 0;
		return current.id == id;
	}

	private static void startNext() {
		if(queue.isEmpty()) {
			current = null;
			return;
		}
		current = (RequestTask)queue.get(0);
		current.done = false;
		new Thread(current).start();
	}

	public static RequestTask enqueue(ResponseListener listener, int id, String url, boolean useCache, String payload) {
		RequestTask t = new RequestTask(listener, id, url, useCache, payload);
		queue.add(t);
		return t;
	}

	/**
	 * A null body yields an empty string.
	 */
	public static String toUtf8(byte[] bytes) {
		try {
			return bytes == null ? "" : new String(bytes, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * Example: 204 and 302 give true; 404, 500 and -1 give false.
	 */
	public static boolean isSuccessStatus(int code) {
		if(code == -1)
			return false;
		switch(code / 100) {
			case 2:
			case 3:
				return true;
		}
		return false;
	}
}
