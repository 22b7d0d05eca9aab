// Stand-in for the Minecraft server (Bukkit API): only what MatrixPerms calls.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {

	private static Server server;

	private Bukkit() {
	}

	static void setServer(Server running) {
		server = running;
	}

	public static Server getServer() {
		return server;
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static CommandSender getConsoleSender() {
		return server.getConsoleSender();
	}
}
