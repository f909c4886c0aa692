/*
 * Serializable file entry with name, path, size and flags; every field starts at its Java default.
 */
package meldevio.vvgps.model;

import java.io.Serializable;

public class FileRecord implements Serializable {
	public boolean isEnableFilter;
	public String name;
	public String path;
	public long timestamp;
	public boolean enabled;
	public long size;
}
