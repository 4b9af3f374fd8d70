/*
 * Saves a bitmap to a file in the app's files directory through native code and builds a byte
 * entry describing it. The entry holds the big-endian width at offset 0 and the height at offset
 * 4, leaves four bytes unused, and stores the path bytes from offset 12. readInt and writeInt do
 * the big-endian packing. The extract methods copy the path back out through one static scratch
 * buffer that both of them reuse.
 */
package com.melterio.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * 位图缓存文件管理器
 * 
 * 条目格式：[width(4)] & [height(4)] & [保留(4)] & [PATH..]
 * 
 */
public class CacheFileUtil {
	/** 解析4字节数据并以int返回 */
	public static int readInt(byte[] data, int at) {
		// Big-endian: bytes {0, 0, 1, 2} at 'at' give 1 << 8 | 2 = 258; masking with 0xff stops
		// negative bytes from sign-extending.
		return data[at + 3] & 0xff | (data[at + 2] & 0xff) << 8 | (data[at + 1] & 0xff) << 16 | (data[at] & 0xff) << 24;
	}

	/** 写入int值 */
	public static void writeInt(byte[] data, int at, int v) {
		data[at + 0] = (byte) ((v >> 24) & 0xff);
		data[at + 1] = (byte) ((v >> 16) & 0xff);
		data[at + 2] = (byte) ((v >> 8) & 0xff);
		data[at + 3] = (byte) ((v & 0xff));
	}

	/** 判断素材缓存文件是否存在 */
	public static boolean cacheFileExists(byte[] data) {
		// Entries longer than 512 bytes are reported as not existing without touching the file
		// system.
		if (data.length > 512) {
			return false;
		}

		// data must be at least 12 bytes long, since extractPath copies data.length - 12 bytes.
		String path = new String(extractPath(data));
		File file = new File(path);
		return file.exists();
	}

	/** 判断这段数据是否为缓存条目 */
	public static boolean isCacheEntry(byte[] data) {
		if (data.length > 512) {
			return false;
		}

		String str = new String(data);
		// The marker is searched in the whole array, including the width and height bytes, decoded
		// with the platform default charset.
		return str.contains("cache_");
	}

	/**
	 * 保存缓存条目, 将位图保存到缓存文件
	 * 
	 * @param context
	 *            应用程序Context
	 * @param bitmap
	 *            要保存的位图
	 * @param subShopId
	 *            文件名前缀
	 * @param textureName
	 *            纹理名称
	 * @return 缓存条目, 保存失败时为null
	 */
	public static byte[] saveCacheEntry(Context context, Bitmap bitmap, String subShopId, String textureName) {
		String fileName = subShopId + "_" + textureName;
		String fix = "/cache_";
		fix = fix.replace(".", "_");
		// For subShopId "s1" and textureName "bg" this gives "/cache_s1_bg.cac", which is then
		// appended to the files directory path.
		fileName = fix + fileName + ".cac";
		String filePath = context.getFilesDir().getAbsolutePath();
		filePath += fileName;
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}

		byte[] look = filePath.getBytes();

		// Twelve header bytes precede the path; bytes 8 to 11 are never written and stay zero.
		byte[] entry = new byte[12 + look.length];
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		writeInt(entry, 0, width);
		writeInt(entry, 4, height);
		System.arraycopy(look, 0, entry, 12, look.length);
		boolean result = Utils.nativeSaveBitmap(filePath, bitmap);
		if (result) {
			// savedCount is static and counts only successful saves across all callers.
			savedCount += 1;
		} else {
			entry = null;
		}
		return entry;
	}

	/** 缓存文件数 */
	public static int savedCount = 0;

	/** 临时缓冲区 */
	public static byte[] scratchBuffer = null;

	/**
	 * 提取条目中的路径数据
	 * 
	 * @param data
	 *            数据入口
	 * @return
	 */
	static public byte[] extractPayload(byte[] data) {
		int pathLength = data.length - 12;
		int fill = 2;
		int length = pathLength + fill;
		// The buffer only grows, so it is reused between calls and may be longer than the current
		// path.
		if(scratchBuffer == null || scratchBuffer.length < length){
			scratchBuffer = new byte[length];
		}		
		System.arraycopy(data, 12, scratchBuffer, 0, pathLength);
		if (scratchBuffer.length > pathLength) {
			// A zero byte marks the end of the path, because stale bytes from a longer earlier
			// path may follow it.
			scratchBuffer[pathLength] = 0;
		}
		// Returns the shared buffer itself: the next extract call overwrites it, and its length
		// can exceed the path length.
		return scratchBuffer;
	}

	/**
	 * 提取条目中的路径
	 * 
	 * @param data
	 *            数据入口
	 * @return
	 */
	static public String extractPath(byte[] data) {
		int pathLength = data.length - 12;
		int fill = 2;
		int length = pathLength + fill;
		if(scratchBuffer == null || scratchBuffer.length < length){
			scratchBuffer = new byte[length];
		}
		System.arraycopy(data, 12, scratchBuffer, 0, pathLength);
		if (scratchBuffer.length > pathLength) {
			scratchBuffer[pathLength] = 0;
		}
		// Only the first pathLength bytes become the string, so the terminator and any stale bytes
		// are left out.
		return new String(scratchBuffer, 0, pathLength);
	}
}
