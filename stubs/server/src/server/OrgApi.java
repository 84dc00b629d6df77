package server;

import server.Model.*;

/** 组织：我的组织、创建、加入、成员、审核、发布活动（server-api.md E、F）。 */
public class OrgApi {

	static void routes() {
	}

	static Db db() {
		return Server.db;
	}
}
