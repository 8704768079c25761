package cn.ralrotra.client460820.api;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Func {

	/**
	 * The MD5 of the UTF-8 bytes of str as 32 lowercase hex digits.
	 */
	public static String EncodeMD5Hex(String str) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
