// Stand-in for the Minecraft server (Bukkit API): the command handed to an executor.
package org.bukkit.command;

public class Command {
}
