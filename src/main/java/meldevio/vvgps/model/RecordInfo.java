/*
 * Holds one record's id, name, type, value and status as public fields.
 */
package meldevio.vvgps.model;

public class RecordInfo {
    public  long id;
    public  String name;
    public  int type;
    public  String value;
    public  int status;
}
