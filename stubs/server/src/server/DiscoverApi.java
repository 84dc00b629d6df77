package server;

import server.Model.*;

/** 发现：明星、组织、地图、项目、证书、福利、排行（server-api.md D、E、J）。 */
public class DiscoverApi {

	static void routes() {
	}

	static Db db() {
		return Server.db;
	}
}
