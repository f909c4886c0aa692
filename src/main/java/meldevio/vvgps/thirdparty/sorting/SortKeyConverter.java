package meldevio.vvgps.thirdparty.sorting;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns a name into the key it is sorted by: each Chinese character becomes its pinyin without
 * tone ("张三" becomes "zhangsan"), every other character stays as it is. So names sort
 * alphabetically by their sound, and each starts with the initial FriendPinyinAdapter groups it
 * under.
 */
public class SortKeyConverter {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * A character with several readings takes its first one; a character above 128 that has
	 * no pinyin (a symbol) stays as it is.
	 */
	public static String toSortKey(String name) {
		StringBuilder key = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] readings = null;
			if (c > 128) {
				try {
					readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			if (readings != null && readings.length > 0) {
				key.append(readings[0]);
			} else {
				key.append(c);
			}
		}
		return key.toString();
	}
}
