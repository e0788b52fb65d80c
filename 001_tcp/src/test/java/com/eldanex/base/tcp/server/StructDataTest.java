/*
 * Covers two struct data kinds. The framed kind (StructDataOutput/Input with an array of frame
 * widths) fills each value into its next frame and can also be read by offset. The sequential kind
 * (BaseStructDataOutput/Input) needs no frames and supports records marked by nextWrite/nextRead,
 * plus rewriting an earlier short.
 */
package com.eldanex.base.tcp.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.eldanex.base.tcp.BaseStructData;
import com.eldanex.base.tcp.StructData;
import com.eldanex.base.tcp.StructDataNotValidException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StructDataTest {

	/**
	 * Widths in write order: int, long, short, double, byte, a 3-byte string, and a 4-byte nested
	 * struct; they add up to 30.
	 */
	static final int[] FRAMES = { 4, 8, 2, 8, 1, 3, 4 };

	@Test
	public void framedStructDataRoundTrip() throws Exception {
		StructData nested = new StructDataOutput(new int[] { 4 });
		nested.setInt(99);
		StructData out = new StructDataOutput(FRAMES);
		out.setInt(-7);
		out.setLong(1L << 40);
		out.setShort((short) 300);
		out.setDouble(2.5);
		out.setByte((byte) -2);
		out.setString("abc");
		out.setStructData(nested);
		assertEquals(30, out.getBytes().length);

		StructData in = new StructDataInput(out.getBytes(), FRAMES);
		assertEquals(-7, in.nextInt());
		assertEquals(1L << 40, in.nextLong());
		assertEquals(300, in.nextShort());
		assertEquals(2.5, in.nextDouble(), 0);
		assertEquals(-2, in.nextByte());
		assertEquals("abc", in.nextString());
		assertEquals(99, in.nextStructData().getInt(0, 4));

		// Offsets are the running sums of the frames: int at 0, long at 4, short at 12, double at
		// 14, byte at 22, string at 23.
		assertEquals(-7, in.getInt(0, 4));
		assertEquals(1L << 40, in.getLong(4, 8));
		assertEquals(300, in.getShort(12, 2));
		assertEquals(2.5, in.getDouble(14, 8), 0);
		assertEquals("abc", in.getString(23, 3));
	}

	@Test
	public void framedStructDataRefusesAStringOfTheWrongLength() {
		StructData out = new StructDataOutput(new int[] { 5 });
		try {
			// A framed string must fill its frame exactly, so 4 bytes in a 5-byte frame are
			// refused.
			out.setString("2222");
			fail("a 4-byte string filled a 5-byte frame");
		} catch (StructDataNotValidException expected) {
		}
	}

	@Test
	public void framedReadPastTheEndIsRefused() throws Exception {
		StructData in = new StructDataInput("abc".getBytes("UTF-8"), new int[] { 5 });
		// The 5-byte frame runs past the 3 bytes available, yet nextString gives "" instead of
		// failing.
		assertEquals("", in.nextString());
		for (StructData data : new StructData[] { in, new StructDataInput("abc".getBytes("UTF-8")) }) {
			try {
				// Offset 1 leaves only 2 of the 3 bytes, both with and without frames.
				data.getString(1, 3);
				fail("read 3 bytes from 2");
			} catch (StructDataNotValidException expected) {
			}
		}
	}

	@Test
	public void byteSwapWritesLowByteFirst() {
		StructDataOutput out = new StructDataOutput(new int[] { 4, 4 });
		// true writes the int low byte first (4,3,2,1); false writes it high byte first.
		out.setInt(0x01020304, true);
		out.setInt(0x01020304, false);
		assertArrayEquals(new byte[] { 4, 3, 2, 1, 1, 2, 3, 4 }, out.getBytes());
	}

	@Test
	public void sequentialStructDataRoundTrip() throws Exception {
		BaseStructData out = new BaseStructDataOutput();
		// A multi-byte UTF-8 string with no frame still reads back whole.
		out.setString("数据");
		out.setInt(-7);
		out.setLong(1L << 40);
		out.setShort((short) 300);
		out.setDouble(2.5);
		out.setByte((byte) -2);
		out.setInt(99);

		BaseStructDataInput in = new BaseStructDataInput(out.getBytes());
		assertEquals("数据", in.nextString());
		assertEquals(-7, in.nextInt());
		assertEquals(1L << 40, in.nextLong());
		assertEquals(300, in.nextShort());
		assertEquals(2.5, in.nextDouble(), 0);
		assertEquals(-2, in.nextByte());
		// The last 4 bytes are taken as a nested struct data holding the int 99.
		assertEquals(99, in.nextStructData(4).nextInt());
		// Once every byte has been read, there is no further record.
		assertEquals(false, in.nextRead());
	}

	@Test
	public void sequentialRecordsAndRewrittenCount() throws Exception {
		BaseStructData out = new BaseStructDataOutput();
		// A zero placeholder for the record count, rewritten once the count is known.
		out.setShort((short) 0);
		List<byte[]> written = new ArrayList<byte[]>();
		for (String name : new String[] { "a", "bc" }) {
			// nextWrite starts a record, and getCurrentBytes afterwards returns just that record's
			// bytes, which the reader must reproduce.
			out.nextWrite();
			out.setInt(name.length());
			out.setString(name);
			written.add(out.getCurrentBytes());
		}
		int end = out.getBytes().length;
		// Moving the position back to 0 lets resetShort overwrite the placeholder with 2 without
		// touching the records.
		out.resetPositionTo(0);
		out.resetShort((short) written.size());

		BaseStructDataInput in = new BaseStructDataInput(out.getBytes());
		assertEquals(2, in.nextShort());
		List<byte[]> read = new ArrayList<byte[]>();
		while (in.nextRead()) {
			assertEquals(in.nextInt(), in.nextString().length());
			read.add(in.getCurrentBytes());
		}
		assertArrayEquals(written.toArray(), read.toArray());

		// One byte before the end leaves no room for a 2-byte short.
		out.resetPositionTo(end - 1);
		try {
			out.resetShort((short) 1);
			fail("a short was rewritten past the end");
		} catch (StructDataNotValidException expected) {
		}
	}
}
