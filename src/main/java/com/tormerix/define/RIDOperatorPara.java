/*
 * Integer codes for adding one, removing one, or removing all RID parameters: 0x201, 0x202 and
 * 0x203, the same values AIDOperatorPara uses.
 */
package com.tormerix.define;

public class RIDOperatorPara {

	private static final int RID_OPERATE_OFFSET = 0x200;

	/**< 指定添加RID参数 */
	public static final int ADD = RID_OPERATE_OFFSET+0x01;
	/**< 指定移除RID参数 */
	public static final int REMOVE = RID_OPERATE_OFFSET+0x02;
	/**< 移除全部RID参数 */
	public static final int REMOVE_ALL = RID_OPERATE_OFFSET+0x03;


}
