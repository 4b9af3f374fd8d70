/*
 * Pairs a request name with the callback to notify. Both are checked with JUnit's Assert, which
 * throws AssertionFailedError on null, so a Request never holds a null name or callback.
 */
package com.mitara.launcher;

public class Request {

	public Request(String name, RequestCallback callback){
		junit.framework.Assert.assertNotNull(name);
		junit.framework.Assert.assertNotNull(callback);
		this.name = name;
		this.callback = callback;
	}

	private String name;

	public String getName() {
		return name;
	}

	public RequestCallback getCallback() {
		return callback;
	}

	public Object getResult() {
		return result;
	}

	private RequestCallback callback;
	private Object result;

}
