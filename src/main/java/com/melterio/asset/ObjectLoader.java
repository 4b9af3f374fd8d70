package com.melterio.asset;

import com.melterio.resource.Loader;
import com.melterio.resource.Resource;
import com.melterio.resource.ResourceDecoder;

/**
 * Turns a resource into an object through ResourceDecoder, which does all the decoding.
 */
public class ObjectLoader implements Loader {

	@Override
	public Object load(Resource r) {
		return new ResourceDecoder(r).decode();
	}

}
