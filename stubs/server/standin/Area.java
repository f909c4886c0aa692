/*
 * Part of the stand-in for the app's server, written for this project: the base of each group of
 * endpoints beside the account ones (devices, commands, friends, the feed ...).
 */
package standin;

/**
 * An area answers the paths it knows and returns null for the others, so that StandInServer can
 * ask the next one. Everything it keeps lives in the shared Store, which the server locks around
 * each request.
 */
abstract class Area {
	final StandInServer server;
	final Store store;

	Area(StandInServer server) {
		this.server = server;
		this.store = server.getStore();
	}

	/** The reply for path, or null when path is not one of this area's. */
	abstract String dispatch(String path, StandInServer.Request request) throws StandInServer.Failure;
}
