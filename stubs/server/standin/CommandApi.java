/*
 * Part of the stand-in for the app's server, written for this project: the device command and device settings endpoints (commands and their results, watch lists, fences, name, SIM, icon, followers).
 */
package standin;

class CommandApi extends Area {

	CommandApi(StandInServer server) {
		super(server);
	}

	@Override
	String dispatch(String path, StandInServer.Request request) throws StandInServer.Failure {
		return null;
	}
}
