package server;

import server.Model.*;

/** 账号、登录、注册、找回与绑定手机、PU 校园账号（server-api.md A，及 PU 校园接口）。 */
public class AccountApi {

	static void routes() {
	}

	static Db db() {
		return Server.db;
	}
}
