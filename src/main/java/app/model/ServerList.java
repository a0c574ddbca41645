/*
 * Holds a list of server configurations alongside a default-server string. Nothing in the class
 * ties that string to any entry in the list.
 */
package app.model;

import java.util.List;

public class ServerList extends BaseModel {

	private String defaultServer;
	private List<ServerConfig> servers;

	public String getDefaultServer() {
		return defaultServer;
	}

	public List<ServerConfig> getServers() {
		return servers;
	}

	public void setDefaultServer(String defaultServer) {
		this.defaultServer = defaultServer;
	}

	public void setServers(List<ServerConfig> servers) {
		this.servers = servers;
	}

}
