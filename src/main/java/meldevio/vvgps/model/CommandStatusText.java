/*
 * Maps a command status code to display text; codes 0, 1, 2, 3, 5, 10 and 15 have texts, and any
 * other, e.g. 4, gives "".
 */
package meldevio.vvgps.model;

public class CommandStatusText {
	public static String describeStatus(int status) {
		String text = "";
		switch (status) {
		case 1:
			text = "发送到网关失败";
			break;
		case 0:
			text = "已保存到db";
			break;
		case 2:
			text = "网关说下发成功";
			break;
		case 3:
			text = "网关说下发失败 ";
			break;
		case 5:
			text = "终端已响应";
			break;
		case 10:
			text = "离线指令已保存 ";
			break;
		case 15:
			text = "离线指令已发送";
			break;
		default:
			break;
		}
		return text;
	}
}
