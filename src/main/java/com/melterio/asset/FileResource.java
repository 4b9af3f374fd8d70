/*
 * File-backed resource; each openStream call opens a fresh FileInputStream for the caller, and a
 * missing or unreadable file becomes a ResourceException.
 */
package com.melterio.asset;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

class FileResource extends Resource
{

    private File file;

    public FileResource(AssetLoader l,ResourceRequest r,File file)
    {
        super(l,r);
        this.file = file;
    }

    @Override
    public InputStream openStream()
    {
	try
	{
	    return new FileInputStream(file);
	} catch (FileNotFoundException e)
	{
	    throw new ResourceException("Failed to open file: " + file, e);
	}
    }
}
