/*
 * Holds file-name length constants for downloaded check-in files and declares native open, read
 * and delete calls for such files. Calling any of these initializes Patrol first, which loads the
 * native library.
 */
package PCPS;

public class DFile extends Patrol {
	public static final int FILE_NAME_LENGTH1 = 22;     // 打卡机下载的打卡文件名长度
	public static final int FILE_NAME_LENGTH2 = 38;     // USB_OTG型下载的打卡文件名长度
	public static final int SEPARATOR_LENGTH = 1;       // 文件名中的分隔符长度
	public static final int CARD_NUMBER_LENGHT = 8;		// 紧急呼叫文件名中的卡号长度

	// 打开D文件
	static public native int OpenDFile(String device, String fileName);
	// 读取D文件
	static public native int ReadDFile(String device, byte[] buffer, int offset, int length);
	// 删除D文件
	static public native boolean DeleteDFile(String device, String fileName);
}
