package com.jaltatia.ccs.stubs.ses;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.http.AxisServlet;
import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.ssl.SslContextFactory;

/**
 * Starts the stand-ins of the outside services PPM (003_ccs) calls, each an Axis service in its
 * own embedded Jetty on 127.0.0.1: the System Management Service (SmsStandIn, http, path
 * /saw/SystemManagementService.php), the master admin web service (MawsStandIn, https, path
 * /maws/MasterAdminService.php) and the event server's profile port (EventServerStandIn, http,
 * path /). Command line: [smsPort [mawsPort [eventServerPort [certDir]]]], by default 4085, 4086,
 * 4080 and target/ses-certs. The MAWS key pair is made with the JDK's keytool in certDir/maws.p12
 * on first start (kept for later starts), and its certificate is written as the only trusted entry
 * of certDir/client.keystore, the trust store PPM reads from the CERT_DIR of its ccs.conf.
 * Tests use start(...) and stop().
 */
public final class SesStandIns {

    public static final int SMS_PORT = 4085;
    public static final int MAWS_PORT = 4086;
    public static final int EVENT_SERVER_PORT = 4080;
    private static final String STORE_PASSWORD = "standin";

    private final Server[] servers;

    private SesStandIns(Server[] servers) {
        this.servers = servers;
    }

    /**
     * Starts the three stand-ins; a port of 0 takes a free one (see the port getters).
     */
    public static SesStandIns start(int smsPort, int mawsPort, int eventServerPort, File certDir) throws Exception {
        AxisServer sms = engine("sms.wsdd");
        sms.setOption(SmsStandIn.DATA, new SwitchData(SesStandIns.class.getResourceAsStream("sms-switches.txt")));
        AxisServer maws = engine("maws.wsdd");
        maws.setOption(MawsStandIn.USERS, new MawsStandIn.Users(SesStandIns.class.getResourceAsStream("maws-users.txt")));
        Server[] servers = {
            server(sms, "/saw/*", smsPort, null),
            server(maws, "/maws/*", mawsPort, keyStore(certDir)),
            server(engine("event-server.wsdd"), "/", eventServerPort, null)};
        SesStandIns standIns = new SesStandIns(servers);
        try {
            for (Server s : servers) {
                s.start();
            }
        } catch (Exception e) {
            standIns.stop();
            throw e;
        }
        return standIns;
    }

    public int smsPort() {
        return port(0);
    }

    public int mawsPort() {
        return port(1);
    }

    public int eventServerPort() {
        return port(2);
    }

    private int port(int i) {
        return ((ServerConnector) servers[i].getConnectors()[0]).getLocalPort();
    }

    public void stop() throws Exception {
        for (Server s : servers) {
            s.stop();
        }
    }

    private static AxisServer engine(String wsdd) {
        return new AxisServer(new FileProvider(SesStandIns.class.getResourceAsStream(wsdd)));
    }

    private static Server server(AxisServer engine, String path, int port, File keyStore) {
        Server server = new Server();
        ServerConnector connector;
        if (keyStore == null) {
            connector = new ServerConnector(server);
        } else {
            SslContextFactory.Server ssl = new SslContextFactory.Server();
            ssl.setKeyStorePath(keyStore.getAbsolutePath());
            ssl.setKeyStorePassword(STORE_PASSWORD);
            ssl.setKeyStoreType("PKCS12");
            connector = new ServerConnector(server, ssl);
        }
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.setConnectors(new Connector[] {connector});
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        // AxisServlet takes its engine from this context attribute, if the names agree, instead of
        // reading WEB-INF.
        engine.setName("AxisServlet");
        context.setAttribute("AxisEngine", engine);
        ServletHolder servlet = new ServletHolder(new AxisServlet());
        servlet.setName(engine.getName());
        context.addServlet(servlet, path);
        server.setHandler(context);
        return server;
    }

    /**
     * The MAWS key store, made on first use, and the trust store client.keystore beside it.
     */
    private static File keyStore(File certDir) throws Exception {
        File keys = new File(certDir, "maws.p12");
        if (!keys.exists()) {
            certDir.mkdirs();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "maws", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", STORE_PASSWORD)
                .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool could not make " + keys);
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keys);
        try {
            ks.load(in, STORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        // JKS, so that it reads without a password (PPM sets no trust store password).
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("maws", ks.getCertificate("maws"));
        OutputStream out = new FileOutputStream(new File(certDir, "client.keystore"));
        try {
            trust.store(out, STORE_PASSWORD.toCharArray());
        } finally {
            out.close();
        }
        return keys;
    }

    public static void main(String[] args) throws Exception {
        int sms = args.length > 0 ? Integer.parseInt(args[0]) : SMS_PORT;
        int maws = args.length > 1 ? Integer.parseInt(args[1]) : MAWS_PORT;
        int es = args.length > 2 ? Integer.parseInt(args[2]) : EVENT_SERVER_PORT;
        File certDir = new File(args.length > 3 ? args[3] : "target/ses-certs");
        SesStandIns standIns = start(sms, maws, es, certDir);
        System.out.println("SMS stand-in:          http://127.0.0.1:" + standIns.smsPort() + "/saw/SystemManagementService.php");
        System.out.println("MAWS stand-in:         https://127.0.0.1:" + standIns.mawsPort() + "/maws/MasterAdminService.php");
        System.out.println("event server stand-in: http://127.0.0.1:" + standIns.eventServerPort() + "/");
        System.out.println("trust store for PPM:   " + new File(certDir, "client.keystore").getAbsolutePath());
    }
}
