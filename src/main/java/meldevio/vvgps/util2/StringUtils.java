/*
 * Small stateless helpers that cut path parts, drop a trailing comma and turn a weekday flag
 * string into day labels.
 */
package meldevio.vvgps.util2;

public class StringUtils {
	/**
	 * With no slash, lastIndexOf gives -1 and substring(0) returns the whole string; "a/b/c.jpg"
	 * gives "c.jpg".
	 */
	public static String getFileName(String path) {
		int pos = path.lastIndexOf("/");
		return path.substring(pos+1);
	}
	 
	/**
	 * Cuts at the last separator, so "a.b.c" with "." gives "a.b". Without the separator the
	 * string comes back unchanged.
	 */
	public static String substringBeforeLast(String str, String separator) {
		int pos = str.lastIndexOf(separator);
		if (pos < 0) {
			if (str.length() <= 0)
				return "";
			else
				return str;
		} else {
			return str.substring(0, pos);
		}
	}
	
	/**
	 * Keeps the part after the last slash and cuts before the first ".jpg", so "x/y/pic.jpg" gives
	 * "pic".
	 */
	public static String getJpgName(String path) {
		String jpg;
		int pos = path.lastIndexOf("/");
		jpg = path.substring(pos+1);
		pos = jpg.indexOf(".jpg");
		// a name without ".jpg" (a picture's bare address) is its own name
		return pos < 0 ? jpg : jpg.substring(0,pos);
	}
	
	/**
	 * Removes at most one comma: "a,b,," becomes "a,b,".
	 */
	public static String trimTrailingComma(String path) {
		String res;
		if(path.endsWith(","))
			res = String.copyValueOf(path.toCharArray(), 0, path.length()-1);
		else
			res = String.copyValueOf(path.toCharArray(), 0, path.length());
		return res;
	}
	
	/**
	 * Index 0 is Sunday through index 6 Saturday. A non-empty string shorter than seven characters
	 * throws StringIndexOutOfBoundsException, and each chosen day carries two trailing spaces.
	 */
	public static String formatWeekdays(String weekdays) {
		String res = "";
		if (0 == weekdays.length()) {
			res = "";
		} else if("1111111".equals(weekdays)) {
			res = "每天";
		} else {
			if('1'==weekdays.charAt(0)) res += "周日  ";
			if('1'==weekdays.charAt(1)) res += "周一  ";
			if('1'==weekdays.charAt(2)) res += "周二  ";
			if('1'==weekdays.charAt(3)) res += "周三  ";
			if('1'==weekdays.charAt(4)) res += "周四  ";
			if('1'==weekdays.charAt(5)) res += "周五  ";
			if('1'==weekdays.charAt(6)) res += "周六  ";
		}
		return res;
	}
}
