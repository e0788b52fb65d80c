package com.eldanex.base.tcp.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.eldanex.base.tcp.StructData;
import com.eldanex.base.tcp.TPacket;
import com.eldanex.base.tcp.TPacketNotValidException;
import com.eldanex.base.tcp.TcpPacket;
import com.eldanex.base.tcp.TcpPacketNotValidException;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class PacketTest {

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
		assertEquals(15, packet.getBytes().length);

		TPacket parsed = new BaduTPacket(packet.getBytes());
		assertEquals(1, parsed.getBusiness_type());
		assertEquals(1, parsed.getBusiness_id());
		assertEquals(15, parsed.getPacketLength());
		assertEquals("hello", new String(parsed.getMainBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void tPacketRejectsShortBytesAndTooLargeLength() {
		assertTPacketRejected(new byte[9]);
		TPacket packet = new BaduTPacket();
		packet.setMainBytes(new byte[8]);
		assertTPacketRejected(Arrays.copyOf(packet.getBytes(), 15));
	}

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
		assertEquals(30, bytes.length);
		assertArrayEquals(new byte[] { 0, 5, 0, 12, 0, 0, 0x30, 0x39, 0, 7, -1, -3, 0, 0, 0, 5 },
				Arrays.copyOfRange(bytes, 4, 20));
		assertEquals("22222hello", new String(bytes, 20, 10, StandardCharsets.UTF_8));
	}

	@Test
	public void tcpPacketInputReadsHeaderStructDataAndBody() throws Exception {
		TcpPacket packet = new BaduTcpPacketInput(outputPacket().getBytes());
		assertEquals(12345, packet.getId());
		assertEquals(12, packet.getType());
		assertEquals(7, packet.getZoneid());
		assertEquals(-3, packet.getSubtype());
		assertEquals(5, packet.getSize());
		assertEquals(5, packet.getLength());
		assertEquals(30, packet.getPacketLength());
		assertEquals("hello", packet.getBody());
		assertEquals("22222", new String(packet.getStructdataBytes(), StandardCharsets.UTF_8));
		assertEquals("22222", packet.getStructData(new int[] { 5 }).nextString());

		TcpPacket noStructData = new BaduTcpPacketInput(new byte[20]);
		assertEquals("", noStructData.getBody());
		assertEquals(StructData.EMPTY_STRUCTDATA, noStructData.getStructData());
	}

	@Test
	public void tcpPacketInputRejectsShortBytesAndTooLargeSize() throws Exception {
		assertTcpPacketRejected(new byte[19]);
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
