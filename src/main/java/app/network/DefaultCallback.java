/*
 * Callback that only untracks its call when the request finishes.
 */
package app.network;

class DefaultCallback extends HttpClient.ResponseCallback {

	protected DefaultCallback(HttpClient outer) {
		outer.super();

	}
}
