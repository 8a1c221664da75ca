package app.location4;

import androidx.annotation.NonNull;

public class Base64Util {

	/** Alphabet used to encode Base64 values.*/
	public static char[] alphabet;

	/** Map Base64 values to their decoded values.*/
	public static byte[] decodeTable;

	static {
		int i, idx;
		
		alphabet = new char[64];
		
		idx = 0;
		for (i = 'A'; i <= 'Z'; i++) {
			alphabet[idx++] = (char) i;
		}
		for (i = 'a'; i <= 'z'; i++) {
			alphabet[idx++] = (char) i;
		}
		for (i = '0'; i <= '9'; i++) {
			alphabet[idx++] = (char) i;
		}
	    alphabet[idx++] = '+';
		alphabet[idx++] = '/';

        // Only ASCII has entries; decode rejects characters above 127 before indexing.
        decodeTable = new byte[128];
		// -1 marks characters outside the alphabet
		for (i = 0; i < decodeTable.length; i++) {
			decodeTable[i] = -1;
		}
		for (i = 0; i < 64; i++) {
			decodeTable[alphabet[i]] = (byte) i;
		}
	}

	/**
	 * Encode the given byte array into a string with Base64 encoding.
	 * 
	 * @param in 	Byte array to encode
	 * @return 		Encoded characters
	 */
	@NonNull
	public static char[] encode(byte[] in) {
		int iLen = in.length;
		// oLen is the unpadded length and out is rounded up to a multiple of 4. Example: 5 bytes
		// give oLen 7 and 8 chars.
		int oLen = (iLen*4+2)/3;  // String length of encoded binary byte array
		char[] out = new char[(iLen+2)/3 * 4];
		int ip = 0;
		int op = 0;

		while (ip < iLen) {
			int i0 = in[ip++] & 0xff;      
			// Missing trailing bytes count as zero so the last group still splits into four
			// values.
			int i1 = ip < iLen ? in[ip++] & 0xff : 0;
			int i2 = ip < iLen ? in[ip++] & 0xff : 0;  
			int o0 = i0 >>> 2;
			int o1 = (i0 & 3) << 4 | (i1 >>> 4);
			int o2 = (i1 & 0xf) << 2 | (i2 >>> 6);
			int o3 = i2 & 0x3f;

			out[op++] = alphabet[o0];
			out[op++] = alphabet[o1];
			// Positions at or past oLen become '='; one leftover byte leaves two, two bytes leave
			// one.
			out[op] = op < oLen ? alphabet[o2] : '=';
			op++;			
			out[op] = op < oLen ? alphabet[o3] : '=';
			op++;						
		}

		return out;
	}

	/**
	 * Decode the given string of Base64 encoded characters into a byte array. 
	 * 
	 * @param s 	String of Base64 encoded characters. Length must be a multiple of 4.
	 * @return 		Decoded byte array
	 * @exception IllegalArgumentException	Thrown if the input string includes non-Base64 encoding 
	 */
	@NonNull
	public static byte[] decode(String s) {
        char[] in = s.toCharArray();
        int iLen = in.length;
		
		if (iLen % 4 != 0) {
			throw new IllegalArgumentException ("Length of Base64 encoded input string is not a multiple of 4.");
		}
			
	    // Every trailing '=' is stripped; an empty string or one of only '=' decodes to an empty
	    // array.
	    while (iLen > 0 && in[iLen-1] == '=') {
			iLen--;
		}
	    // Example: 8 chars ending in one '=' give iLen 7 and 21/4 = 5 bytes.
	    int oLen = (iLen * 3) / 4;
	    byte[] out = new byte[oLen];
	    int ip = 0;
	    int op = 0;
	    while (ip < iLen) {
	      char i0 = in[ip++];
	      char i1 = in[ip++];
	      // Missing characters are taken as 'A', which the table maps to 0.
	      char i2 = ip < iLen ? in[ip++] : 'A';
	      char i3 = ip < iLen ? in[ip++] : 'A';

	      if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
	        throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
	      }

	      byte b0 = decodeTable[i0];
	      byte b1 = decodeTable[i1];
		  byte b2 = decodeTable[i2];
		  byte b3 = decodeTable[i3];

		  if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
	        throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
	      }

		  int o0 = ( b0 <<2) | (b1>>>4);
	      int o1 = ((b1 & 0xf)<<4) | (b2>>>2);
	      int o2 = ((b2 & 3)<<6) | b3;
	      out[op++] = (byte) o0;
	      if (op<oLen) {
	    	  out[op++] = (byte) o1;
	      }
	      if (op<oLen) {
	    	  out[op++] = (byte) o2;
	      }
	    }
	    return out;
	}	
}
