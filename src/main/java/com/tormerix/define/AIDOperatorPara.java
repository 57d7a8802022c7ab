/*
 * Integer codes for adding one, removing one, or removing all AID parameters: 0x201, 0x202 and
 * 0x203, the same values RIDOperatorPara uses.
 */
package com.tormerix.define;

public class AIDOperatorPara {

	private static final int AID_OPERATE_OFFSET = 0x200;

	/**< 指定添加AID参数 */
	public static final int ADD = AID_OPERATE_OFFSET+0x01;
	/**< 指定移除AID参数 */
	public static final int REMOVE = AID_OPERATE_OFFSET+0x02;
	/**< 移除全部AID参数 */
	public static final int REMOVE_ALL = AID_OPERATE_OFFSET+0x03;


}
