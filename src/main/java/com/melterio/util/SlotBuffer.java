/*
 * Holds a five-slot array of TempVars and a count of slots in use.
 */
package com.melterio.util;

class SlotBuffer {

	/** 已使用的数量 */
	int count = 0;
	/** 内部存放容器 */
	TempVars[] slots = null;

	/**
	 * 初始化容器大小
	 */
	SlotBuffer() {
		slots = new TempVars[5];
	}
}
