/*
 * Bundles one parsed friend record from NetworkFriendsParser.Data with its MaintainStatus so both
 * travel together; each field stays null until its setter runs.
 */
package zallevio.es.network;

public class NetworkListData {

	NetworkFriendsParser.Data networkListData;
	MaintainStatus maintainStatus;

	public NetworkFriendsParser.Data getNetworkListData() {
		return networkListData;
	}

	public void setNetworkListData(NetworkFriendsParser.Data networkListData) {
		this.networkListData = networkListData;
	}

	public MaintainStatus getMaintainStatus() {
		return maintainStatus;
	}

	public void setMaintainStatus(MaintainStatus maintainStatus) {
		this.maintainStatus = maintainStatus;
	}
}
