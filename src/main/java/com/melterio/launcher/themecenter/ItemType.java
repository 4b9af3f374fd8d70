/*
 * Classifies theme entries by an integer type; fromValue returns the -1 constant for any unmatched
 * value, and the parser skips such entries.
 */
package com.melterio.launcher.themecenter;

public enum ItemType {
	 unkonw(-1), googlePlay(0);
	 private int value;
	 
	 ItemType(int value){
		 this.value = value;
	 }
	 
	 public int getValue() {
		return value;
	}
	 public static ItemType fromValue(int value){
		 for (ItemType e : ItemType.values()){
			 if (e.getValue() == value){
				 return e;
			 }
		 }
		 return unkonw;
	 }
	 
}
