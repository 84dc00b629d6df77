package server;

import server.Model.*;

/** 活动：列表、搜索、详情、报名、组织者工具（server-api.md F、G 的活动部分）。 */
public class ActivityApi {

	static void routes() {
	}

	static Db db() {
		return Server.db;
	}
}
