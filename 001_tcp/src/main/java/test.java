/*
 * Runs two encode-and-decode round trips and prints the results. main fills a BaduTPacket with a
 * type, an id and a "hello" payload, encodes it, then rebuilds it from the bytes. It then does the
 * same for a BaduTcpPacketOutput carrying id 12345, type 12, a StructData string and a body, and
 * reads it back through BaduTcpPacketInput. The static helpers convert a long to and from eight
 * little-endian bytes and count how many bytes a value needs.
 */
import com.eldanex.base.tcp.StructData;
import com.eldanex.base.tcp.StructDataNotValidException;
import com.eldanex.base.tcp.TPacket;
import com.eldanex.base.tcp.TPacketNotValidException;
import com.eldanex.base.tcp.TcpPacket;
import com.eldanex.base.tcp.TcpPacketNotValidException;
import com.eldanex.base.tcp.server.BaduTPacket;
import com.eldanex.base.tcp.server.BaduTcpPacketInput;
import com.eldanex.base.tcp.server.BaduTcpPacketOutput;
import com.eldanex.base.tcp.server.StructDataOutput;

public class test {
	public static void main(String arg[]){
		TPacket packet = new BaduTPacket();
		packet.setBusiness_type((short)1);
		packet.setBusiness_id(1);
		packet.setMainBytes("hello".getBytes());
		System.out.println("###"+packet.getBytes().length);
		
		try {
			// Rebuilding from bytes throws the checked TPacketNotValidException when the bytes are
			// rejected, so the reads sit inside the try.
			TPacket test=new BaduTPacket(packet.getBytes());
			System.out.println(test.getBusiness_type());
			System.out.println(test.getBusiness_id());
			System.out.println(test.getPacketLength());
			
		} catch (TPacketNotValidException e) {
			e.printStackTrace();
		}
		
		
		
		
		
		TcpPacket tpo = new BaduTcpPacketOutput();
		tpo.setId(12345);
		tpo.setType(12);
		// One frame of 5, which is the length of the string "22222" written next.
		int[] _frames ={5};
		StructData data= new StructDataOutput(_frames);
		try {
			data.setString("22222");
		} catch (StructDataNotValidException e1) {
			e1.printStackTrace();
		}
		tpo.setStructData(data);
		tpo.setBody("hello");
		
		try {
			TcpPacket tpi= new BaduTcpPacketInput(tpo.getBytes());
			System.out.println(tpi.getId());
			System.out.println(tpi.getType());
			System.out.println(tpi.getBody());
		} catch (TcpPacketNotValidException e) {
			e.printStackTrace();
		}
		
		
		
	}
	
	public static final byte[] longToByte(long value, boolean makeLSB) {
		final byte[] _bytes;
		int index=0;
		int nbrOfBits=64;
		int _bitIndex=0;
		int _offset = 0;
		_bytes = new byte[8];
		final int startBit = (_offset << 3);
		final int _shift = (!makeLSB) ? (startBit + (64 - _bitIndex))
				: ((_bitIndex - startBit) - nbrOfBits);
		// nbrOfBits is 64, so this yields -1L and the full-width branch below runs.
		final long _mask = (nbrOfBits == 64) ? -1L : ((1L << nbrOfBits) - 1L) << _shift;

		if (_mask == -1L) { // Full 64bits.
			// Least significant byte first: 258 (0x0102) becomes 2, then 1, then six zeros.
			_bytes[index++] = (byte) value;
			_bytes[index++] = (byte) (value >> 8);
			_bytes[index++] = (byte) (value >> 16);
			_bytes[index++] = (byte) (value >> 24);
			_bytes[index++] = (byte) (value >> 32);
			_bytes[index++] = (byte) (value >> 40);
			_bytes[index++] = (byte) (value >> 48);
			_bytes[index] =   (byte) (value >> 56);
			System.out.println("0:"+_bytes[0]);
			System.out.println("1:"+_bytes[1]);
			System.out.println("2:"+_bytes[2]);
			System.out.println("3:"+_bytes[3]);
			System.out.println("4:"+_bytes[4]);
			System.out.println("5:"+_bytes[5]);
			System.out.println("6:"+_bytes[6]);
			System.out.println("7:"+_bytes[7]);
			return _bytes;
		}
		value = (value << _shift) & _mask; // Puts value in the right bit
		// position.
		value |=((_bytes[index++] & 0xFFL) <<  0) + ((_bytes[index++] & 0xFFL) <<  8) +
				((_bytes[index++] & 0xFFL) << 16) + ((_bytes[index++] & 0xFFL) << 24) +
				((_bytes[index++] & 0xFFL) << 32) + ((_bytes[index++] & 0xFFL) << 40) +
				((_bytes[index++] & 0xFFL) << 48) + ((_bytes[index  ]         ) << 56);
		_bytes[index++] = (byte) value;
		_bytes[index++] = (byte) (value >> 8);
		_bytes[index++] = (byte) (value >> 16);
		_bytes[index++] = (byte) (value >> 24);
		_bytes[index++] = (byte) (value >> 32);
		_bytes[index++] = (byte) (value >> 40);
		_bytes[index++] = (byte) (value >> 48);
		_bytes[index] =   (byte) (value >> 56);
		
		
		return _bytes;
	}
	
	public static final long byteToLong(byte[] _bytes, boolean byteSwap){	
		int	index=0;
		long value;
		int nbrOfBits=64;
		int _bitIndex=0;
		int _offset = 0;
		final int startBit = (_offset << 3);
		final int _shift = (!byteSwap) ? (startBit + (64 - _bitIndex))
				: ((_bitIndex - startBit) - nbrOfBits);
		final long _mask = (nbrOfBits == 64) ? -1L : ((1L << nbrOfBits) - 1L) << _shift;
		final int _signShift = (64 - (_shift) - nbrOfBits);
		if (_mask == -1L) { // Full 64bits.
			
			// p0 to p4 sum only the low five bytes and are printed for checking; the value
			// returned is computed separately below.
			long p0=(_bytes[0] & 0xFF);
			long p1=(_bytes[1] & 0xFF) << 8;
			long p2=(_bytes[2] & 0xFF) << 16;
			// The long mask 0xFFL matters here: as an int, 0x80 << 24 would turn negative and
			// sign-extend when widened.
			long p3=((_bytes[3] & 0xFFL) << 24);
			// Multiplying by the long 2^32 promotes the result to long; shifting an int by 32
			// would shift by 0, since int shift counts use only five bits.
			long p4=(_bytes[4] & 0xFF)*0x0000000100000000L;
			
			System.out.println("P0:"+p0);
			System.out.println("P1:"+p1);
			System.out.println("P2:"+p2);
			System.out.println("P3:"+p3);
			System.out.println("P4:"+p4);
			long t2=(p0+p1+p2+p3+p4);
			
			System.out.println("TOTAL:"+t2);
			
			// Bytes 0 to 6 are masked to 0..255 but byte 7 is not, so its sign carries into the
			// top. For example, {2,1,0,0,0,0,0,0} gives 258, and a last byte of -1 makes the
			// result negative.
			return  (((_bytes[index++] & 0xFFL) <<  0) + ((_bytes[index++] & 0xFFL) <<  8) +
					((_bytes[index++] & 0xFFL) << 16) + ((_bytes[index++] & 0xFFL) << 24) +
					((_bytes[index++] & 0xFFL) << 32) + ((_bytes[index++] & 0xFFL) * 0x0000010000000000L) +
					((_bytes[index++] & 0xFFL) * 0x0001000000000000L) + ((_bytes[index++]         ) * 0x0100000000000000L));
		}
		 value = (((_bytes[index++] & 0xFF) <<  0) + ((_bytes[index++] & 0xFF) <<  8) +
		((_bytes[index++] & 0xFF) <<  16) + ((_bytes[index++] & 0xFF) << 24) +
		((_bytes[index++] & 0xFF) << 32) + ((_bytes[index++] & 0xFF) << 40) +
		((_bytes[index++] & 0xFF) << 48) + ((_bytes[index]  ) << 56));
		
		
		value &= _mask;
		value <<= _signShift; // Put the sign bit in the top position,
		value >>= (_signShift + _shift); // then shift back with sign extension.
		
		return  value ; 
	}
	
	/**
	 * Returns the smallest byte count i whose signed maximum 2^(8i-1)-1 exceeds value; 127 gives 2
	 * and 126 gives 1. Any negative value gives 1; a long takes at most 8.
	 */
	public static int longTakeBytes(long value){
		int i=1;
		while (true) {
			// For i from 1 to 7 the threshold is exact: 127, 32767 and so on up to 2^55-1.
			long v = (long)Math.pow(2,i*8-1)-1;
			// The i == 8 stop ends the loop for values that no threshold exceeds, such as
			// Long.MAX_VALUE. A value of 200 stops at i = 2, since 32767 > 200.
			if (v>value || i==8) {
				return i;
			}
			i++;
		}
	}
}
