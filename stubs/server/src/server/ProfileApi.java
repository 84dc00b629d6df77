package server;

import server.Model.*;

/** 个人资料、注册志愿者、设置、隐私与系统通知（server-api.md B、L）。 */
public class ProfileApi {

	static void routes() {
	}

	static Db db() {
		return Server.db;
	}
}
