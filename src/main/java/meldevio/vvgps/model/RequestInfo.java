/*
 * Holds one request's ids, URL and outcome; success starts false and errorText null.
 */
package meldevio.vvgps.model;

public class RequestInfo {
    public long requestId = 0;
    public long userId = 0;
    public String url = "";
    public boolean success = false;
    public String errorText = null;
}
