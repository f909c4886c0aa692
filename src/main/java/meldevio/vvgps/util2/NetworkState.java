/*
 * Holds a Context and two network states, wifi and mobile, which start as null.
 */
package meldevio.vvgps.util2;

import android.content.Context;
import android.net.NetworkInfo;

public class NetworkState {

	private Context context;
	public NetworkInfo.State wifiState = null;
	public NetworkInfo.State mobileState = null;
	
	public NetworkState(Context context){
		this.context = context;
	}
}
