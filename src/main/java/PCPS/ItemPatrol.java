/*
 * Declares the types and native calls used with item-style patrol readers, whose records carry
 * per-item readings and coordinates. SpotItem describes one item a spot asks for, either numeric
 * with a default and bounds, or logic with a list of options and a default. RecordItem is one
 * reading inside a returned Record. Item, logic and unit names are written through separate
 * indexed setters, while SpotItem and RecordItem hold short index fields rather than names. The
 * native calls rely on Patrol's static initializer, which runs before this class initializes.
 */
package PCPS;

import java.util.Date;

public class ItemPatrol extends Patrol {
	
	// 认证类型
	public enum AuthType {
		/**
		 * Uses the same codes as EventPatrol.AuthType, but it is a distinct enum, so one cannot be
		 * passed where the other is expected.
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
	
	// 项目
	public static class RecordItem {
		public boolean valid;		// 项目是否有效
		public boolean isLogic;		// 是否是逻辑值
		public short ItemNameIndex;	// 项目名称索引
		public int LogicIndex;		// 逻辑索引
		public double NumericalValue;		// 数值

		// 构造函数
		public RecordItem(boolean valid, boolean isLogic, short ItemNameIndex, int LogicIndex, double NumericalValue) {
			this.valid = valid;
			this.isLogic = isLogic;
			this.ItemNameIndex = ItemNameIndex;
			this.LogicIndex = LogicIndex;
			this.NumericalValue = NumericalValue;
		}
	}
	
	// 支持获取巡检项记录
	public static class Record {
		public boolean isFingerCheck;	// 是否指纹巡检
		public boolean Authorization;	// 是否授权巡检
		public int IDOfInspector;		// 巡检人员ID
		public int SpotCardNum;			// 巡检点卡号
		public int DeviceStatus;		// 设备状态
		public Date DateTime;			// 巡检日期和时间
		public RecordItem[] ItemIndex;	// 巡检项记录数组
		/**
		 * Every Record has coordinate fields, and both GetPatrolRecord and GetPatrolGRecord return
		 * this same type.
		 */
		public double longitude;		// 位置经度
		public double latitude;			// 位置纬度

		// 构造函数
		public Record(boolean isFingerCheck, boolean Authorization, int IDOfInspector, int SpotCardNum, int DeviceStatus, Date DateTime, RecordItem[] ItemIndex, double longitude, double latitude) {
			this.isFingerCheck = isFingerCheck;
			this.Authorization = Authorization;
			this.IDOfInspector  = IDOfInspector;
			this.SpotCardNum = SpotCardNum;
			this.DeviceStatus = DeviceStatus;
			this.DateTime = DateTime;
			// Keeps the caller's RecordItem array by reference, not as a copy.
			this.ItemIndex = ItemIndex;
			this.longitude = longitude;
			this.latitude = latitude;
		}
	}
	
	// 巡检点项
	public static class SpotItem {
		/**
		 * Set by the constructor chosen: false for the numeric form and true for the logic form.
		 */
		public boolean isLogic;			// 是否是逻辑值
		public short ItemNameIndex;		// 项目名称索引号
		public short ItemUnitIndex;		// 单位索引号
		public double NumDefault;		// 数值默认值
		public double NumMin;			// 数值最小值
		public double NumMax;			// 数值最大值
		public short[] logic;			// 逻辑项数组
		public short DefaultLogic;		// 逻辑默认项
		
		// 构造函数，数值测量点
		public SpotItem(short ItemNameIndex, short ItemUnitIndex, double NumDefault, double NumMax, double NumMin) {
			// Arguments come in the order default, max, min. Swapping max and min still compiles
			// because both are double. In this form logic stays null and DefaultLogic stays 0.
			this.isLogic = false;
			this.ItemNameIndex = ItemNameIndex;
			this.ItemUnitIndex = ItemUnitIndex;
			this.NumDefault = NumDefault;
			this.NumMax = NumMax;
			this.NumMin = NumMin;
		}
		
		// 构造函数, 逻辑测量点
		public SpotItem(short ItemNameOrder, short[] logic, short DefaultLogic) {
			// The ItemNameOrder argument is stored in ItemNameIndex. In this form ItemUnitIndex
			// stays 0 and NumDefault, NumMin and NumMax stay 0.0.
			this.isLogic = true;
			this.ItemNameIndex = ItemNameOrder;
			this.logic = logic;
			this.DefaultLogic = DefaultLogic;
		}
	}
	
	// 通信录
	public static class PhoneContacts {
		public String name;		// 联系人名字
		public String number;	// 联系人电话
		
		// 构造函数
		public PhoneContacts(String name, String number) {
			// Stores the name and number exactly as given, with no checks.
			this.name = name;
			this.number = number;
		}
	}
	
	// 枚举USB接口连接的读卡器
	static public native int EnumDevice();
	
	// 获取巡检记录
	static public native Record[] GetPatrolRecord(String DevicePath, int startIndex, int count);
	
	// 获取有地理位置的巡检记录
	static public native Record[] GetPatrolGRecord(String DevicePath, int startIndex, int count);
	
	// 设置巡检人员参数
	// InspectorIndex: 设备端巡检人员索引, 从1开始, 范围[1, 1000]; EventIndex: 设备端事件索引数组, 起始从1开始.
	static public native boolean SetInspectorInfo(String DevicePath, short InspectorIndex, String InspectorName, int IDOfInspector, AuthType AuthType, short[] EventIndex);

	// 设置当前巡检人员
	// InspectorIndex: 设备端巡检人员索引值, 从1开始, 范围为[1,1000]
	static public native boolean SetCurrentInspector(String DevicePath, short InspectorIndex);
	
	// 设置巡检点参数
	// IsFingerCheck: 是否指纹签到; SpotCardNum: 巡检点授权卡号; spotItems: 巡检点项数组
	static public native boolean SetSpotInfo(String DevicePath, short SpotIndex, boolean IsFingerCheck, int SpotCardNum, String SpotName, SpotItem[] spotItems);

	// 设置巡检线路名称
	static public native boolean SetLineName(String DevicePath, short LineIndex, String LineName);
	
	// 设置项目名称
	// Names: 项目名称
	static public native boolean SetItemName(String DevicePath, short IndexStart, String[] Names);
	
	// 设置巡检项逻辑值
	// IndexStart: 设置的起始索引位置
	// Names: 巡检项逻辑值	
	static public native boolean SetLogicName(String DevicePath, short IndexStart, String[] Names);
	
	// 设置单位名称
	// Names: 单位名称
	static public native boolean SetUnitName(String DevicePath, short IndexStart, String[] Names);
	
	// 设置通信录
	// contacts: 通信录数组
	static public native boolean SetPhoneNumbers(String DevicePath, PhoneContacts[] contacts);
}
