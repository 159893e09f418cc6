/*
 * Tests HexCodec and ZipCodec on five bytes that include 0, 0x7F and 0xFF. Hex encoding must give
 * uppercase digits, and decoding must accept either case and odd lengths and reject a non-digit
 * with CodecException. Zip must decode what it encoded.
 */
package app.codec;

import app.codec.hex.HexCodec;
import app.codec.zip.ZipCodec;
import app.core.codec.CodecException;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class CodecTest
{
	private static final byte[] VALUE = { 0, 10, (byte)0xAB, (byte)0xFF, 127 };

	@Test
	public void hexGivesUpperCaseDigitsAndTheBytesBack()
		throws Exception
	{
		assertEquals("000AABFF7F", new String(HexCodec.toHex(VALUE)));
		assertArrayEquals(VALUE, HexCodec.fromHex("000AABFF7F".getBytes()));
		assertArrayEquals(VALUE, HexCodec.fromHexString("000aabff7f"));
	}

	@Test
	public void hexPadsOddLengthWithALeadingZero()
		throws Exception
	{
		// Odd-length text reads as if a 0 led it, so ABC gives 0x0A, 0xBC.
		assertArrayEquals(new byte[] { 0x0A, (byte)0xBC }, HexCodec.fromHexString("ABC"));
	}

	@Test(expected = CodecException.class)
	public void hexRejectsACharacterThatIsNoDigit()
		throws Exception
	{
		// G is no hex digit, so decoding must throw CodecException.
		HexCodec.fromHexString("0G");
	}

	@Test
	public void zipGivesTheValueBack()
		throws Exception
	{
		ZipCodec zip = new ZipCodec();
		assertArrayEquals(VALUE, zip.decode(zip.encode(VALUE)));
	}
}
