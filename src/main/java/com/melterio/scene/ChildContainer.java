/*
 * Indexed read access to child view nodes, used for recursive traversal.
 */
package com.melterio.scene;

import com.melterio.view.ViewNode;

public interface ChildContainer {

	ViewNode getChildAt(int index);
	
	int numChildren();

}
