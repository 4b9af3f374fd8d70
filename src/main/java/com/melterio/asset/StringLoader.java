/*
 * Reads a resource's stream in 1024-byte chunks and returns it as text in the platform default
 * charset; an empty stream gives an empty string.
 */
package com.melterio.asset;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringLoader implements Loader {

	@Override
	public Object load(Resource r) throws IOException {
		
        InputStream is=null;
        try {
		is = r.openStream();
		final int bufferSize = 1024;
		final byte[] buffer = new byte[bufferSize];
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		while (true) {
			int rsz = is.read(buffer);
			if (rsz < 0)
				break;
			b.write(buffer,0, rsz);
			
		}

		return b.toString();
        }finally {
    		// Closes the stream even when a read fails.
    		if(is!=null)
    			is.close();
        }
	}

}
