package app.store;

import app.core.util.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 *	Management and iteration of bytes array store pairs.<br>
 *	Class to manage bytes arrays store, during iteration the key is of {@link String} type,
 * the value is of type byte[].
 *
 */

public class ByteArrayMap implements Cloneable
{
	private Hashtable entries = new Hashtable();

	/**
	 *	Encoding resource used to convert bytes arrays to strings.
	 */
	private static String charset;

	static
	{
		charset = temp("");
	}

	/**
	 *	Constructor.
	 */
	public ByteArrayMap()
	{
		super();
	}

	/**
	 * Add the pair, or change the value if the key already exists.
	 *
	 * @param key Key of the new entry
	 * @param value Value of the new entry
	 */
	public void put(String key, byte[] value)
	{
		entries.put(key, value);
	}

	/**
	 *  Return the keys.
	 *
	 * @return Keys
	 */
	public Enumeration keys()
	{
		return entries.keys();
	}

	/**
	 * Return the value corresponding to the key.
	 *
	 * @param key Key to find

	 * @return Value corresponding to the key. Null value if it does not exist.
	 */
	public byte[] get(String key)
	{
		return (byte[])entries.get(key);
	}

	/**
	 * Return the number of handled entries.
	 *
	 * @return Number of entries
	 */
	public int size()
	{
		return entries.size();
	}

	/**
	 * Put all entries of the hashtable into this map.
	 * Entries whose key or value has another type are skipped.
	 *
	 * @param table Hashtable containing entries to add
	 */
	public void putAll(Hashtable table)
	{
		Enumeration e = table.keys();
		while (e.hasMoreElements())
		{
			try
			{
				String key = (String)e.nextElement();
				byte[] value = (byte[])table.get(key);

				if (value!=null)
					put(key, value);
			}
			catch (ClassCastException ignored) {}
		}
	}

	/**
	 * Copy the entries into a {@link Properties}, values converted to strings.
	 *
	 * @return Containing the converted entries
	 */
	public Properties toProperties()
	{
		Properties p = new Properties();

		Enumeration keys = keys();
		while (keys.hasMoreElements())
		{
			String mKey = (String)keys.nextElement();
			byte[] mValue = get(mKey);

			try
			{
				p.put(mKey, new String(mValue, charset));
			}
			catch (UnsupportedEncodingException e)
			{
				p.put(mKey, new String(mValue));
			}
		}

		return p;
	}

	/**
	 * Return a textual representation.
	 *
	 * @return Textual representation
	 */
	public String toString()
	{
		return toProperties().toString();
	}

	/**
	 * Clone the instance.
	 *
	 * @return Clone created
	 * @see Cloneable
	 */
	protected Object clone()
		throws CloneNotSupportedException
	{
		ByteArrayMap clone = (ByteArrayMap)super.clone();
		clone.entries = new Hashtable();
		clone.putAll(entries);
		return clone;
	}


	/**
	 * Return True if the object is an instance of the same class and
	 * has the same data, False otherwise.
	 * <p>Conditions for which 2 instances obj1 and obj2 have the same data :
	 * <ul>
	 * <li> obj2.size() = obj1.size()
	 * <li> obj2.get(keyX) = obj1.get(keyX) for all keyX in obj1<br>
	 * </ul>
	 * @param o Object to compare.
	 * @return Comparison result
	 */
	public boolean equals(Object o)
	{
		if (o==null)
			return false;

		ByteArrayMap obj = null;
		try
		{
			obj = (ByteArrayMap)o;
		}
		catch (ClassCastException e)
		{
			return false;
		}

		if (obj.size()!=size())
			return false;

		Enumeration mKeys = keys();
		while (mKeys.hasMoreElements())
		{
			String mKey = (String)mKeys.nextElement();
			byte[] mValue = obj.get(mKey);

			if (mValue==null)
				return false;

			if (!ByteUtil.bytesEqual(get(mKey), mValue))
				return false;
		}

		return true;
	}


	/**
	 *	Decode a string masked by a XOR with a 5 characters key.
	 */
	private static String temp(String s)
	{
		char[] a = s.toCharArray();
		int i=0, l=a.length;
		while (l-i>0)
		{
			a[i] = (char)(a[i] ^ (char)(i % 5 == 0 ? 0x4d :
				i % 5 == 1 ? 0x17 :
				i % 5 == 2 ? 0x3e : (char)(
				i % 5 == 3 ? 0x27 : 0x4e)));
			i++;
		}

		return (new String(a)).intern();
	}
}
