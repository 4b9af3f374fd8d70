/*
 * Reads a plain-text model description of "key:value" lines, from the file system when the path
 * exists and otherwise from the app assets. Each line is matched against every known key, resolved
 * paths are made relative to the file's directory, and some values are also passed to an optional
 * PropertySink. The three-argument constructor loads at once and swallows IOException, leaving the
 * defaults for anything not read.
 */
package com.melterio.launcher.launcher;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import com.melterio.layout.PropertySink;
import com.melterio.util.PathUtils;

public class ModelFileParser {

	AssetManager assets;
	/**
	 * Maps texture names to paths resolved against the model file's directory.
	 */
	public  Map<String,String> textures;
	public float  scale=400.0f;
    public float destX=400.0f;
    public float destY=400.0f;
    public float destZ=0.0f;
    
    public float viewWidth=400.0f;
    public float viewHeight=400.0f;
    public float viewOffset=0.0f;
    /** Scene offset; -99.998 while the file names none. */
    public float offsetX=-99.998f;
    public float offsetY=-99.998f;
    float shiftX=0.0f;
    float[] rotation={0,0,0};
    
    
	public String meshPath;
	PropertySink listener;
	public  boolean useNegativeTexture;
	public ModelFileParser() {
	}
	public  String animationName;
	String filePath;
	  /**
	   * fileText must be set before any line is parsed, because path keys resolve against it.
	   */
	  public void load() throws IOException{
		  File file=new File(filePath);
		  fileText=PathUtils.directoryOf(file);
		  if(!file.exists()){
			  InputStream stream=assets.open(filePath);
			  BufferedReader  br=new BufferedReader(new InputStreamReader(stream)); 
			  try{
			  String line=br.readLine();
			 while(line!=null){
				 parseLine(line);
				 line=br.readLine();
			 }
			  }finally{
				  br.close();
			  }
		  }else{
			  RandomAccessFile raf=new RandomAccessFile(file,"r");
			  try{
			  String line=raf.readLine();
			  while(line!=null){
			    parseLine(line);
				line=raf.readLine();
			  }
			  }finally{
				  raf.close();
			  }
		  }
	  }
	  
	  String fileText;
	  /**
	   * A number that fails to parse in any line throws out of the constructor, since only
	   * IOException is caught.
	   */
	  public ModelFileParser(AssetManager assetManager,String dataFilePath,PropertySink listener) {
		this.assets=assetManager;
		this.filePath=dataFilePath;
		this.listener=listener;
		textures=new HashMap<String, String>();
		animationName="EMPTY";
		try {
			load();
		} catch (IOException e) {
			
		}
		
	}
	
	  /**
	   * Returns the float after key, or -99.998 when the line does not start with key; callers
	   * treat that value as absent, so it cannot be stored through these keys.
	   */
	  public float readFloat(String line,String key){
		  if(line.startsWith(key)){
			  return Float.valueOf(line.substring(key.length()));
		  }else{
			  return -99.998f;
		  }
	  }
	  
	  public String readString(String line,String key){
		  String value=null;
		  if(line.startsWith(key)){
			  value=line.substring(key.length());
		  }
		  return value;
	  }
	  
	public void parseLine(String line){
		
		String text=readString(line,"mesh:");
		if(text!=null){
			// The resolved path is kept in meshPath while the listener receives the text as
			// written in the file.
			meshPath=PathUtils.resolvePath(text, fileText);
			if(listener!=null)listener.setText(text);
		}
		text=readString(line,"skeleton:");
		if(text!=null){
			text=PathUtils.resolvePath(text, fileText);
			if(listener!=null)listener.setAttribute(text);
		}
		text=readString(line,"animation:");
		if(text!=null){
			this.animationName=text;
		}
		// The key is spelled exactly as below in the files; -1 turns the flag off and any other
		// number turns it on.
		float value=readFloat(line, "useNagtiveTexture:");
		
		if(-99.998f!=value){
			if(value==-1.0f){
				useNegativeTexture=false;
			}else{
				useNegativeTexture=true;;
			}
			if(listener!=null)listener.setNumber(value);
		}
		
		text=readString(line,"texture:");
		if(text!=null){
			if(listener!=null)listener.setLabel(text);
			
			
			// The value must be "name|path", for example "texture:body|tex/body.png" stores "body"
			// mapped to the resolved "tex/body.png"; a value without a bar throws.
			String[] names=text.split("\\|");
			
			textures.put(names[0],PathUtils.resolvePath(names[1],fileText ));
		}
		
		value=readFloat(line,"destx:");
		
		if(value!=-99.998f){
			destX=value;
		}
		value=readFloat(line,"desty:");
		if(value!=-99.998f){
			destY=value;
		}
		
		value=readFloat(line,"destz:");
		if(value!=-99.998f){
			destZ=value;
		}
		
		value=readFloat(line,"scale:");
		if(value!=-99.998f){
			scale=value;
		}
		value=readFloat(line,"offsetx:");
		if(value!=-99.998f){
			offsetX=value;
		}
		value=readFloat(line,"offsety:");
		if(value!=-99.998f){
			offsetY=value;
		}
		
		
		
		
	}

}
