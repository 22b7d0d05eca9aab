/*
 * Handles a player command that grants, revokes or tests a permission on the sender or on a named
 * online player, then echoes the call to the console and can append it to a log file. onCommand
 * branches on the argument count: three arguments target another player, two target the sender,
 * and any other count gets a usage message. Changes go through Bukkit permission attachments owned
 * by the plugin, and nothing here writes them to disk. Every reply comes from a message builder
 * that reads a template from the YAML language file named by Config.language and fills in player
 * and permission names, or returns built-in English text when that file is absent.
 */
package de.rennonia.matrixperm.commands;

import de.rennonia.matrixperm.main.Main;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;

public class PermissionCommand implements CommandExecutor {
	/**
	 * Plugin instance that owns every attachment this command creates; settings are read through
	 * Main.getPlugin() instead.
	 */
	private Main plugin;

	public PermissionCommand(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Both the language name and the logging switch come from this configuration.
		FileConfiguration config = Main.getPlugin().getConfig();
		// Senders that are not players, such as the console, skip everything, including the log,
		// and get false.
		if (sender instanceof Player) {
			// Only holders of server.permission may change or test permissions; others get the
			// refusal text, but their call is still logged below.
			if (sender.hasPermission("server.permission")) {
				// The language name picks the file for every builder, e.g. "english" selects
				// plugins/MatrixPerms/english.yml.
				String file = config.getString("Config.language");
				Player p1 = (Player) sender;
				// Form /permission <action> <permission> <player>: args[0] is the action, args[1]
				// the permission node and args[2] the target's name.
				if (args.length == 3) {
					String targetName = args[2];
					// getPlayer only finds online players and can match a name prefix, so p2's
					// real name may differ from the typed one; messages therefore use
					// p2.getName().
					if (Bukkit.getServer().getPlayer(targetName) != null) {
						Player p2 = Bukkit.getPlayer(targetName);
						// addAttachment returns a new attachment on each call, so each change
						// stacks another attachment on the player instead of editing an earlier
						// one.
						PermissionAttachment attachment = p2.addAttachment(plugin);
						if (args[0].equalsIgnoreCase("add")) {
							attachment.setPermission(args[1], true);
							sender.sendMessage(AddPerm(file, p2.getName(), args[1]));
							p2.sendMessage(becomePerm(file, p1.getName(), args[1]));
						}
						// test reads the target's effective permission and returns true before the
						// remove chain and before the log.
						if (args[0].equalsIgnoreCase("test")) {
							if (p2.hasPermission(args[1])) {
								p1.sendMessage(havePerm(file, p2.getName(), args[1]));
							} else {
								p1.sendMessage(donthavePerm(file, p2.getName(), args[1]));
							}
							return true;
						}
						if (args[0].equalsIgnoreCase("remove")) {
							// remove stores an explicit false for the node, which is not the same
							// as leaving it unset.
							attachment.setPermission(args[1], false);
							sender.sendMessage(withdrawPerm(file, p2.getName(), args[1]));
							p2.sendMessage(ywithdrawPerm(file, p1.getName(), args[1]));
						} else if (args[0].equalsIgnoreCase("add")) {
							attachment.setPermission(args[1], true);
							sender.sendMessage(AddPerm(file, p2.getName(), args[1]));
						} else {
							sender.sendMessage(UseCommand(file, p2.getName()));
						}
					}else {
						sender.sendMessage(playernotfound(file, targetName, "z"));
					}
				}

				// With two arguments the sender is both actor and target, so p1 receives the
				// attachment.
				if (args.length == 2) {
					PermissionAttachment attachment = p1.addAttachment(plugin);
					if (args[0].equalsIgnoreCase("add")) {
						attachment.setPermission(args[1], true);
						if (config.getString("Config.language").equalsIgnoreCase("german")) {
							sender.sendMessage(receivePerm(file, p1.getName(), args[1]));
						}
					}
					// Same early return as the three-argument test, reporting about the sender in
					// second person.
					if (args[0].equalsIgnoreCase("test")) {
						if (p1.hasPermission(args[1])) {
							p1.sendMessage(yhavePerm(file, p1.getName(), args[1]));
						} else {
							p1.sendMessage(ydonthavePerm(file, p1.getName(), args[1]));
						}
						return true;
					}
					if (args[0].equalsIgnoreCase("remove")) {
						attachment.setPermission(args[1], false);
						sender.sendMessage(ywithdrawPerm(file, sender.getName(), args[1]));
					} else if (args[0].equalsIgnoreCase("add")) {
						attachment.setPermission(args[1], true);
						sender.sendMessage(AddPerm(file, p1.getName(), args[1]));
					} else {
						sender.sendMessage(UseCommand(file, p1.getName()));
					}
				}
				// Counts 0, 1 and above 3 all get the usage text and return true, so they are
				// never logged.
				if (args.length > 3 || args.length == 0 || args.length == 1) {
					sender.sendMessage(UseCommand(file, p1.getName()));
					return true;
				}
			} else {
				// Refusals still fall through to the logging code below.
				sender.sendMessage(ydonthavePermForCommand(config.getString("Config.language")));
			}
			// Reached after add, remove, unknown actions and refusals; pm rebuilds the typed
			// command from up to three arguments, e.g. label permission with add, fly, Tom gives
			// "/permission add fly Tom".
			String pn = sender.getName();
			String pm = "/" + label + (args.length > 0 ? " " + args[0] : "") + (args.length > 1 ? " " + args[1] : "");
			if (args.length == 3) {
				pm += " " + args[2];
			}
			// LocalDate prints in ISO form (year-month-day).
			String date = String.valueOf(LocalDate.now());
			String timeS = String.valueOf(LocalTime.now().getSecond());
			String timeM = String.valueOf(LocalTime.now().getMinute());
			String timeH = String.valueOf(LocalTime.now().getHour());
			// Parts are not zero-padded: 09:05:03 becomes 9:5:3, giving a line like
			// "[<date>/9:5:3] Tom: /permission add fly Tom".
			String time = timeH+":"+timeM+":"+timeS;
			String txt = "["+date+"/"+time+"] "+pn+": "+pm;
			Bukkit.getConsoleSender().sendMessage(txt);
			// When enabled, the whole log is read and written back with the new entry after a
			// newline, so the file must already exist; a missing file raises an IOException that
			// is only printed, while the console line has already gone out.
			if(config.getBoolean("Config.LogCommands")) {
				try {
					String old = Files.readString(Path.of("plugins/MatrixPerms/PermLog.txt"));
					Files.writeString(Path.of("plugins/MatrixPerms/PermLog.txt"), old+"\n"+txt);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		// Everything not returned earlier returns false, which Bukkit answers with the command's
		// usage text from plugin.yml.
		return false;
	}
	
	/**
	 * Builds a message from the withdrawperm template: the text is split on single spaces, each
	 * word equal to {name} or {perm} (ignoring case) becomes the name or permission, and words are
	 * rejoined with one space. E.g. "§2You took {perm} from {name}" with perm fly and name Tom
	 * gives "§2You took fly from Tom". Only whole words match, so "{name}!" stays literal, and a
	 * placeholder in first place still gets a leading space. Every builder below repeats this loop
	 * with its own key and fallback.
	 */
	public String withdrawPerm(String file, String name, String perm) {
		File f = new File("plugins/MatrixPerms/" + file + ".yml");
		// "zero312" marks a message that has not been built yet
		String message = "zero312"; String temp = "";
		int i = 0;
		
		// Without the language file, the built-in text returned is the usage hint.
		if (!f.exists()) {
			message = "§2Use the command like this: \n §6/permission [add/remove/test] [permission] *[player]*";
			return message;
		}

		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		// The key must be present in the file, since its value is split directly.
		String[] builder = config.getString("Languagen.withdrawperm").split(" ");
		// Consecutive spaces yield empty words that each still add one space, so inner spacing
		// survives; trailing spaces are dropped by split.
		while(i < builder.length) {
			temp = " "+builder[i];
			if(i == 0) temp = builder[i];
			if(builder[i].equalsIgnoreCase("{name}")) {
				temp = " "+name;
			}
			if(builder[i].equalsIgnoreCase("{perm}")) {
				temp = " "+perm;
			}
			if(message.equals("zero312")) message = "";
			message += temp;
			i++;
		}
		
		
		return message;
	}
	
	/**
	 * Reads ywithdrawperm; onCommand sends it to the target after a remove and to the sender when
	 * they remove from themself.
	 */
	public String ywithdrawPerm(String file, String name, String perm) {
		File f = new File("plugins/MatrixPerms/" + file + ".yml");
		String message = "zero312"; String temp = "";
		int i = 0;
		
		if (!f.exists()) {
			message = "§2Use the command like this: \n §6/permission [add/remove/test] [permission] *[player]*";
			return message;
		}

		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		String[] builder = config.getString("Languagen.ywithdrawperm").split(" ");
		while(i < builder.length) {
			temp = " "+builder[i];
			if(i == 0) temp = builder[i];
			if(builder[i].equalsIgnoreCase("{name}")) {
				temp = " "+name;
			}
			if(builder[i].equalsIgnoreCase("{perm}")) {
				temp = " "+perm;
			}
			if(message.equals("zero312")) message = "";
			message += temp;
			i++;
		}
		
		
		return message;
	}

	
	/**
	 * Only {name} is substituted here; a {perm} word in the usecommand template stays literal.
	 */
	public String UseCommand(String file, String name) {
		File f = new File("plugins/MatrixPerms/" + file + ".yml");
		String message = "zero312"; String temp = "";
		int i = 0;
		
		if (!f.exists()) {
			message = "§2Use the command like this: \n §6/permission [add/remove/test] [permission] *[player]*";
			return message;
		}

		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		String[] builder = config.getString("Languagen.usecommand").split(" ");
		while(i < builder.length) {
			temp = " "+builder[i];
			if(i == 0) temp = builder[i];
			if(builder[i].equalsIgnoreCase("{name}")) {
				temp = " "+name;
			}
			if(message.equals("zero312")) message = "";
			message += temp;
			i++;
		}
		
		
		return message;
	}
	
	/**
	 * Reply to the granting player naming the target and node; onCommand also uses it for
	 * self-grants.
	 */
	public String AddPerm(String file, String name, String perm) {
		File f = new File("plugins/MatrixPerms/" + file + ".yml");
		String message = "zero312"; String temp = "";
		int i = 0;
		
		if (!f.exists()) {
			message = "§2You give§6 "+name+" §2the permission§6"+perm+" §2!";
			return message;
		}

		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		String[] builder = config.getString("Languagen.addperm").split(" ");
		while(i < builder.length) {
			temp = " "+builder[i];
			if(i == 0) temp = builder[i];
			if(builder[i].equalsIgnoreCase("{name}")) {
				temp = " "+name;
			}
			if(builder[i].equalsIgnoreCase("{perm}")) {
				temp = " "+perm;
			}
			if(message.equals("zero312")) message = "";
			message += temp;
			i++;
		}
		
		
		return message;
	}
	
	/**
	 * Sent to the target after a grant, with name being the granting player.
	 */
	public String becomePerm(String file, String name, String perm) {
		File f = new File("plugins/MatrixPerms/" + file + ".yml");
		String message = "zero312"; String temp = "";
		int i = 0;
		
		if (!f.exists()) {
			message = "§2You become the permission §6"+perm+" §2from §6"+name+"§2!";
			return message;
		}

		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		String[] builder = config.getString("Languagen.becomeperm").split(" ");
		while(i < builder.length) {
			temp = " "+builder[i];
			if(i == 0) temp = builder[i];
			if(builder[i].equalsIgnoreCase("{name}")) {
				temp = " "+name;
			}
			if(builder[i].equalsIgnoreCase("{perm}")) {
				temp = " "+perm;
			}
			if(message.equals("zero312")) message = "";
			message += temp;
			i++;
		}
		
		
		return message;
	}
	
	/**
	 * Reads removeperm; its fallback text is the same as deprivedPerm's.
	 */
	public String removePerm(String file, String name, String perm) {
		File f = new File("plugins/MatrixPerms/" + file + ".yml");
		String message = "zero312"; String temp = "";
		int i = 0;
		
		if (!f.exists()) {
			message = "§2You deprived §6"+name+" §2the permission§6 "+perm+"§2!";
			return message;
		}

		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		String[] builder = config.getString("Languagen.removeperm").split(" ");
		while(i < builder.length) {
			temp = " "+builder[i];
			if(i == 0) temp = builder[i];
			if(builder[i].equalsIgnoreCase("{name}")) {
				temp = " "+name;
			}
			if(builder[i].equalsIgnoreCase("{perm}")) {
				temp = " "+perm;
			}
			if(message.equals("zero312")) message = "";
			message += temp;
			i++;
		}
		
		
		return message;
	}
	
	/**
	 * Result of test for another player, read from haveperm; name is the tested player.
	 */
	public String havePerm(String file, String name, String perm) {
		File f = new File("plugins/MatrixPerms/" + file + ".yml");
		String message = "zero312"; String temp = "";
		int i = 0;
		
		if (!f.exists()) {
			message = "§6"+name+"§2 have the permission §6"+perm+"§2!";
			return message;
		}

		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		String[] builder = config.getString("Languagen.haveperm").split(" ");
		while(i < builder.length) {
			temp = " "+builder[i];
			if(i == 0) temp = builder[i];
			if(builder[i].equalsIgnoreCase("{name}")) {
				temp = " "+name;
			}
			if(builder[i].equalsIgnoreCase("{perm}")) {
				temp = " "+perm;
			}
			if(message.equals("zero312")) message = "";
			message += temp;
			i++;
		}
		
		
		return message;
	}
	
	/**
	 * Negative test result for another player, read from donthaveperm.
	 */
	public String donthavePerm(String file, String name, String perm) {
		File f = new File("plugins/MatrixPerms/" + file + ".yml");
		String message = "zero312"; String temp = "";
		int i = 0;
		
		if (!f.exists()) {
			message = "§6"+name+"§2 have not the permission §6"+perm+"§2!";
			return message;
		}

		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		String[] builder = config.getString("Languagen.donthaveperm").split(" ");
		while(i < builder.length) {
			temp = " "+builder[i];
			if(i == 0) temp = builder[i];
			if(builder[i].equalsIgnoreCase("{name}")) {
				temp = " "+name;
			}
			if(builder[i].equalsIgnoreCase("{perm}")) {
				temp = " "+perm;
			}
			if(message.equals("zero312")) message = "";
			message += temp;
			i++;
		}
		
		
		return message;
	}
	
	/**
	 * Reads deprivedperm with the same fallback as removePerm.
	 */
	public String deprivedPerm(String file, String name, String perm) {
		File f = new File("plugins/MatrixPerms/" + file + ".yml");
		String message = "zero312"; String temp = "";
		int i = 0;
		
		if (!f.exists()) {
			message = "§2You deprived §6"+name+" §2the permission§6 "+perm+"§2!";
			return message;
		}

		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		String[] builder = config.getString("Languagen.deprivedperm").split(" ");
		while(i < builder.length) {
			temp = " "+builder[i];
			if(i == 0) temp = builder[i];
			if(builder[i].equalsIgnoreCase("{name}")) {
				temp = " "+name;
			}
			if(builder[i].equalsIgnoreCase("{perm}")) {
				temp = " "+perm;
			}
			if(message.equals("zero312")) message = "";
			message += temp;
			i++;
		}
		
		
		return message;
	}
	
	/**
	 * Reads loseperm; the fallback names the permission first and then the player responsible.
	 */
	public String losePerm(String file, String name, String perm) {
		File f = new File("plugins/MatrixPerms/" + file + ".yml");
		String message = "zero312"; String temp = "";
		int i = 0;
		
		if (!f.exists()) {
			message = "§2You lose the Permission §6"+perm+" §2because of §6"+name+"§2!";
			return message;
		}

		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		String[] builder = config.getString("Languagen.loseperm").split(" ");
		while(i < builder.length) {
			temp = " "+builder[i];
			if(i == 0) temp = builder[i];
			if(builder[i].equalsIgnoreCase("{name}")) {
				temp = " "+name;
			}
			if(builder[i].equalsIgnoreCase("{perm}")) {
				temp = " "+perm;
			}
			if(message.equals("zero312")) message = "";
			message += temp;
			i++;
		}
		
		
		return message;
	}
	/**
	 * The fallback uses only perm; name matters only if the receiveperm template contains {name}.
	 */
	public String receivePerm(String file, String name, String perm) {
		File f = new File("plugins/MatrixPerms/" + file + ".yml");
		String message = "zero312"; String temp = "";
		int i = 0;
		
		if (!f.exists()) {
			message = "§2You received the permission§6 "+perm+"§2!";
			return message;
		}

		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		String[] builder = config.getString("Languagen.receiveperm").split(" ");
		while(i < builder.length) {
			temp = " "+builder[i];
			if(i == 0) temp = builder[i];
			if(builder[i].equalsIgnoreCase("{name}")) {
				temp = " "+name;
			}
			if(builder[i].equalsIgnoreCase("{perm}")) {
				temp = " "+perm;
			}
			if(message.equals("zero312")) message = "";
			message += temp;
			i++;
		}
		
		
		return message;
	}
	
	/**
	 * The fallback omits the name; onCommand passes the typed name, so a {name} word shows what
	 * was searched for.
	 */
	public String playernotfound(String file, String name, String perm) {
		File f = new File("plugins/MatrixPerms/" + file + ".yml");
		String message = "zero312"; String temp = "";
		int i = 0;
		
		if (!f.exists()) {
			message = "§4Player not found!";
			return message;
		}

		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		String[] builder = config.getString("Languagen.playernotfound").split(" ");
		while(i < builder.length) {
			temp = " "+builder[i];
			if(i == 0) temp = builder[i];
			if(builder[i].equalsIgnoreCase("{name}")) {
				temp = " "+name;
			}
			if(builder[i].equalsIgnoreCase("{perm}")) {
				temp = " "+perm;
			}
			if(message.equals("zero312")) message = "";
			message += temp;
			i++;
		}
		
		
		return message;
	}
	
	/**
	 * Second-person form used when the sender tests themself.
	 */
	public String yhavePerm(String file, String name, String perm) {
		File f = new File("plugins/MatrixPerms/" + file + ".yml");
		String message = "zero312"; String temp = "";
		int i = 0;
		
		if (!f.exists()) {
			message = "§6You §2have the permission §6"+perm+"§2!";
			return message;
		}

		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		// With YAML's default dot separator this reads key haveperm inside section you under
		// Languagen.
		String[] builder = config.getString("Languagen.you.haveperm").split(" ");
		while(i < builder.length) {
			temp = " "+builder[i];
			if(i == 0) temp = builder[i];
			if(builder[i].equalsIgnoreCase("{name}")) {
				temp = " "+name;
			}
			if(builder[i].equalsIgnoreCase("{perm}")) {
				temp = " "+perm;
			}
			if(message.equals("zero312")) message = "";
			message += temp;
			i++;
		}
		
		
		return message;
	}
	
	/**
	 * Second-person negative result for a self-test, read from Languagen.you.donthaveperm.
	 */
	public String ydonthavePerm(String file, String name, String perm) {
		File f = new File("plugins/MatrixPerms/" + file + ".yml");
		String message = "zero312"; String temp = "";
		int i = 0;
		
		if (!f.exists()) {
			message = "§6You §2have not the permission §6"+perm+"§2!";
			return message;
		}

		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		String[] builder = config.getString("Languagen.you.donthaveperm").split(" ");
		while(i < builder.length) {
			temp = " "+builder[i];
			if(i == 0) temp = builder[i];
			if(builder[i].equalsIgnoreCase("{name}")) {
				temp = " "+name;
			}
			if(builder[i].equalsIgnoreCase("{perm}")) {
				temp = " "+perm;
			}
			if(message.equals("zero312")) message = "";
			message += temp;
			i++;
		}
		
		
		return message;
	}
	
	/**
	 * Takes only the language name and returns the notpermforcommand text as stored, with no
	 * placeholder substitution.
	 */
	public String ydonthavePermForCommand(String file) {
		File f = new File("plugins/MatrixPerms/" + file + ".yml");
		String message = "zero312";
		
		if (!f.exists()) {
			message = "§4You dont have the Permission for using this command!";
			return message;
		}

		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		if(message.equals("zero312")) message = "§4You dont have the Permission for using this command!";
		message = config.getString("Languagen.notpermforcommand");
		
		return message;
	}
}
