package PCPS;

import java.util.Date;
import java.util.Properties;

/**
 * Base of all device classes; its static block must run before any native method in this package
 * can be called.
 */
public class Patrol {
	
	private static boolean DllLoaded;

	//加载jni相关接口实现
	static {
		// Set to false just before the check, so the block always loads the library once per class
		// initialisation.
		DllLoaded = false;
		if (!DllLoaded) {
			// The library is found relative to the working directory, so the program must be
			// started from the folder that contains dll.
			String UserDir = System.getProperty("user.dir");
			
			Properties props = System.getProperties();
			// Any architecture other than amd64, including a 64-bit one with a different name,
			// falls back to the x86 library.
			if (props.getProperty("os.arch").equals("amd64"))
				System.load(UserDir + "\\dll\\amd64\\PCPS.dll");
			else
				System.load(UserDir + "\\dll\\x86\\PCPS.dll");

			DllLoaded = true;
		}
	}

	// 支持Serial号的EnumDevice接口
	static public native int EnumDevice_USB_V2();

	// 取得PCPS读取器路径
	static public native String GetDevicePath(int nIndex);

	// 取得PCPS读取器编号
	static public native int GetDeviceID(String DevicePath);
	
	// 获取PCPS读卡软件类型
	static public native int GetDeviceType(String DevicePath);

	// 取得读卡器时间
	static public native Date GetDeviceTime(String DevicePath);

	// 设置读卡器时间(为当前系统时间)
	static public native boolean SetDeviceTime(String DevicePath);
	
	// 设置读卡器时间
	// year: 年份 | month: 月份 | day: 日 | hour: 小时 | minute: 分钟 | second: 秒
	static public native boolean SetDeviceTimeEx(String DevicePath, int nYear, int nMonth, int nDay, int nHour, int nMin, int nSec);

	// 获取版本号信息
	static public native String GetVersionString(String DevicePath);
	
	// 获取读卡器巡检记录总量
	static public native int GetPatrolRecordCapacity(String DevicePath);
	
	// 获取读卡器故障记录数量
	static public native int GetCrashRecordCount(String DevicePath);
	
	// 获取读卡器故障记录
	static public native Date[] GetCrashRecord(String DevicePath, int startIndex, int count);
	
	// 清空读卡器故障记录
	static public native boolean ClearCrashRecord(String DevicePath);
	
	// 获取读卡器当前巡检记录数量，不包含故障记录
	static public native int GetPatrolRecordCount(String DevicePath);
	
	// 清空读卡器巡检记录，不包含故障记录
	static public native boolean ClearPatrolRecord(String DevicePath);

	// 设置读卡器网络参数
	// DeviceIP: 设备IP
	// GatewayPort: 网关端口
	// GatewayIP: 网关IP
	// SubnetMask： 子网掩码
	// DNSServer: DNS服务器
	// ServerIP: 服务器IP
	// ServerPort: 服务器端口
	// Password: 服务器认证
	static public native boolean SetNetConfig(String DevicePath, String DeviceIP, short GatewayPort, String GatewayIP,
			String SubnetMask, String DNSServer, String ServerIP, String ServerPort, String Password, String APN);

	// 设置读卡器网络参数(增加参数用户名USN和登录密码UPS)
	// DeviceIP: 设备IP
	// GatewayPort: 网关端口
	// GatewayIP: 网关IP
	// SubnetMask： 子网掩码
	// DNSServer: DNS服务器
	// ServerIP: 服务器IP
	// ServerPort: 服务器端口
	// Password: 服务器认证
	// USN: 用户名
	// UPS: 登录密码
	static public native boolean SetNetConfig2(String DevicePath, String DeviceIP, short GatewayPort, String GatewayIP,
			String SubnetMask, String DNSServer, String ServerIP, String ServerPort, String Password, String APN, String USN, String UPS);
}
