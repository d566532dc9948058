package image.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 输入/输出 流工具类 {@link java.io.InputStream} 和 {@link java.io.OutputStream}
 *
 */
public final class IoUtils {

	public interface CopyListener { // 复制流监听器
		boolean onBytesCopied(int current, int total);
	}

	/**
	 * 从输入流复制一些内容到输出流
	 *
	 * @param is 需要使用的输入流，由调用者负责关闭。
	 * @param os 需要使用的输出流，由调用者负责关闭。
	 * @param listener 在复制过程中将被通知的 {@linkplain CopyListener 监听器}（可为 null）。
	 * @param bufferSize 复制缓冲区的大小（以字节为单位）
	 * @return <b>true</b> - 如果流复制过程成功完成;<b>false</b> -如果整个数据流没有复制（被 listener 中断了）
	 * @throws IOException 如果在读写过程中 IO 错误。
	 */
	public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize)
			throws IOException {
		int current = 0;
		int total = is.available();
		// available() is only an estimate and is often 0 for network streams. The fallback total
		// keeps progress reporting meaningful and keeps the division in shouldStopCopy away from
		// zero.
		if (total <= 0) {
			total = 512000;
		}

		final byte[] bytes = new byte[bufferSize];
		int count;
		// The listener is asked once before any read, so it can cancel at 0%.
		if (shouldStopCopy(listener, current, total)) return false;
		while ((count = is.read(bytes, 0, bufferSize)) != -1) {
			os.write(bytes, 0, count);
			current += count; // 总读取的字节数
			if (shouldStopCopy(listener, current, total)) return false; // 检查是否被停止拷贝
		}
		os.flush(); // 确保所有缓冲区的内容会被写入流
		return true;
	}

	/**
	 * 读取并关闭流的所有内容
	 * 
	 * @param is Input stream to read and close
	 */
	public static void drainAndClose(InputStream is) {
		byte[] bytes = new byte[32 * 1024]; // 32 KB
		try {
			// noinspection StatementWithEmptyBody
			while (is.read(bytes, 0, bytes.length) != -1) ; // read() 返回 -1 说明读完了
		} catch (IOException e) {
			// Ignore
		}finally {
			closeQuietly(is);
		}
	}

	/**
	 * 关闭流并忽略异常
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// Do nothing
			}
		}
	}

	/**
	 * 监听器要求停止且已复制的数据不足 75% 时停止复制
	 *
	 * @param listener 监听器
	 * @param current 目前已复制的字节数
	 * @param total 总量
	 * @return <b>true</b> - 如果复制应被停止;否则 - <b>false</b>
	 */
	private static boolean shouldStopCopy(CopyListener listener, int current, int total) {
		boolean shouldStop = listener != null && !listener.onBytesCopied(current, total);
		// A stop request is honoured only while under 75%. Past that point the copy runs to the
		// end even if the listener says stop.
		return shouldStop && ((long) current * 100 / total < 75);
	}
}
