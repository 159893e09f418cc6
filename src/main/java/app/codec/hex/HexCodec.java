package app.codec.hex;

import app.core.codec.CodecException;
import app.core.codec.Codec;
import app.core.util.ByteUtil;

import java.util.Hashtable;

/**
 *  Transformateur pour les données binaires d'informations.
 *
 */


public class HexCodec extends Codec
{
	private static String errorPrefix;

	static
	{
		errorPrefix = temp("");
	}

	/**
	 *  Retourne les chiffres hexadécimaux, de 0 à F.
	 */
	protected static char[] hexDigits()
	{
		char[] digits = new char[16];

		digits[0] = '0';
		digits[1] = '1';
		digits[2] = '2';
		digits[3] = '3';
		digits[4] = '4';
		digits[5] = '5';
		digits[6] = '6';
		digits[7] = '7';
		digits[8] = '8';
		digits[9] = '9';
		digits[10] = 'A';
		digits[11] = 'B';
		digits[12] = 'C';
		digits[13] = 'D';
		digits[14] = 'E';
		digits[15] = 'F';

		return digits;
	}

	/**
	 *  Mapping between signed byte [-128, 127] and hex strings.
	 */
	private static String[] byteToHex = new String[256];

	/**
	 *  Mapping between hex strings and signed byte [-128, 127].
	 */
	private static Hashtable hexToByte = new Hashtable();

	/**
	 *  Remplit les tables de correspondance au chargement de la classe.
	 */
	static
	{
		initByteToHex();
		initHexToByte();
	}

	/**
	 * Initialise la correspondance entre les bytes [-128,127] et les chaînes
	 *  hexadécimales représentatives.
	 */
	private static void initByteToHex()
	{
		char[] digits = hexDigits();
		int index = 0;

		for (int i = 0; i < 16; i++)
		{
			for (int j = 0; j < 16; j++)
			{
				StringBuffer octet = new StringBuffer(2);
				octet.append(digits[i]);
				octet.append(digits[j]);

				byteToHex[index++] = octet.toString();
			}
		}
	}

	/**
	 *  Initialise la correspondance entre les chaînes hexadécimales et les
	 *  bytes [-128,127].
	 */
	private static void initHexToByte()
	{
		for (int i = 0; i < byteToHex.length; i++)
			hexToByte.put(byteToHex[i], new Byte((byte)((i > 127) ? i - 256 : i)));
	}

	/**
	 * Retourne la représentation hexadécimale d'un tableau de données binaires.
	 */
	public static byte[] toHex(byte[] bytes)
	{
		StringBuffer sb = new StringBuffer(bytes.length*2);
		for (int i = 0; i < bytes.length; i++)
		{
			int ib = bytes[i];
			ib = (ib < 0) ? ib+256 : ib;
			sb.append(byteToHex[ib]);
		}

		return sb.toString().getBytes();
	}

	/**
	 *  Retourne le tableau de données binaires représentant
	 *  un tableau de caractères ASCII hexadécimaux.
	 */
	public static byte[] fromHex(byte[] hexValue)
		throws CodecException
	{
		byte[] hexnorm = normalize(hexValue);
		byte[] bytes = new byte[hexnorm.length/2];
		int count = 0;

		for (int i = 0; i < hexnorm.length; i+=2)
		{
			StringBuffer octet = new StringBuffer(2);
			octet.append((char)hexnorm[i]);
			octet.append((char)hexnorm[i+1]);

			Byte ib = (Byte)hexToByte.get(octet.toString());
			if (ib==null)
				throw new CodecException(errorPrefix+octet.toString()+"");

			bytes[count++] = ib.byteValue();
		}

		return bytes;
	}

	/**
	 * Retourne le tableau de données binaires représentant
	 *  une chaîne de caractères ASCII hexadécimaux.
	 */
	public static byte[] fromHexString(String hexValue)
		throws CodecException
	{
		return fromHex(hexValue.getBytes());
	}

	/**
	 *  Normalise un tableau de caractères ASCII hexadécimaux afin que chaque
	 *  caractère ait, en valeur ASCII, un des caractères suivants de
	 *  l'ensemble "0123456789ABCDEF".
	 */
	protected static byte[] normalize(byte[] hexValue)
	{
		byte[] result = null;

		if ((hexValue.length%2) != 0)
		{
			byte[] pad = "0".getBytes();
			result = ByteUtil.concat(pad, hexValue);
		}
		else
		{
			result = new byte[hexValue.length];
			System.arraycopy(hexValue, 0, result, 0, hexValue.length);
		}

		for (int i = 0; i < result.length; i++)
		{
			switch((char)result[i])
			{
				case 'a':
					result[i] = 'A';
					break;
				case 'b':
					result[i] = 'B';
					break;
				case 'c':
					result[i] = 'C';
					break;
				case 'd':
					result[i] = 'D';
					break;
				case 'e':
					result[i] = 'E';
					break;
				case 'f':
					result[i] = 'F';
					break;
			}
		}

		return result;
	}


	/**
	 *  Décode une chaîne masquée par un XOR à clé de 5 caractères.
	 */
	private static String temp(String s)
	{
		char[] a = s.toCharArray();
		int i=0, l=a.length;
		while (l-i>0)
		{
			a[i] = (char)(a[i] ^ (char)(i % 5 == 0 ? 0x48 :
				i % 5 == 1 ? 0x51 :
				i % 5 == 2 ? 0x23 : (char)(
				i % 5 == 3 ? 0x23 : 0x19)));
			i++;
		}

		return (new String(a)).intern();
	}
}
