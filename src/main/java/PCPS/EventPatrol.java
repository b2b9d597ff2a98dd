/*
 * Declares the types and native calls used with event-style patrol readers. Record carries one
 * check-in with its event indexes, and GRecord adds longitude and latitude. Both constructors
 * store their arguments as given, and the EventIndex array is kept by reference. AuthType gives
 * each authentication mode a fixed integer through GetValue. The native calls need Patrol's static
 * initializer, which loads the library and runs before this class initializes.
 */
package PCPS;

import java.util.Date;

public class EventPatrol extends Patrol {
	
	// 认证类型
	public enum AuthType {
		/**
		 * The codes 0, 1 and 2 match the declaration order for now. GetValue keeps returning these
		 * codes even if the constants are reordered, unlike ordinal().
		 */
		CARD_ONLY(0),
		FINGER_ONLY(1),
		FINGER_OR_CARD(2);
		
		private int nCode;
		
		private AuthType(int _nCode) {
		    this.nCode = _nCode;
		}
			
		public int GetValue() {
		    return this.nCode;
		}
	}
	
	// 读卡器记录, 包含事件
	public static class Record {
		public boolean isFingerCheck;	// 是否指纹巡检
		public boolean Authorization;	// 是否授权巡检
		public int IDOfInspector;		// 巡检人员ID
		public int SpotCardNum;			// 巡检点卡号
		public Date DateTime;			// 巡检日期和时间
		public short[] EventIndex;		// 事件序号数组 起始从1开始
		
		// 构造函数
		public Record(boolean isFingerCheck, boolean Authorization, int IDOfInspector, int SpotCardNum, Date DateTime, short[] EventIndex) {
			this.isFingerCheck = isFingerCheck;
			this.Authorization = Authorization;
			this.IDOfInspector  = IDOfInspector;
			this.SpotCardNum = SpotCardNum;
			this.DateTime = DateTime;
			// Stores the caller's array itself, so later changes to that array show through this
			// record.
			this.EventIndex = EventIndex;
		}
	}
	
	// 通用读卡器记录, 包含事件和位置信息
	public static class GRecord extends Record {
		public double longitude;	// 位置经度
		public double latitude;		// 位置纬度
		
		// 构造函数
		public GRecord(boolean isFingerCheck, boolean Authorization, int IDOfInspector, int SpotCardNum, Date DateTime, short[] EventIndex, double longitude, double latitude) {
			// The parent constructor sets the six shared fields first, so only the coordinates are
			// assigned here.
			super(isFingerCheck, Authorization, IDOfInspector, SpotCardNum, DateTime, EventIndex);
			this.longitude = longitude;
			this.latitude = latitude;
		}
	}
	
	// 枚举USB接口连接的读卡器
	static public native int EnumDevice();
	
	// 获取无地理位置的巡检记录
	static public native Record[] GetPatrolRecord(String DevicePath, int startIndex, int count);
	
	// 获取有地理位置的巡检记录
	static public native GRecord[] GetPatrolGRecord(String DevicePath, int startIndex, int count);
	
	// 设置巡检人员参数
	// InspectorIndex: 设备端巡检人员索引, 从1开始, 范围[1, 1000]; EventIndex: 设备端事件索引数组, 起始从1开始.
	static public native boolean SetInspectorInfo(String DevicePath, short InspectorIndex, String InspectorName, int IDOfInspector, AuthType AuthType, short[] EventIndex);

	// 设置当前巡检人员
	// InspectorIndex: 设备端巡检人员索引值, 从1开始, 范围为[1,1000]
	static public native boolean SetCurrentInspector(String DevicePath, short InspectorIndex);
	
	// 设置巡检点参数
	// IsFingerCheck: 是否指纹签到; SpotCardNum: 巡检点授权卡号; EventIndex: 设备端事件索引数组, 起始从1开始
	static public native boolean SetSpotInfo(String DevicePath, short SpotIndex, boolean IsFingerCheck, int SpotCardNum, String SpotName, short[] EventIndex);

	// 设置巡检线路名称
	static public native boolean SetLineName(String DevicePath, short LineIndex, String LineName);
	
	// 设置事件名称
	// Names: 事件名称
	static public native boolean SetEventName(String DevicePath, short IndexStart, String[] Names);
}
