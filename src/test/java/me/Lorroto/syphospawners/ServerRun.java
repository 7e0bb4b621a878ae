package me.Lorroto.syphospawners;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.bukkit.Server;

/** Starts the stand-in server, which loads the plugin from plugin.yml, and feeds it input lines. */
class ServerRun {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final Server server;

	ServerRun(Path plugins) throws Exception {
		server = new Server(plugins.toFile(), new PrintStream(printed, true, "UTF-8"));
	}

	/** What the server printed since the last run, up to the end of these lines. */
	String run(String... lines) throws Exception {
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		String out = printed.toString("UTF-8");
		printed.reset();
		return out;
	}

	static int count(String text, String part) {
		return text.split(Pattern.quote(part), -1).length - 1;
	}
}
