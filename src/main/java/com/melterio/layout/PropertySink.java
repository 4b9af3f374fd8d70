/*
 * Receiver for typed property values: numbers, text, attributes and labels.
 */
package com.melterio.layout;

public interface PropertySink
{
  public void setNumber(float paramFloat);
  
  public void setText(String paramString);
  
  public void setAttribute(String paramString);
  
  public void setLabel(String paramString);
}
