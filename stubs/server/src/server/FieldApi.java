package server;

import server.Model.*;

/** 签到记录、求助、评价、捐赠时间与服务基地（server-api.md G、H、J、K、M）。 */
public class FieldApi {

	static void routes() {
	}

	static Db db() {
		return Server.db;
	}
}
