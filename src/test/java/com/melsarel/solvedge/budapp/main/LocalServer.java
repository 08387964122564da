package com.melsarel.solvedge.budapp.main;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;

/** Starts the server stand-in (stubs/server/BudServer.java) once per JVM, on a fresh copy of its data. */
public final class LocalServer {
    public static final int PORT = 8765;

    private LocalServer() {
    }

    /** The server's work folder (the copy of stubs/server/data it serves and changes). */
    public static synchronized File start() throws Exception {
        String work = System.getProperty("budapp.server.work");
        if (work != null) {
            return new File(work);
        }
        return fresh();
    }

    /** Stops the server the tests started, if any, and starts it again on a fresh copy of its data. */
    public static synchronized File fresh() throws Exception {
        Object running = System.getProperties().get("budapp.server.process");
        if (running != null) {
            ((Process) running).destroy();
            ((Process) running).waitFor();
            while (listening()) {
                Thread.sleep(50);
            }
        }
        if (listening()) {
            throw new IllegalStateException("Something already listens on port " + PORT + ": stop it before the tests");
        }
        File dir = Files.createTempDirectory("budserver").toFile();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "stubs/server/BudServer.java", String.valueOf(PORT), "stubs/server/data", dir.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir.getPath() + ".log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        for (int i = 0; i < 300 && !listening(); i++) {
            if (!p.isAlive()) {
                throw new IllegalStateException("The server stand-in stopped: see " + dir.getPath() + ".log");
            }
            Thread.sleep(100);
        }
        System.getProperties().put("budapp.server.process", p);
        System.setProperty("budapp.server.work", dir.getPath());
        return dir;
    }

    /** For the start command: starts the server unless something already listens on its port. */
    public static void startIfIdle() throws Exception {
        if (!listening()) {
            start();
        }
    }

    static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", PORT), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
