/*
 * Reuses instances: get takes a queued one or builds a new one through fn, and free puts one back
 * only while fewer than maxCount are queued.
 */
package com.eldanex.base;

import com.eldanex.base.function.Function0;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ObjectPool<T> {

	final Queue<T> queue = new ConcurrentLinkedQueue<T>();

	final Function0<T> fn;

	final int maxCount;

	public ObjectPool(int maxCount, Function0<T> fn) {
		this.maxCount = maxCount;
		this.fn = fn;
	}

	public T get() throws Exception {
		T t = queue.poll();
		if (t == null) {
			t = fn.apply();
		}
		return t;
	}

	public void free(T t) {
		if (queue.size() < maxCount) {
			queue.offer(t);
		}
	}
}
