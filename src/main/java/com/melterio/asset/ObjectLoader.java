/*
 * Loads a resource as whatever object ResourceDecoder decodes from it.
 */
package com.melterio.asset;


public class ObjectLoader implements Loader {

	@Override
	public Object load(Resource r) {
		return new ResourceDecoder(r).decode();
	}

}
