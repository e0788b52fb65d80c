/*
 * Checks that ObjectPool reuses freed objects up to its maximum count. Also checks that Assert
 * throws BusinessException with the expected message text.
 */
package com.eldanex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.eldanex.base.function.Function0;
import com.eldanex.base.util.Assert;

import org.junit.Test;

public class ObjectPoolTest {

	@Test
	public void reusesFreedInstancesUpToMaxCount() throws Exception {
		// Maximum count 1; the factory builds a fresh StringBuilder each time the pool has none to
		// give.
		ObjectPool<StringBuilder> pool = new ObjectPool<StringBuilder>(1, new Function0<StringBuilder>() {
			@Override
			public StringBuilder apply() {
				return new StringBuilder();
			}
		});
		StringBuilder first = pool.get();
		StringBuilder second = pool.get();
		assertNotSame(first, second);
		pool.free(first);
		// The pool already holds first, so second is not kept. The next get returns first, and the
		// one after that builds a new object.
		pool.free(second);
		assertSame(first, pool.get());
		assertNotSame(second, pool.get());
	}

	@Test
	public void assertThrowsBusinessExceptionWithTheFormattedMessage() {
		Assert.isTrue(true, "never");
		assertAssertFails("id 5 not found", new Runnable() {
			public void run() {
				Assert.notNull(null, "id %d not found", 5);
			}
		});
		// With no arguments, the message comes out unchanged, so "%" is not treated as a format
		// sign.
		assertAssertFails("100% sure", new Runnable() {
			public void run() {
				Assert.isTrue(false, "100% sure");
			}
		});
		// notEmpley without a message throws its default text.
		assertAssertFails("error not notEmpley", new Runnable() {
			public void run() {
				Assert.notEmpley("");
			}
		});
	}

	static void assertAssertFails(String message, Runnable check) {
		try {
			check.run();
			fail("passed: " + message);
		} catch (BusinessException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
