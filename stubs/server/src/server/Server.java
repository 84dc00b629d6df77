// Part of the backend's small working replacement (stubs/server), not the real server.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 后台的替身：同一个处理器在回环地址的 443 (https) 和 80 (http) 上服务 App 用到的所有主机名
 * (主机名由 stubs/server/hosts 指向本机，证书是构建时 keytool 生成的 target/server.p12，
 * 路径和密码取自 javax.net.ssl.trustStore / trustStorePassword)。
 * 测试类在 @BeforeClass 调 Server.start()，@AfterClass 调 Server.stop()；数据在 Server.db。
 */
public class Server {

	/** 处理一个请求：返回 JSON 对象（按 JSON 输出）、Raw（原样输出）或 null（404）。 */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** 非 JSON 的回答：状态码、类型和字节。 */
	public static class Raw {
		public final int status;
		public final String type;
		public final byte[] bytes;

		public Raw(int status, String type, byte[] bytes) {
			this.status = status;
			this.type = type;
			this.bytes = bytes;
		}

		public static Raw html(String html) {
			return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** 路由表：路径（不带开头的 /，如 "services/skill.action"）→ 处理器。 */
	static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();

	static {
		StartApi.routes();
		HomeApi.routes();
		AccountApi.routes();
		ProfileApi.routes();
		ActivityApi.routes();
		FieldApi.routes();
		DiscoverApi.routes();
		OrgApi.routes();
		MeApi.routes();
	}

	/** 设定路径的处理器，交回原来的那个（测试借它在前面记下请求）。 */
	public static Handler route(String path, Handler h) {
		return ROUTES.put(path, h);
	}

	/** 请求逐个处理；测试在请求进行中改 db 时也可锁住它。 */
	public static final Object LOCK = new Object();

	/** 当前数据（start() 时从 seed.json 重新建立）。 */
	public static Db db;

	private static HttpServer http;
	private static HttpsServer https;
	private static ExecutorService pool;

	/** 以种子数据新建状态并在 80/443 上启动；已在运行则先停掉。 */
	public static synchronized void start() throws Exception {
		// Robolectric 每种配置各有一个类加载器，各有一份本类；上一个测试类忘了 stop() 时，
		// 它留在系统属性里的 Runnable 把它停掉。
		Object previous = System.getProperties().get(RUNNING);
		if (previous instanceof Runnable) ((Runnable) previous).run();
		stop();
		db = Db.seeded();
		bind();
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		for (HttpServer s : new HttpServer[]{http, https}) {
			s.createContext("/", Server::serve);
			s.setExecutor(pool);
			s.start();
		}
		System.getProperties().put(RUNNING, STOPPER);
	}

	private static final String RUNNING = "stub.server.running";
	private static final Runnable STOPPER = Server::stop;

	/**
	 * 占用 80 和 443。另一个测试进程（同时跑的另一份构建）占着时等它的测试类结束，最多 10 分钟，
	 * 这样每个测试类的请求只会到自己的服务器。
	 */
	private static void bind() throws Exception {
		InetAddress lo = InetAddress.getLoopbackAddress();
		long deadline = System.currentTimeMillis() + 600_000;
		while (true) {
			try {
				http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
				https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
				return;
			} catch (BindException e) {
				stop();
				if (System.currentTimeMillis() > deadline) throw e;
				Thread.sleep(200);
			}
		}
	}

	public static synchronized void stop() {
		System.getProperties().remove(RUNNING, STOPPER);
		if (http != null) http.stop(0);
		if (https != null) https.stop(0);
		if (pool != null) pool.shutdownNow();
		http = null;
		https = null;
		pool = null;
	}

	/** 丢掉所有数据，回到种子状态（服务器照常运行）。 */
	public static synchronized void reset() throws Exception {
		db = Db.seeded();
	}

	private static SSLContext sslContext() throws Exception {
		String file = System.getProperty("javax.net.ssl.trustStore");
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		// JDK 的 TLS；Robolectric 的 Conscrypt 排在第一时它初始化不了，所以 surefire 传 -Drobolectric.conscryptMode=OFF
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void serve(HttpExchange ex) throws IOException {
		Object out;
		try {
			Req r = new Req(ex);
			Handler h = ROUTES.get(r.path);
			synchronized (LOCK) {
				out = h != null ? h.handle(r) : StartApi.file(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = new Raw(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		Raw raw = out == null ? new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8))
				: out instanceof Raw ? (Raw) out
				: new Raw(200, "application/json; charset=utf-8", JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
		ex.getResponseHeaders().set("Content-Type", raw.type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(raw.status, head ? -1 : raw.bytes.length == 0 ? -1 : raw.bytes.length);
		if (!head && raw.bytes.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(raw.bytes);
			}
		}
		ex.close();
	}
}
