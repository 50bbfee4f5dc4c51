package com.example.chairsmp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in in the stand-in server, loaded from its plugin.yml, and drives it by console lines. */
abstract class ServerTest {
    @TempDir File folder;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(printed, true, StandardCharsets.UTF_8));
        server.loadPlugin(getClass().getClassLoader());
    }

    /** What the console lines printed. */
    String run(String... lines) {
        printed.reset();
        for (String line : lines) server.console(line);
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** What the server printed in that many ticks. */
    String tick(int ticks) {
        printed.reset();
        for (int i = 0; i < ticks; i++) server.tick();
        return printed.toString(StandardCharsets.UTF_8);
    }
}
