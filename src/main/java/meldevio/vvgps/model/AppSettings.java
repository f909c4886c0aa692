/*
 * Serializable bundle of app settings kept in public fields with preset defaults; the copy
 * constructor makes a separate object with the same values.
 */
package meldevio.vvgps.model;

import java.io.Serializable;

public class AppSettings implements Serializable {
    public long version = 0;

    public int mode = 2;

    public String server = "";

    public int interval = 3;


    public String language = "";


    public String unit = "V";


    public int retries = 0;


    public boolean debug = false;

    public int levelA = 1;
    public int levelB = 1;

    public AppSettings() {
    }

    /** Copy constructor. */
    public AppSettings(AppSettings info) {
        // info must not be null, or this first read throws NullPointerException; a field added to
        // the class must be copied here too, or copies get its default.
        this.version = info.version;

        this.mode = info.mode;

        this.server = info.server;

        this.interval = info.interval;


        this.language = info.language;


        this.unit = info.unit;

        this.retries = info.retries;

        this.debug = info.debug;

        this.levelA = info.levelA;
        this.levelB = info.levelB;
    }
}
