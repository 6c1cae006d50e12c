/*
 * Signs text with an RSA private key. The Base64 PKCS#8 key is decoded, the content's UTF-8 bytes
 * are signed with SHA1withRSA, and the signature is returned Base64-encoded. Any exception along
 * the way is printed and turned into a null return.
 */
package com.ixnetor.xiangyuehui.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

	public static String sign(String content, String privateKey) {
		String signatureAlgorithm = "SHA1WithRSA";
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey rsaPrivateKey = keyf.generatePrivate(priPKCS8);
			Signature signature = Signature
					.getInstance(signatureAlgorithm);
			signature.initSign(rsaPrivateKey);
			signature.update(content.getBytes("UTF-8"));
			byte[] signed = signature.sign();
			return Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
