// Stand-in for the Minecraft server (Bukkit API): sets permissions on the player it belongs to.
package org.bukkit.permissions;

import java.util.Map;

public class PermissionAttachment {

	private final Map<String, Boolean> permissions;

	public PermissionAttachment(Map<String, Boolean> permissions) {
		this.permissions = permissions;
	}

	public void setPermission(String name, boolean value) {
		permissions.put(name, value);
	}
}
