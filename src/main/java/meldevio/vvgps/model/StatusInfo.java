/*
 * Holds a start and end time with a label, flag, count and note, all set to zero, false or empty.
 */
package meldevio.vvgps.model;

public class StatusInfo {
    public long startTime = 0;
    public long endTime = 0;

    public String label = "";
    public boolean enabled = false;
    public int count = 0;
    public String note = "";
}
