/*
 * Public fields describing one device, with no initial values, so unset numbers read 0 and strings
 * null.
 */
package meldevio.vvgps.model;

public class DeviceInfo {
    public long groupId;

    public String deviceId;

    public String plate;

    public String remark;

    public String model;

    public String deviceName;

    public long lastOnline;

    public long mileage;

    public int online;

    public long updatedAt;
    public long id;
    public long favouriteId;
    public String deleteFlag;
    public long favouriteTime;
    public int type;
}
