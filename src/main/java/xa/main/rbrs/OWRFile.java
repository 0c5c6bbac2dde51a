/*
 * Reads the game's binary files: an int32 is four bytes little-endian; a string is an int32 byte
 * count and then that many bytes, UTF-8 for read_string and UTF-16LE for read_ustring. Reading past
 * the end throws BufferUnderflowException.
 */
package xa.main.rbrs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class OWRFile {
	private ByteBuffer buffer;

	public OWRFile(InputStream in) {
		byte[] bytes = new byte[0];
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				out.write(b, 0, n);
			}
			in.close();
			bytes = out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
	}

	public OWRFile(String path) {
		this(open(path));
	}

	private static InputStream open(String path) {
		try {
			return new FileInputStream(path);
		} catch (IOException e) {
			return new ByteArrayInputStream(new byte[0]);
		}
	}

	public int read_int32() {
		return buffer.getInt();
	}

	public String read_string() {
		byte[] b = new byte[read_int32()];
		buffer.get(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	public String read_ustring() {
		byte[] b = new byte[read_int32()];
		buffer.get(b);
		return new String(b, StandardCharsets.UTF_16LE);
	}

	public void close_read() {
		buffer = null;
	}

	/** 文件后缀: "a/b.png" 得 ".png", 没有后缀得 "" */
	public static String GetFileEnd(String name) {
		int i = name.lastIndexOf('.');
		return i < 0 || i < name.lastIndexOf('/') ? "" : name.substring(i);
	}
}
