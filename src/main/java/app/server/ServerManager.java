/*
 * Chooses which backend server configuration the app uses. On initialization a SAX handler reads
 * server.xml from the assets into a ServerList, the manager subscribes to system-config update
 * events, and then it picks the current server. The candidates are the listed servers, with the
 * server from SystemConfig.getApiServer placed first when there is one; the name saved in the
 * "app" shared preferences, or else the list's default name, selects among them. Each update event
 * repeats that selection, and setCurrentServer stores a manual choice in the same preference.
 */
package app.server;

import android.content.Context;

import app.cache.ModuleInitializer;
import app.config.SystemConfig;
import app.model.ServerConfig;
import app.model.ServerList;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ServerManager extends ModuleInitializer implements EventBus.EventListener {

	private static final ServerManager instance = new ServerManager();
	private ServerConfig currentServer;
	private ServerList serverList;

	/**
	 * Synchronized because it runs both from onInitialize and from each event callback. The server
	 * list is copied so that inserting the API server at position 0 leaves serverList unchanged.
	 * Example: if the saved name matches no candidate, getServer returns position 0, which is the
	 * API server when present and otherwise the first listed server.
	 */
	private synchronized void loadCurrentServer(Context context) {
		SystemConfig.getInstance().initialize(context);
		// 优先调用API接口
		List<ServerConfig> servers = new ArrayList<ServerConfig>(
				this.serverList.getServers());
		ServerConfig apiServer = SystemConfig.getInstance().getApiServer();
		if (apiServer != null) {
			servers.add(0, apiServer);
		}
		currentServer = getServer(
				context.getSharedPreferences("app", Context.MODE_PRIVATE)
						.getString("currentServerName",
								this.serverList.getDefaultServer()), servers);
	}

	public static ServerManager getInstance() {
		return instance;
	}

	/**
	 * Returns the first server whose name equals the given name; a null or unmatched name falls
	 * back to the first entry, and a null or empty list gives null.
	 */
	private ServerConfig getServer(String name, List<ServerConfig> servers) {
		if (name != null && servers != null)
			for (ServerConfig s : servers)
				if (name.equals(s.getName()))
					return s;
		if (servers != null && servers.size() > 0)
			return servers.get(0);
		return null;
	}

	public void setCurrentServer(Context context, ServerConfig server) {
		// A null server is ignored. The chosen name is committed to the same preference that
		// loadCurrentServer reads, so the next initialization or config update selects it again if
		// it is still a candidate.
		if (server != null) {
			this.currentServer = server;
			context.getApplicationContext()
					.getSharedPreferences("app", Context.MODE_PRIVATE).edit()
					.putString("currentServerName", server.getName()).commit();
		}
	}

	@Override
	protected boolean isInitialized() {
		// Initialization counts as done once a current server exists; when there are no candidates
		// getServer returns null and this stays false.
		return this.currentServer != null;
	}

	public ServerList getServerList() {
		return this.serverList;
	}

	/**
	 * Builds the list from server_list and server elements. Any exception while opening or parsing
	 * is swallowed, so the result may be partial or empty with a null default name; the stream is
	 * closed in finally either way.
	 */
	private ServerList loadServerList(Context context) {
		final ServerList config = new ServerList();
		config.setServers(new ArrayList<ServerConfig>());

		InputStream is = null;
		try {
			is = context.getAssets().open("server.xml");

			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Local names are reported only by a namespace-aware parser.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			DefaultHandler handle = new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName,
						String qName, Attributes attributes)
						throws SAXException {
					// The element names are matched against localName.
					if ("server_list".equals(localName)) {
						config.setDefaultServer(attributes.getValue("default"));
					} else if ("server".equals(localName)) {
						// Each server element adds one ServerConfig built from its attributes; an
						// absent attribute yields null for that field.
						ServerConfig server = new ServerConfig();
						server.setName(attributes.getValue("name"));
						server.setServiceInfo(attributes
								.getValue("serviceInfo"));
						server.setServiceVideo(attributes
								.getValue("serviceVideo"));
						server.setServiceUser(attributes
								.getValue("serviceUser"));
						server.setServiceSns(attributes.getValue("serviceSns"));
						server.setServiceEc(attributes.getValue("serviceEc"));
						server.setServicePoint(attributes
								.getValue("servicePoint"));
						server.setServiceAdv(attributes.getValue("serviceAdv"));
						server.setServiceMall(attributes
								.getValue("serviceMall"));
						server.setServiceAuth(attributes
								.getValue("serviceAuth"));
						server.setBase(attributes.getValue("base"));
						server.setImageHost(attributes.getValue("imageHost"));
						config.getServers().add(server);
					}
				};
			};
			xr.setContentHandler(handle);
			xr.parse(new InputSource(is));
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e2) {
				}
			}
		}
		return config;
	}

	@Override
	protected void onInitialize(Context context) {
		// The list must be loaded before loadCurrentServer runs, because that method reads
		// serverList; registration also happens only after the list has been assigned.
		this.serverList = loadServerList(context);
		EventBus.getInstance().register(this,
				"NOTIFICATION_SYSTEM_CONFIG_UPDATE");
		loadCurrentServer(context);
	}

	@Override
	public void onEvent(String event, Object target) {
		loadCurrentServer(AppManager.getInstance().getAppContext());
	}

	public ServerConfig getCurrentServer() {
		return currentServer;
	}

}
