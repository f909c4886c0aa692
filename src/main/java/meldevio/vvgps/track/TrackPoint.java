package meldevio.vvgps.track;

/**
 * One point of a track as the server reports it. position is "lng,lat" and prevPosition the
 * position of the point before it (null when unknown). Times are in seconds: the GPS fix, the
 * system (receive) time, the last heartbeat (state) and the server's time. A negative speed
 * carries the locate state instead of a speed (-1 not located, -9 hidden).
 */
public class TrackPoint {
	private final String position;
	private final String prevPosition;
	private final long gpsTime;
	private final int speed;
	private final int direction;
	private final long receiveTime;
	private final long stateTime;
	private final long serverTime;

	public TrackPoint(String position, String prevPosition, long gpsTime, int speed,
			int direction, long receiveTime, long stateTime, long serverTime) {
		this.position = position;
		this.prevPosition = prevPosition;
		this.gpsTime = gpsTime;
		this.speed = speed;
		this.direction = direction;
		this.receiveTime = receiveTime;
		this.stateTime = stateTime;
		this.serverTime = serverTime;
	}

	public String getLatLng() {
		return position;
	}

	public String getPosition() {
		return position;
	}

	public String getCoordinate() {
		return position;
	}

	public String getCoordinates() {
		return position;
	}

	public String getPrevPosition() {
		return prevPosition;
	}

	public long getGpsTime() {
		return gpsTime;
	}

	public long getTime() {
		return gpsTime;
	}

	public int getSpeed() {
		return speed;
	}

	public int getDirection() {
		return direction;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public long getStateTime() {
		return stateTime;
	}

	public long getServerTime() {
		return serverTime;
	}

	public int getLocateType() {
		return speed < 0 ? speed : 0;
	}
}
