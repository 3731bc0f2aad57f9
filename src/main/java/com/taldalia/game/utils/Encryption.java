/*
 * Converts between strings, bytes and hex text, runs AES with a raw key supplied by the caller,
 * and derives a repeatable 32-byte key from seed bytes. Key derivation goes from getRawKey through
 * deriveKeyInsecurely to the nested generator, which hashes the seed into a SHA-1 state and draws
 * the key bytes from it. Every derivation starts from the fixed SHA-1 start words, so equal seeds
 * always yield equal keys. Encryption itself holds no instance fields, so the singleton only
 * shares one object.
 */
package com.taldalia.game.utils;

import android.annotation.SuppressLint;

import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 *加密
 */
public class Encryption {
	private static final String HEX = "0123456789ABCDEF";
	private static Encryption instance=null;

	/**
	 * Writes the high nibble and then the low one. Masking with 0xf removes the sign extension:
	 * (byte)0xA7 is -89, shifts to 0xFFFFFFFA, masks to 10, and so gives "A7".
	 */
	private void appendHex(StringBuffer buf, byte b) {
		int i = (b >> 4) & 0xf;
		buf.append(HEX.charAt(i));
		i = b & 0xf;
		buf.append(HEX.charAt(i));
	}

	/**
	 * The bare "AES" transformation leaves mode and padding to the provider, and they must match
	 * encrypt. A key that is not 16, 24 or 32 bytes makes init throw, and a padding failure makes
	 * doFinal throw.
	 */
	private byte[] decrypt(byte[] key, byte[] ciphertext) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(ciphertext);
		return decrypted;
	}

	/**
	 * Always asks for 32 bytes, which gives a 256-bit AES key that depends only on the bytes of
	 * original.
	 */
	private byte[] deriveKeyInsecurely(byte[] original) {
		return InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(original, 32);
	}

	private byte[] encrypt(byte[] key, byte[] cleartext) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(cleartext);
		return encrypted;
	}

	public static Encryption getInstance(){
		if(instance == null){
			instance = new Encryption();
		}
		return instance;
	}

	@SuppressLint("TrulyRandom")
	private byte[] getRawKey(byte[] key) throws Exception{
        // Returns the derived 32-byte key, not the bytes passed in.
        return deriveKeyInsecurely(key);
	}

	/**
	 * Decodes with toByte and then builds the String with the platform default charset, so it
	 * reverses toHex(String) only when both sides use the same charset.
	 */
	public String fromHex(String a_hexString){
		return new String(toByte(a_hexString));
	}

	/**
	 * Reads two characters per byte and drops any trailing odd character, so "4A3" gives the
	 * single byte 0x4A. "FF" parses to 255, which byteValue wraps to -1. A pair that is not hex
	 * throws NumberFormatException.
	 */
	public byte[] toByte(String a_hexString) {
		byte[] l_result = new byte[a_hexString.length() / 2];
		for (int j = 0; j < l_result.length; ++j) {
			l_result[j] = Integer.valueOf(a_hexString.substring(2 * j, 2 * j + 2), 16).byteValue();
		}
		return l_result;
	}

	public String toHex(String a_string){
		return toHex(a_string.getBytes());
	}

	public String toHex(byte[] a_data){
		String l_dataStr;
		// A null array yields an empty string. Otherwise the buffer is sized at two characters per
		// byte, so the bytes 0x61 0x62 give "6162".
		if (a_data == null) {
			l_dataStr = "";
		} else {
			StringBuffer l_buf = new StringBuffer(a_data.length * 2);
			for (int i = 0; i < a_data.length; ++i) {
				appendHex(l_buf, a_data[i]);
			}
			l_dataStr = l_buf.toString();
		}
		return l_dataStr;
	}

	/**
	 * A SHA-1 based byte generator. setSeed hashes seed bytes into a 64-byte frame; nextBytes pads
	 * that frame with a 64-bit counter and an end flag, compresses it, and hands out the 20-byte
	 * hash as output blocks. The constructor is private, so deriveInsecureKey is the only way in.
	 */
	public static class InsecureSHA1PRNGKeyDerivator{

		/**
		 * Constant for the internal representation of the undefined state.
		 */
		private static final int UNDEFINED = 0;

		/**
		 * Constant for the internal representation of the set-seedState.
		 */
		private static final int SET_SEED = UNDEFINED + 1;

		/**
		 * Constant for the internal representation of the next state
		 */
		private static final int NEXT_BYTES = SET_SEED + 1; 

		/**
		 * Constant for the base of the counter array.
		 */
		private static final int COUNTER_BASE = UNDEFINED;

		/**
		 * Constant for the offset of the hash words.
		 */
		private static final int HASH_OFFSET = 82;

		/**
		 * Constant for the offset of the internal byte count.
		 */
		private static final int BYTES_OFFSET = 81;

		/**
		 * Constant for the offset of the hash copy.
		 */
		private static final int HASHCOPY_OFFSET = 0;

		/**
		 * Constant for the offset of the extra copy for seed frame.
		 */
		private static final int EXTRAFRAME_OFFSET = 5;

		/**
		 * Constant for the offset of the frame copy for seed frame.
		 */
		private static final int FRAME_OFFSET = 21;

		/**
		 * Constants for SHA-1
		 */
		private static final int H0 = 0x67452301;

		private static final int H1 = 0xEFCDAB89;

		private static final int H2 = 0x98BADCFE;

		private static final int H3 = 0x10325476;

		private static final int H4 = 0xC3D2E1F0;

		/**
		 * Byte count above which the padded seed needs an extra frame.
		 */
		private static final int MAX_BYTES = 48;

		private static final int HASHBYTES_TO_USE = 20;

		private static final int DIGEST_LENGTH = 20;

		private static final int FRAME_LENGTH = 16;

		/**
		 * Constants for seed generating.
		 */
		private final int END_FLAGS[]= {0x80000000,0x00800000,0x00008000,0x00000080};

		/**
		 * These tables are indexed by the byte position (0 to 3) at which the seed ends inside its
		 * last word. They shift and mask the counter for that position, and END_FLAGS supplies the
		 * matching 0x80 end byte.
		 */
		private final int RIGHT1[] = {0, 40, 48, 56};

		private final int RIGHT2[] = {0, 8, 16, 24};

		private final int LEFT[] = {0, 24, 16, 8};

		private final int MASK[] = {0xffffffff, 0x00ffffff, 0x0000ffff, 0x000000ff};

		/**
		 * The internal state of this derivator.
		 */
		private transient int state;

		/**
		 * The seed/state for this derivator.
		 */
		private transient int[] seed;

		/**
		 * Another seed/state for this derivator.
		 */
		private transient int[] copies;

		/**
		 * The length of the seed/state.
		 */
		private transient long seedLength;

		/**
		 * The buffer for the generated pseudo-random bytes(forth state).
		 */
		private transient byte[] nextBytes;

		/**
		 * The index of the next byte to return.
		 */
		private transient int nextBIndex;

		/**
		 * Counter appended to each seed frame.
		 */
		private transient long counter;

		/**
		 * Constructor.
		 */
		private InsecureSHA1PRNGKeyDerivator() {
			super();

			/* initialize the hash words with the SHA-1 start values */
			seed = new int[HASH_OFFSET + 5];
			// Layout of seed: words 0-15 hold the frame, 16-79 the schedule written by
			// computeHash, 81 the frame byte count, and 82-86 the hash words, 87 words in all.
			seed[HASH_OFFSET + 0] = H0;
			seed[HASH_OFFSET + 1] = H1;
			seed[HASH_OFFSET + 2] = H2;
			seed[HASH_OFFSET + 3] = H3;
			seed[HASH_OFFSET + 4] = H4;
			seedLength = 0;
			// copies has 37 words: 0-4 back up the hash words, 5-20 form the extra frame, whose
			// last two words can take the bit length, and 21-36 save the main frame while the
			// extra frame is hashed.
			copies = new int[HASHBYTES_TO_USE + 1 + FRAME_LENGTH];
			nextBytes = new byte[DIGEST_LENGTH];
			nextBIndex = DIGEST_LENGTH;
			counter = 0;
			state = UNDEFINED;
		}

		/**
		 * SHA-1 compression of the 16-word frame into the hash words.
		 */
		private void computeHash(int[] hashSrc) {
			int hi = hashSrc[HASH_OFFSET + 0];
			int lo = hashSrc[HASH_OFFSET + 1];
			int step = hashSrc[HASH_OFFSET + 2]; 
			int copy = hashSrc[HASH_OFFSET + 3];
			int seedhash = hashSrc[HASH_OFFSET + 4];

			int i, t;

			// Expands the 16 frame words to 80 by XOR and a one-bit left rotation. This overwrites
			// words 16-79, so anything stored there before the call is lost.
			for (i = 16; i < 80; i++) {
				t = hashSrc[i - 3] ^ hashSrc[i - 8] ^ hashSrc[i - 14] ^ hashSrc[i - 16];
				hashSrc[i] = t << 1 | t >>> 31;
			}

			// Runs four rounds of 20 steps, each with its own mixing function and constant. The
			// subtracted constants wrap modulo 2^32 just as additions do.
			for (i = 0; i < 20; i++) {
				t = (hi << 5 | hi >>> 27) + (lo & step | ~lo & copy) + seedhash + hashSrc[i] + 0x5A827999;
				seedhash = copy;
				copy = step;
				step = lo << 30 | lo >>> 2;
				lo = hi;
				hi = t;
			}

			for (i = 20; i < 40; i++) {
				t = (hi << 5 | hi >>> 27) + (lo ^ step ^ copy) + seedhash + hashSrc[i] + 0x6ED9EBA1;
				seedhash = copy;
				copy = step;
				step = lo << 30 | lo >>> 2;
				lo = hi;
				hi = t;
			}

			for (i = 40; i < 60; i++) {
				t = (hi << 5 | hi >>> 27) + (lo & step | lo & copy | step & copy) + seedhash + hashSrc[i] - 0x70E44324;
				seedhash = copy;
				copy = step;
				step = lo << 30 | lo >>> 2;
				lo = hi;
				hi = t;
			}
			for (i = 60; i < 80; i++) {
				t = (hi << 5 | hi >>> 27) + (lo ^ step ^ copy) + seedhash + hashSrc[i] - 0x359D3E2A;
				seedhash = copy;
				copy = step;
				step = lo << 30 | lo >>> 2;
				lo = hi;
				hi = t;
			}

			hashSrc[HASH_OFFSET + 0] += hi;
			hashSrc[HASH_OFFSET + 1] += lo;
			hashSrc[HASH_OFFSET + 2] += step;
			hashSrc[HASH_OFFSET + 3] += copy;
			hashSrc[HASH_OFFSET + 4] += seedhash;
		}

		/**
		 * Builds a fresh generator for every call, so no state carries over between keys. A null
		 * seed throws from setSeed, and an empty seed still produces output from the start words.
		 */
		public static byte[] deriveInsecureKey(byte[] seed, int i) {
			InsecureSHA1PRNGKeyDerivator keyDerivator = new InsecureSHA1PRNGKeyDerivator();
			keyDerivator.setSeed(seed);
			byte[] keyBytes = new byte[i];
			keyDerivator.nextBytes(keyBytes);
			return keyBytes;
		}

		/**
		 * Set the seed, from which the random values will be calculated.
		 *
		 * @param newSeed
		 *            byte[]
		 */
		private void setSeed(byte[] newSeed) {
			if (newSeed == null) {
				throw new NullPointerException("seed == null");
			}

			// Once output has been drawn, the hash words have moved on. Restoring the five
			// backed-up words makes new seeding start from the state before padding.
			if (state == NEXT_BYTES) {
				/*
				 * this means, the generator has already been used, so init it
				 * with the last internal seed, from the copy
				 */
				System.arraycopy(copies, 0, seed, HASH_OFFSET, 5);
			}
			state = SET_SEED;

			if (newSeed.length != 0) {
				updateSeed(newSeed);
			}
		}

		/**
		 * Feed the bytes into the hash frame, four bytes per int.
		 */
		private void updateHash(int[] hashSrc,byte[] updateValue,int srcBegin,int srcEnd){
			// Splits the byte count into a word offset and a byte position: with 5 bytes already
			// stored, offset is 1 and index is 1.
			int index = hashSrc[BYTES_OFFSET];
			int offset = index >> 2;
			index = index & 3;

			/* bytes to int, big endian */
			hashSrc[BYTES_OFFSET] += srcEnd - srcBegin + 1;
			hashSrc[BYTES_OFFSET] &= 63;
			// Finishes a partly filled word first. The OR relies on its low bytes being zero,
			// which the trailing step guarantees because it assigns rather than ORs. With index 1
			// the next byte shifts by (3 - 1) * 8 = 16 bits.
			if (index != 0) {
				while (srcBegin <= srcEnd && index < 4) {
					hashSrc[offset] |= (updateValue[srcBegin] & 0x0ff) << ((3 - index) << 3);


					index++;
					srcBegin++;
				}

				if (index == 4) {

					offset++;
					if (offset == 16) {

						computeHash(hashSrc);
						offset = 0;
					}
				}
				if (srcBegin > srcEnd) {
					return;
				}
			}

			int toProcess = ((srcEnd - srcBegin + 1) >> 2);
			for (int i = 0; i < toProcess; i++) {
				hashSrc[offset] = (updateValue[srcBegin] & 0xff) << 24 
				| (updateValue[srcBegin + 1] & 0xff) << 16 
				| (updateValue[srcBegin + 2] & 0xff) << 8
				| (updateValue[srcBegin + 3] & 0xff);
				srcBegin += 4;

				offset++;
				if (offset >= 16) {

					computeHash(hashSrc);
					offset = 0;
				}
			}

			// The last one to three bytes go into the high end of a word and clear its low bytes;
			// for example, 0x12 0x34 becomes 0x12340000.
			index = srcEnd - srcBegin + 1;
			if (index != 0) {
				int oldi = 0;
				oldi |= (updateValue[srcBegin] & 0xff) << 24;
				if (index != 1) {
					oldi |= (updateValue[srcBegin + 1] & 0xff) << 16;
					if (index != 2) {
						oldi |= (updateValue[srcBegin + 2] & 0xff) << 8;
					}
				}
				hashSrc[offset] = oldi;
			}

		}

		/**
		 * Update the seed/state.
		 *
		 * @param seedBytes
		 *            byte[]
		 */
		private void updateSeed(byte[] seedBytes) {
			/* set the seedBYtes to the seed frame */
			updateHash(seed, seedBytes, 0, seedBytes.length - 1);

			/* update the length of the seed */
			seedLength += seedBytes.length;
		}

		/**
		 * Fill the {@code byte[] bytes} with random values.
		 * The first time this is called, the seed and random
		 * generator are initialized.
		 *
		 * @param bytes
		 *            byte[]
		 */
		public synchronized void nextBytes(byte[] bytes) {
			int nextByteIndex;
			int index;
         
			if (bytes == null) {
				throw new NullPointerException("bytes == null");
			}
			
			// Marks the word where the counter padding starts: 0 when the frame is empty, and (5 +
			// 7) >> 2 = 3 for 5 bytes.
			nextByteIndex = seed[BYTES_OFFSET] == 0 ? 0 : ((seed[BYTES_OFFSET] + 7) >> 2);

			/* make sure the seed is initialized */
			switch (state) {
			case UNDEFINED:
				throw new IllegalStateException("No seed supplied!");

			case SET_SEED:
				/* backup the current seed hash */
				System.arraycopy(seed, HASH_OFFSET, copies, HASHCOPY_OFFSET, 5);

				/* clear the rest of the frame and append the bit length */
				for (index = nextByteIndex + 3; index < FRAME_LENGTH + 2; index++) {
					seed[index] = 0;
				}
				// Bit length of the seed plus the 64 counter bits; a 10-byte seed gives 10 * 8 +
				// 64 = 144.
				long temp = (seedLength << 3) + 64; 

				// Below 48 bytes the length fits in the last two words of the main frame.
				// Otherwise it goes into the extra frame held in copies.
				if (seed[BYTES_OFFSET] < MAX_BYTES) {

					seed[FRAME_LENGTH - 2] = (int) (temp >>> 32);
					seed[FRAME_LENGTH - 1] = (int) (temp & 0xffffffff);
				} else {

					copies[HASHBYTES_TO_USE - 1] = (int) (temp >>> 32);
					copies[HASHBYTES_TO_USE + 0] = (int) (temp & 0xffffffff);
				}

				nextBIndex = DIGEST_LENGTH; /* byte size */
			}
			state = NEXT_BYTES;

			if (bytes.length == 0) {
				return;
			}

			/* first hand out the bytes left from the last block */
			int nb = 0;
			// Bytes left in nextBytes from the last call come out first. If nextBIndex stands at
			// 5, 15 bytes are copied before any new block is made.
			if ((DIGEST_LENGTH - nextBIndex) < (bytes.length - nb)) {
				index = DIGEST_LENGTH - nextBIndex;
			} else {
				index = bytes.length - nb;
			}

			if (index > 0) {

				System.arraycopy(nextBytes, nextBIndex, bytes, nb, index);

				nb += index;
				nextBIndex += index;

			}

			/*
			 * more bytes requested than currently buffered,
			 * generate new blocks.
			 */
			if (nb < bytes.length) {

				/* byte position inside the current word */
				int offset = (seed[BYTES_OFFSET] & 3);

				// Each pass rewrites the counter and the end flag, and the hash words are never
				// reset, so each block builds on the one before. A 32-byte key takes 20 bytes and
				// then 12, leaving nextBIndex at 12.
				do {
					/* append the counter and the end flag to the frame */
					if (offset == 0) {
						seed[nextByteIndex + 0] = (int) (counter >>> 32);
						seed[nextByteIndex + 1] = (int) (counter & 0xffffffff);
						seed[nextByteIndex + 2] = END_FLAGS[0];
					} else {

						seed[nextByteIndex + 0] |= (int) ((counter >>> RIGHT1[offset]) & MASK[offset]);
						seed[nextByteIndex + 1] = (int) ((counter >>> RIGHT2[offset]) & 0xffffffff);
						seed[nextByteIndex + 2] = (int) (counter << LEFT[offset]) | END_FLAGS[offset];
					}

					/* keep the two words past the frame for the extra frame */
					if (seed[BYTES_OFFSET] > MAX_BYTES) {
						// Saves words 16 and 17, which may hold padding that spilled past the
						// frame, before computeHash overwrites them with the schedule.
						copies[EXTRAFRAME_OFFSET] = seed[FRAME_LENGTH];
						copies[EXTRAFRAME_OFFSET + 1] = seed[FRAME_LENGTH + 1];
					}

					/* compute the SHA-1 hash on the next normState frame */
					computeHash(seed);

					/* the padded seed spilled into a second frame */
					if (seed[BYTES_OFFSET] > MAX_BYTES) {

						/* copy if the  normState frame */
						System.arraycopy(seed, 0, copies, FRAME_OFFSET, FRAME_LENGTH);

						/* copy the extra frame */
						System.arraycopy(copies, EXTRAFRAME_OFFSET, seed, 0, FRAME_LENGTH);

						/* hash the extra frame */
						computeHash(seed);

						/* copy back lower frame */
						System.arraycopy(copies, FRAME_OFFSET, seed, 0, FRAME_LENGTH);
					}

					/* increment the 64 bit counter we used for the n bytes */
					counter++;

					/* copy the 20 hash bytes into the output buffer */
					index = 0;
					// Writes the five hash words big-endian, so 0x01020304 becomes the bytes 01 02
					// 03 04.
					for (int i = 0; i < 5; i++) {
						int temp1 = seed[i + HASH_OFFSET];

						nextBytes[index + 0] = (byte) (temp1 >>> 24);
						nextBytes[index + 1] = (byte) (temp1 >>> 16);
						nextBytes[index + 2] = (byte) (temp1 >>> 8);
						nextBytes[index + 3] = (byte) temp1;
						index += 4;
					}

					/* start position index */
					nextBIndex = 0;

					/* end copy available bytes */
					index = nextBytes.length < bytes.length - nb ? nextBytes.length : bytes.length - nb;
					if (index > 0) {
						System.arraycopy(nextBytes, 0, bytes, nb, index);

						nb += index;
						nextBIndex += index;
					}

				} while (nb < bytes.length);
			}
		}
	}

	/**
	 * A Provider that maps the SecureRandom.SHA1PRNG service to a class given by name. As an inner
	 * class, it can only be constructed through an Encryption instance.
	 */
	public class CryptoProvider extends Provider {

		public CryptoProvider() {
			super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
			put("SecureRandom.SHA1PRNG", "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
			put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
		}

	}

}
