/*
 * Declares native calls that clear all fingerprint templates on a reader, report storage status,
 * and read or write one template by ID. Library loading comes from Patrol.
 */
package PCPS;

public class Fingerprint extends Patrol {
	
	// 清空，删除读卡器中存储的所有指纹模板
	static public native boolean ClearFingerprintPattern(String DevicePath);

	// 获取读卡器指纹存储状态
	static public native short[] GetFingerprintStatus(String DevicePath);
	
	// 获取指纹模板
	static public native byte[] GetFingerprintPattern(String DevicePath, int FingerprintID);
	
	// 写入指纹模板
	// fpdata: 指纹数据
	static public native boolean SetFingerprintPattern(String DevicePath, int FingerprintID, byte[] fpdata);
}
