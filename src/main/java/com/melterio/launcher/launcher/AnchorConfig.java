/*
 * Holds one anchor entry: the anchor's name plus either the scene node to take its position from
 * or a literal coordinate string.
 */
package com.melterio.launcher.launcher;

public class AnchorConfig {
	String anchorName;
	String nodeName;
	String value;
 
	@Override
	public String toString() {
		StringBuffer sb=new StringBuffer("AnchorConfig ");
 
		sb.append(" name = ").append(anchorName);
		sb.append("\n").append("  nodeName = ").append(nodeName);
		sb.append("\n").append("  value = ").append(value);
		
		return sb.toString();
	}
	
	
	
}
