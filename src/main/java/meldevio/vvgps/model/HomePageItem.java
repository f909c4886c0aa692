package meldevio.vvgps.model;

/**
 * A feed post (a theme) as the feed lists show it. images is the picture URLs joined with a
 * trailing comma.
 */
public class HomePageItem {
	public long id;
	public long userId;
	public String name = "";
	public String portrait = "";
	public String title = "";
	public String content = "";
	public long time;
	public String images = "";
	public long traceId;
	public String traceImage = "";
	public String traceTitle = "";
	public int praiseNumber;
	public int commentNumber;
	public long viewTimes;
	public String shareUrl = "";
}
