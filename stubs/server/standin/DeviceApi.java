/*
 * Part of the stand-in for the app's server, written for this project: the device endpoints of the home tab and the add/search/follow screens (index, detail, positions, playback, alarms, reverse geocoding).
 */
package standin;

class DeviceApi extends Area {

	DeviceApi(StandInServer server) {
		super(server);
	}

	@Override
	String dispatch(String path, StandInServer.Request request) throws StandInServer.Failure {
		return null;
	}
}
