/*
 * Builds a fixed table of auto parameter ids paired with value type codes and shares it with a
 * native peer. initDefaults fills the table, creates the native handle and pushes ids, values and
 * fixedCount to it. ParamData finds entries by id through indexOfId and reads names and types by
 * table index.
 */
package com.melterio.shader;

public class WorldParamData
{
	public int nativeHandle = 0;
	
	/* auto parameter ids, named through AutoParamNames */
	public int[] ids;
	/* value type of each auto parameter */
	public int[] values;
	
	private int capacity;
	private int cursor;
	/**
	 * Entries added with the fixed flag come first, so an index below fixedCount marks one of
	 * them.
	 */
	private int fixedCount;
	
	private native void nativeDestroy(int handle);
	private native int nativeInit();
	private native void nativeUpdateDataValue(int handle, int[] ids, int[] values, int fixedcount);
	
	public WorldParamData()
	{
		initDefaults();
	}
	
	public void destroy()
	{
		nativeDestroy(nativeHandle);
	}
	
	public void initDefaults()
	{
		cursor = 0;
		fixedCount = 0;
		// Capacity 30 matches the 30 entries added below; more entries would be dropped silently.
		capacity = 30;
		ids = new int[capacity];
		values = new int[capacity];
		// The three fixed entries occupy indices 0 to 2.
		addEntryFlagged(0, 10, true);
		addEntryFlagged(3, 10, true);
		addEntryFlagged(5, 10, true);
		addEntry(1, 10);
		addEntry(2, 10);
		addEntry(6, 10);
		addEntry(8, 10);
		addEntry(7, 9);
		addEntry(9, 10);
		addEntry(10, 10);
		addEntry(11, 10);
		addEntry(12, 10);
		addEntry(13, 9);
		addEntry(14, 10);
		addEntry(15, 3);
		addEntry(17, 1);
		addEntry(18, 1);
		addEntry(19, 0);
		addEntry(16, 1);
		addEntry(20, 2);
		addEntry(21, 2);
		addEntry(22, 2);
		addEntry(23, 2);
		addEntry(24, 0);
		addEntry(25, 0);
		addEntry(26, 0);
		addEntry(28, 2);
		addEntry(29, 3);
		addEntry(30, 3);
		addEntry(31, 3);
		
		nativeHandle = nativeInit();
		nativeUpdateDataValue(nativeHandle, ids, values, fixedCount);
	}
	
	private void addEntry(int id, int value)
	{
		addEntryFlagged(id, value, false);
	}
	
	/**
	 * Entries past capacity are dropped without error, and fixedCount grows only for entries
	 * actually stored.
	 */
	private void addEntryFlagged(int id, int value, boolean fixed)
	{
		if (cursor >= 0 && cursor < capacity)
		{
			if (fixed)
			{
				++fixedCount;
			}
			ids[cursor] = id;
			values[cursor] = value;
			++cursor;
		}
	}
		
	/**
	 * Scans the whole table and returns the first matching slot, or -1. Example: id 3 is at index
	 * 1 and id 7 is at index 7.
	 */
	public int indexOfId(int id)
	{
		for (int i = 0; i < capacity; ++i)
		{
			if (ids[i] == id)
				return i;
		}
		
		return -1;
	}
	
	public int getId(int index)
	{
		return ids[index];
	}
	
	public int getValue(int index)
	{
		return values[index];
	}
	
	/**
	 * The name is g_ followed by AutoParamNames.getParamName of the id in that slot.
	 */
	public String getUniformName(int index)
	{
		return "g_" + AutoParamNames.getParamName(ids[index]);
	}
	
	public int getCapacity()
	{
		return capacity;
	}
	
	public int getFixedCount()
	{
		return fixedCount;
	}
	
	
}
