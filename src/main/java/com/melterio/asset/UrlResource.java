/*
 * URL-backed resource: open connects with caching off and fetches the input stream at once, so
 * connection failures surface there as IOException; openStream returns that stream first and opens
 * a new connection on later calls.
 */
package com.melterio.asset;


import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UrlResource extends Resource {
	public static UrlResource open(AssetLoader l, ResourceRequest r, URL url)
			throws IOException {

		URLConnection connection;

		connection = url.openConnection();
		connection.setUseCaches(false);
		
		InputStream inputStream = connection.getInputStream();
		// A null stream yields no resource at all rather than one that cannot be read.
		return (inputStream == null) ? null : new UrlResource(l, r, url,
				inputStream);
	}

	private URL url;
	private InputStream preopenedStream;

	private UrlResource(AssetLoader l, ResourceRequest r, URL url,
			InputStream preopenedStream) {
		super(l, r);
		this.url = url;
		this.preopenedStream = preopenedStream;
	}

	@Override
	public InputStream openStream() {
		InputStream stream;
		if (preopenedStream != null) {
			stream = preopenedStream;
			preopenedStream = null;
		} else
			try {
				URLConnection connection;

				connection = url.openConnection();
				connection.setUseCaches(false);
				stream = connection.getInputStream();
			} catch (IOException e) {
				// Unchecked, since this openStream declares no IOException.
				throw new ResourceException("Failed to read URL " + url
						, e);
			}
		return stream;
	}
}
