/*
 * Runs the default-package test program and checks what it prints. Also checks its long helpers
 * (byte layout, round trip, byte count) and one LongStruct field.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestProgramTest {

	@Test
	public void programPrintsTheRoundTrippedFields() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes every println reach the buffer before it is read.
		System.setOut(new PrintStream(printed, true));
		try {
			test.main(new String[0]);
		} finally {
			// Restoring in finally keeps later tests printing to the console even if main throws.
			System.setOut(out);
		}
		// Trimming drops the last line break, and \R splits on any line-break style.
		assertArrayEquals(new String[] { "###15", "1", "1", "15", "12345", "12", "hello" },
				printed.toString().trim().split("\\R"));
	}

	@Test(timeout = 10000)
	public void longHelpersWriteLowByteFirstAndReadBack() {
		// With swap on, 0x0102 comes out low byte first as 2, 1, followed by six zero bytes.
		assertArrayEquals(new byte[] { 2, 1, 0, 0, 0, 0, 0, 0 }, test.longToByte(0x0102L, true));
		for (long value : new long[] { 0x0102030405060708L, -2L, Long.MIN_VALUE }) {
			assertEquals(value, test.byteToLong(test.longToByte(value, true), true));
		}
		// The byte count goes from 1 to 2 between 126 and 127, and values near Long.MAX_VALUE need
		// all 8.
		assertEquals(1, test.longTakeBytes(126));
		assertEquals(2, test.longTakeBytes(127));
		assertEquals(1, test.longTakeBytes(-5));
		assertEquals(8, test.longTakeBytes(Long.MAX_VALUE - 2));
		assertEquals(8, test.longTakeBytes(Long.MAX_VALUE - 1));
		assertEquals(8, test.longTakeBytes(Long.MAX_VALUE));
	}

	@Test
	public void longStructHoldsOneSigned64Field() {
		LongStruct struct = new LongStruct();
		struct.uid.set(-123456789012L);
		assertEquals(-123456789012L, struct.uid.get());
		assertEquals(8, struct.size());
	}
}
