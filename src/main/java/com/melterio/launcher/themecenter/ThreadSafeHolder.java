/*
 * Holds the latest value under a lock and notifies a Handler after each set. set waits for the
 * lock and posts its message from finally, so the message is sent even if the assignment fails.
 * get uses tryLock and returns null when another thread holds the lock.
 */
package com.melterio.launcher.themecenter;

import android.os.Handler;

import java.util.concurrent.locks.ReentrantLock;

public class ThreadSafeHolder<T> {
	private T value;
	private ReentrantLock lock = new ReentrantLock();
	
	private Handler handler;
	public ThreadSafeHolder(Handler handler){
		this.handler = handler;
	}
	
	public T get() {
		T item = null;
		if (lock.tryLock()) 
			try {
				item = value;
			}
			catch (Exception e) {
			}
			finally {
				lock.unlock();
			}
		return item;
	}

	public void set(T item, int msg) {
		lock.lock();
		try {
			value = null;
			value = item;
		}
		catch (Exception e) {
			return;
		}
		finally {
			lock.unlock();
			handler.sendEmptyMessage(msg);
		}
	}
}
