/*
 * Tests StoreReader on stores built by hand: length-prefixed pairs encoded by the default codec,
 * broken into text lines, or passed through another codec. It also checks which damaged stores
 * fail with IOException. It also pins down ByteArrayMap: lookup, key enumeration, string forms,
 * which entries putAll accepts, and equality by byte content.
 */
package app.store;

import app.codec.zip.ZipCodec;
import app.core.codec.Codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class StoreReaderTest
{
	/**
	 * Pairs in the store format, before encoding.
	 */
	private static byte[] pairs(int keyLength)
		throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Only the first length is a parameter, so a test can write one that doesn't fit the key;
		// the other lengths match their strings.
		out.writeInt(keyLength);
		out.writeBytes("name");
		out.writeInt(3);
		out.writeBytes("Ada");
		out.writeInt(4);
		out.writeBytes("city");
		out.writeInt(5);
		out.writeBytes("Paris");
		return bytes.toByteArray();
	}

	private static ByteArrayMap expected()
	{
		ByteArrayMap map = new ByteArrayMap();
		map.put("name", "Ada".getBytes());
		map.put("city", "Paris".getBytes());
		return map;
	}

	@Test
	public void readsAStoreEncodedByTheDefaultCodec()
		throws Exception
	{
		byte[] store = new DefaultCodec(null).encode(pairs(4));
		assertEquals(expected(), new StoreReader().read(new ByteArrayInputStream(store)));
	}

	@Test
	public void dropsTheControlCharactersOfAStoredText()
		throws Exception
	{
		String text = new String(new DefaultCodec(null).encode(pairs(4)));
		StringBuffer lines = new StringBuffer();
		// Splits the hex text into lines of 16 characters ending in CR LF, and the reader is told
		// to drop those two bytes.
		for (int i = 0; i < text.length(); i += 16)
			lines.append(text.substring(i, Math.min(i + 16, text.length()))).append("\r\n");

		StoreReader reader = new StoreReader("\r\n".getBytes());
		assertEquals(expected(), reader.read(new ByteArrayInputStream(lines.toString().getBytes())));
	}

	@Test
	public void readsWithTheCodecGiven()
		throws Exception
	{
		// Zipped but never hex-encoded, so it reads back only through a reader given the same
		// codec.
		byte[] store = new ZipCodec().encode(pairs(4));
		assertEquals(expected(), new StoreReader(new ZipCodec()).read(new ByteArrayInputStream(store)));
	}

	@Test
	public void fillsTheMapGiven()
		throws Exception
	{
		ByteArrayMap map = new ByteArrayMap();
		map.put("kept", new byte[] { 1 });
		// The plain Codec passes bytes through, so parseInto reads the raw pairs; a size of 3
		// shows the entry already in the map is kept.
		new StoreReader(new Codec()).parseInto(map, pairs(4));
		assertEquals(3, map.size());

		ByteArrayMap other = new ByteArrayMap();
		new StoreReader().readInto(other, new ByteArrayInputStream(new DefaultCodec(null).encode(pairs(4))));
		assertEquals(expected(), other);
	}

	@Test
	public void failsOnAShortStoreABadLengthOrUndecodableContent()
		throws Exception
	{
		byte[] whole = pairs(4);
		// Dropping the last byte leaves the final value one byte short.
		byte[] cut = new byte[whole.length - 1];
		System.arraycopy(whole, 0, cut, 0, cut.length);

		assertFails(new StoreReader(new Codec()), cut);
		// A key length of 1001 is far more than the 28 bytes that follow it.
		assertFails(new StoreReader(new Codec()), pairs(1001));
		// The default reader can't decode this text as a zipped hex store, and the test expects
		// that to come out as IOException.
		assertFails(new StoreReader(), "not hex".getBytes());
	}

	private static void assertFails(StoreReader reader, byte[] content)
	{
		try
		{
			reader.read(new ByteArrayInputStream(content));
			fail();
		}
		catch (IOException expected)
		{
		}
	}

	@Test
	public void mapHoldsPairsAndComparesByContent()
	{
		ByteArrayMap map = new ByteArrayMap();
		map.put("a", "x".getBytes());
		assertArrayEquals("x".getBytes(), map.get("a"));
		assertNull(map.get("b"));
		assertEquals("a", map.keys().nextElement());
		assertEquals("{a=x}", map.toString());
		assertEquals("x", map.toProperties().getProperty("a"));

		Hashtable list = new Hashtable();
		list.put("b", "y".getBytes());
		list.put("c", "not bytes");
		list.put(new Integer(1), "z".getBytes());
		// Only the String key with a byte array value is taken. The String value and the Integer
		// key are skipped, so the size goes from 1 to 2.
		map.putAll(list);
		assertEquals(2, map.size());

		ByteArrayMap same = new ByteArrayMap();
		same.put("a", "x".getBytes());
		same.put("b", "y".getBytes());
		assertTrue(map.equals(same));
		// A changed value breaks equality, then so does an extra key, and a map never equals a
		// String.
		same.put("b", "Y".getBytes());
		assertFalse(map.equals(same));
		same.put("c", "y".getBytes());
		assertFalse(map.equals(same));
		assertFalse(map.equals("{a=x, b=y}"));
	}
}
