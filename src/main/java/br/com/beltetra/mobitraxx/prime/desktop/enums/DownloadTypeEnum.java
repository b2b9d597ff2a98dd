/*
 * Fixed numeric codes for the three download kinds a reader upload can be tagged with.
 */
package br.com.beltetra.mobitraxx.prime.desktop.enums;

public enum DownloadTypeEnum {
	CHECKPOINT(1),
	USER(2),
	READING(3);
	
	private final int value;
	
	DownloadTypeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}
}
