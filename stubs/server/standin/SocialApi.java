/*
 * Part of the stand-in for the app's server, written for this project: the friend, request, group and party endpoints.
 */
package standin;

class SocialApi extends Area {

	SocialApi(StandInServer server) {
		super(server);
	}

	@Override
	String dispatch(String path, StandInServer.Request request) throws StandInServer.Failure {
		return null;
	}
}
