/*
 * Builds Badu packets, serialises them with getBytes and parses them back, checking header fields,
 * struct data and body. Also covers editing a parsed packet, the EMPTY placeholders, and input
 * that is too short or declares more bytes than it has. outputPacket is the shared fixture for the
 * TCP tests.
 */
package com.eldanex.base.tcp.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.eldanex.base.tcp.BaseStructData;
import com.eldanex.base.tcp.StructData;
import com.eldanex.base.tcp.TPacket;
import com.eldanex.base.tcp.TPacketNotValidException;
import com.eldanex.base.tcp.TcpPacket;
import com.eldanex.base.tcp.TcpPacketNotValidException;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class PacketTest {

	/**
	 * Fixed fields plus a 5-byte struct data frame holding "22222" and the body "hello"; the
	 * result is 30 bytes.
	 */
	static TcpPacket outputPacket() throws Exception {
		TcpPacket packet = new BaduTcpPacketOutput();
		packet.setId(12345);
		packet.setType(12);
		packet.setZoneid(7);
		packet.setSubtype(-3);
		StructData data = new StructDataOutput(new int[] { 5 });
		data.setString("22222");
		packet.setStructData(data);
		packet.setBody("hello");
		return packet;
	}

	@Test
	public void tPacketRoundTrip() throws Exception {
		TPacket packet = new BaduTPacket();
		packet.setBusiness_type((short) 1);
		packet.setBusiness_id(1);
		packet.setMainBytes("hello".getBytes(StandardCharsets.UTF_8));
		// Five body bytes give 15 bytes in total, so the header takes 10.
		assertEquals(15, packet.getBytes().length);

		TPacket parsed = new BaduTPacket(packet.getBytes());
		assertEquals(1, parsed.getBusiness_type());
		assertEquals(1, parsed.getBusiness_id());
		assertEquals(15, parsed.getPacketLength());
		assertEquals("hello", new String(parsed.getMainBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void tPacketRejectsShortBytesAndTooLargeLength() {
		// Nine bytes are shorter than the 10-byte header.
		assertTPacketRejected(new byte[9]);
		TPacket packet = new BaduTPacket();
		packet.setMainBytes(new byte[8]);
		// Eight body bytes make the declared length 18, but only 15 bytes are kept, so the
		// declared length is too large.
		assertTPacketRejected(Arrays.copyOf(packet.getBytes(), 15));
	}

	/**
	 * Only TPacketNotValidException is swallowed. A packet that is accepted reaches fail, which
	 * ends the test.
	 */
	static void assertTPacketRejected(byte[] bytes) {
		try {
			new BaduTPacket(bytes);
			fail("accepted " + bytes.length + " bytes");
		} catch (TPacketNotValidException expected) {
		}
	}

	@Test
	public void tcpPacketOutputWritesHeaderStructDataAndBody() throws Exception {
		byte[] bytes = outputPacket().getBytes();
		// Layout: 20 header bytes, 5 struct data bytes and 5 body bytes, 30 in all.
		assertEquals(30, bytes.length);
		// Magic "badu", then two bytes holding 5, type 12, id 12345 = 0x3039, zone 7, subtype -3
		// as 0xFFFD, and four bytes holding 5. The input test reads these two 5s back as size and
		// length.
		assertArrayEquals(new byte[] { 'b', 'a', 'd', 'u', 0, 5, 0, 12, 0, 0, 0x30, 0x39, 0, 7, -1, -3, 0, 0, 0, 5 },
				Arrays.copyOfRange(bytes, 0, 20));
		assertEquals("22222hello", new String(bytes, 20, 10, StandardCharsets.UTF_8));
	}

	@Test
	public void tcpPacketInputReadsHeaderStructDataAndBody() throws Exception {
		TcpPacket packet = new BaduTcpPacketInput(outputPacket().getBytes());
		assertEquals(TcpPacket.BADU_MAGIC, packet.getMagic());
		assertEquals(12345, packet.getId());
		assertEquals(12, packet.getType());
		assertEquals(7, packet.getZoneid());
		assertEquals(-3, packet.getSubtype());
		assertEquals(5, packet.getSize());
		assertEquals(5, packet.getLength());
		assertEquals(30, packet.getPacketLength());
		assertEquals("hello", packet.getBody());
		assertEquals("22222", new String(packet.getStructdataBytes(), StandardCharsets.UTF_8));
		// The struct data is parsed only when the frame widths are given; here one 5-byte frame.
		assertEquals("22222", packet.getStructData(new int[] { 5 }).nextString());

		// Twenty zero bytes form a bare header: the body is empty and the struct data is the
		// shared EMPTY_STRUCTDATA.
		TcpPacket noStructData = new BaduTcpPacketInput(new byte[20]);
		assertEquals("", noStructData.getBody());
		assertEquals(StructData.EMPTY_STRUCTDATA, noStructData.getStructData());
	}

	@Test
	public void editingAReceivedPacketRewritesItsBytes() throws Exception {
		TcpPacket packet = new BaduTcpPacketInput(outputPacket().getBytes());
		// Setters on a parsed packet must show up in the next getBytes while the struct data is
		// kept.
		packet.setId(99);
		packet.setBody("changed");
		TcpPacket parsed = new BaduTcpPacketInput(packet.getBytes());
		assertEquals(99, parsed.getId());
		assertEquals("22222", new String(parsed.getStructdataBytes(), StandardCharsets.UTF_8));
		assertEquals("changed", parsed.getBody());

		packet = new BaduTcpPacketInput(outputPacket().getBytes());
		StructData data = new StructDataOutput(new int[] { 3 });
		data.setString("abc");
		packet.setStructData(data);
		assertEquals("abc", new String(packet.getStructdataBytes(), StandardCharsets.UTF_8));
		parsed = new BaduTcpPacketInput(packet.getBytes());
		assertEquals("abc", new String(parsed.getStructdataBytes(), StandardCharsets.UTF_8));
		assertEquals("hello", parsed.getBody());

		// In ISO-8859-1, é is one byte, and the same charset has to be given again when reading.
		packet.setBody("h\u00e9llo", "ISO-8859-1");
		packet.setStructData(new StructDataOutput(new int[0]));
		assertEquals("h\u00e9llo", new BaduTcpPacketInput(packet.getBytes()).getBody("ISO-8859-1"));

		packet = new BaduTcpPacketInput(outputPacket().getBytes());
		assertEquals("hello", packet.getBody());
		// The main bytes carry struct data and body together, and the size of 5 still splits them:
		// "33333" becomes struct data and "world" becomes the body.
		packet.setMainBytes("33333world".getBytes(StandardCharsets.UTF_8));
		assertEquals("world", packet.getBody());
		parsed = new BaduTcpPacketInput(packet.getBytes());
		assertEquals("33333", new String(parsed.getStructdataBytes(), StandardCharsets.UTF_8));
		assertEquals("world", parsed.getBody());

		// The no-argument input constructor also builds a packet from nothing.
		packet = new BaduTcpPacketInput();
		packet.setId(5);
		packet.setBody("made");
		parsed = new BaduTcpPacketInput(packet.getBytes());
		assertEquals(5, parsed.getId());
		assertEquals("made", parsed.getBody());
	}

	@Test
	public void emptyPlaceholdersGiveTheirCommentedValues() {
		assertEquals(-1, TcpPacket.EMPTY_PACKET.getType());
		assertEquals(-1, TcpPacket.EMPTY_PACKET.getSubtype());
		assertEquals(TcpPacket.BADU_MAGIC, TcpPacket.EMPTY_PACKET.getMagic());
		assertEquals("", TcpPacket.EMPTY_PACKET.getBody());
		assertEquals(0, TPacket.EMPTY_PACKET.getPacketLength());
		assertEquals(0, TPacket.EMPTY_PACKET.getBytes().length);
		assertEquals("", StructData.EMPTY_STRUCTDATA.nextString());
		assertEquals(0, StructData.EMPTY_STRUCTDATA.getBytes().length);
		// The two empty struct data objects differ: StructData gives "" for the next string, and
		// BaseStructData gives null for a 3-byte read.
		assertEquals(null, BaseStructData.EMPTY_STRUCTDATA.nextString(3));
		assertEquals(1, BaseStructData.EMPTY_INT.length);
	}

	@Test
	public void tcpPacketInputRejectsShortBytesAndTooLargeSize() throws Exception {
		// Nineteen bytes are one short of the 20-byte header.
		assertTcpPacketRejected(new byte[19]);
		// The header declares 10 bytes after it, but cutting the packet to 24 bytes leaves only 4.
		assertTcpPacketRejected(Arrays.copyOf(outputPacket().getBytes(), 24));
	}

	static void assertTcpPacketRejected(byte[] bytes) {
		try {
			new BaduTcpPacketInput(bytes);
			fail("accepted " + bytes.length + " bytes");
		} catch (TcpPacketNotValidException expected) {
		}
	}
}
