/*
 * Collects preprocessor defines in name order and renders them as a block of #define lines,
 * caching the text until a change clears it. addDefine and merge update the map and drop the
 * cache, and build regenerates the text on its next call.
 */
package com.melterio.shader;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class DefineSet
{
	/**
	 * Sorted by name, so build emits the same text for the same defines whatever order they were
	 * added in.
	 */
	private final SortedMap<String, String> defines;
	/**
	 * Rendered output of build; null means the next build must regenerate it.
	 */
	private String cachedSource;
	
	public DefineSet() {
		defines = new TreeMap<>();
		cachedSource = null;
	}
	
	/**
	 * Returns whether the call cleared the cached text. Names starting with EMPTY are rejected.
	 * For types 0, 18 and 8 a null value removes the name. Type 8 casts the value to Boolean,
	 * storing "1" for true and removing the name for false. Any other type stores "1" whatever the
	 * value holds.
	 */
	public boolean addDefine(String name, int type, Object value)
	{
		if (name.startsWith("EMPTY"))
		{
			return false;
		}
		
		boolean set = false;
		
		switch (type)
		{
		case 0:
		case 18:
			if (value == null)
			{
				defines.remove(name);
				cachedSource = null;
				set = true;
			}
			else
			{
				Object oldValue = defines.put(name, value.toString());
				if (!value.equals(oldValue))
				{
					cachedSource = null;
					set = true;
				}
			}
			break;
		case 8:
			if (value == null)
			{
				defines.remove(name);
				cachedSource = null;
				set = true;
			}
			else
			{
				boolean boolValue = ((Boolean) value).booleanValue();
				if (boolValue)
				{
					Object oldValue = defines.put(name, "1");
					if (oldValue != "1")
					{
						cachedSource = null;
						set = true;
					}
				}
				else if( defines.containsKey(name) )
				{
					defines.remove(name);
					cachedSource = null;
					set = true;
				}
			}
			break;
		default:
			Object oldValue = defines.put(name, "1");
			if (oldValue != "1")
			{
				cachedSource = null;
				set = true;
			}
			break;
		}
		
		return set;
	}
	
	/**
	 * Copies every entry of ds and overrides same-named entries already here; a null argument is
	 * ignored.
	 */
	public void merge(DefineSet ds)
	{
		if (ds != null)
		{
			cachedSource = null;
			defines.putAll(ds.defines);
		}
	}
	
	public String build()
	{
		if (cachedSource == null)
		{
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : defines.entrySet())
			{
				sb.append("#define ").append(entry.getKey()).append(" ");
				sb.append(entry.getValue()).append('\n');
			}
			cachedSource = sb.toString();
		}
		
		return cachedSource;
	}
	
	@Override
	public String toString()
	{
		// Lists names only, comma separated, with no separator after the last one.
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (Map.Entry<String, String> entry : defines.entrySet())
		{
			sb.append(entry.getKey());
			if (i != defines.size() - 1)
				sb.append(", ");
			++i;
		}
		return sb.toString();
	}
	
}
