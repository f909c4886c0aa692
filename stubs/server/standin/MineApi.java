/*
 * Part of the stand-in for the app's server, written for this project: the "mine" tab's endpoints beyond the account (head picture, SIM top-up, importing a device's trace).
 */
package standin;

class MineApi extends Area {

	MineApi(StandInServer server) {
		super(server);
	}

	@Override
	String dispatch(String path, StandInServer.Request request) throws StandInServer.Failure {
		return null;
	}
}
