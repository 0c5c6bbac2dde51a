/*
 * Checks OWRFile's binary reading of 32-bit ints and length-prefixed strings from a stream, its
 * failure past the end of the data, and GetFileEnd's extension lookup.
 */
package xa.main.rbrs;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.BufferUnderflowException;

import org.junit.Test;

public class OWRFileTest {
	@Test
	public void readsLittleEndianIntsAndCountedStrings() {
		byte[] b = { 2, 1, 0, 0, -1, -1, -1, -1,
				6, 0, 0, 0, (byte) 0xe8, (byte) 0x83, (byte) 0xbd, (byte) 0xe9, (byte) 0x87, (byte) 0x8f,
				4, 0, 0, 0, 0x0f, 0x5c, (byte) 0xb9, 0x65 };
		OWRFile r = new OWRFile(new ByteArrayInputStream(b));
		// The first four bytes, read low byte first, give 258. Four bytes of 0xFF give -1.
		assertEquals(258, r.read_int32());
		assertEquals(-1, r.read_int32());
		// Each string is a 4-byte count followed by its data. read_string and read_ustring decode
		// that data in different ways.
		assertEquals("能量", r.read_string());
		assertEquals("小方", r.read_ustring());
	}

	@Test(expected = BufferUnderflowException.class)
	public void readingPastTheEndFails() {
		// The count says 9 bytes but only 1 follows, so the read throws BufferUnderflowException.
		new OWRFile(new ByteArrayInputStream(new byte[] { 9, 0, 0, 0, 'a' })).read_string();
	}

	@Test
	public void fileEndIsTheNamesExtension() {
		assertEquals(".png", OWRFile.GetFileEnd("Graphics/Button/ok.png"));
		// The only dot is in the directory part of the path, so there is no extension and the
		// result is empty.
		assertEquals("", OWRFile.GetFileEnd("v1.2/ok"));
	}
}
