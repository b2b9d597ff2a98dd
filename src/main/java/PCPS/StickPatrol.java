/*
 * Declares a record type and native calls for barcode-stick readers, where each reading is only a
 * card number and a time. Library loading comes from Patrol.
 */
package PCPS;

import java.util.Date;

public class StickPatrol extends Patrol {
	
	// 条码棒巡检记录
	public static class StickRecord {
		public int CardNumber;	// 卡号
		public Date DateTime;	// 日期和时间
		
		// 构造函数
		public StickRecord(int CardNumber, Date dt) {
			this.CardNumber = CardNumber;
			this.DateTime = dt;
		}
	}
	
	// 枚举USB接口连接的读卡器
	static public native int EnumDevice();
	
	// 获取条码棒巡检记录
	static public native StickRecord[] GetPatrolRecord(String DevicePath, int startIndex, int count);
}
