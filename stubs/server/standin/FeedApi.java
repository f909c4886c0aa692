/*
 * Part of the stand-in for the app's server, written for this project: the feed ("tianya") endpoints: themes, items, likes, comments, favourites.
 */
package standin;

class FeedApi extends Area {

	FeedApi(StandInServer server) {
		super(server);
	}

	@Override
	String dispatch(String path, StandInServer.Request request) throws StandInServer.Failure {
		return null;
	}
}
