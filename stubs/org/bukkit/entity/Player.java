// Stand-in for the Minecraft server (Bukkit API): an online player; what it is sent is printed.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.java.JavaPlugin;

public class Player implements CommandSender {

	private final String name;
	private final boolean op;
	private final Map<String, Boolean> permissions = new HashMap<>();

	public Player(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		// Unset permissions fall back to op; Bukkit uses a registered permission's own default
		// first.
		return permissions.getOrDefault(permission, op);
	}

	@Override
	public String getName() {
		return name;
	}

	public PermissionAttachment addAttachment(JavaPlugin plugin) {
		return new PermissionAttachment(permissions);
	}
}
