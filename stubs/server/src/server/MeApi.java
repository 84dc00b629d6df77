package server;

import server.Model.*;

/** 我的：资料卡、项目、日志、服务时长、福利订单、钱包（server-api.md B、I、J）。 */
public class MeApi {

	static void routes() {
	}

	static Db db() {
		return Server.db;
	}
}
