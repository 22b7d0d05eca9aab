/*
 * Handles the set-language command. A player with the right permission names a language file, and
 * if that YAML file exists inside the plugins/MatrixPerms folder, its name is stored as
 * Config.language in the main plugin config and saved. Replies for refusals come from the helper
 * methods, each of which loads the currently selected language file and falls back to built-in
 * English text when that file is missing.
 */
package de.rennonia.matrixperm.commands;

import de.rennonia.matrixperm.main.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class SetLanguage implements CommandExecutor{
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Non-player senders get no reply and fall through to the final return.
		if(sender instanceof Player) {
			FileConfiguration config = Main.getPlugin().getConfig();
			Player player = (Player) sender;
			if(player.hasPermission("server.setlanguage")) {
				if(args.length==1) {
					// The argument becomes a relative path under plugins/MatrixPerms with ".yml"
					// appended, so "de" selects plugins/MatrixPerms/de.yml.
					File file = new File("plugins/MatrixPerms/"+args[0]+".yml");
					// Both checks must pass: a name such as "../x" can point at an existing file,
					// but its canonical path lies outside the folder, so isInFolder rejects it.
					if(file.exists() && isInFolder(file)) {
						// The new value is persisted only once saveConfig writes it, and no reply
						// is sent on success.
						config.set("Config.language", args[0]);
						Main.getPlugin().saveConfig();
					}else {
						player.sendMessage(notexist(config.getString("Config.language"), args[0]));
					}
				}else {
					player.sendMessage(UseCommand(config.getString("Config.language")));
				}
			}else {
				player.sendMessage(ydonthavePermForCommand(config.getString("Config.language")));
			}
		}
		return false;
	}	
	/**
	 * Resolves both paths canonically, so ".." and symbolic links are followed before comparing.
	 * Path.startsWith compares whole name elements, so a sibling folder such as
	 * plugins/MatrixPermsOld does not match, and any IOException counts as outside.
	 */
	private static boolean isInFolder(File file) {
		try {
			File base = new File("plugins/MatrixPerms").getCanonicalFile();
			return file.getCanonicalFile().toPath().startsWith(base.toPath());
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * When the current language file exists, the returned text is its Languagen.notpermforcommand
	 * value; otherwise it is the red English default.
	 */
	public String ydonthavePermForCommand(String file) {
		File filetry = new File("plugins/MatrixPerms/"+file+".yml");
		String message = "zero312";
		if(filetry.exists()) {
			FileConfiguration config = YamlConfiguration.loadConfiguration(filetry);
			if(message.equals("zero312")) {
				message="§4"+"You dont have the Permission for using this command!";
			}
			message = config.getString("Languagen.notpermforcommand");
		}else {
			message="§4"+"You dont have the Permission for using this command!";
		}
		return message;
	}
	public String UseCommand(String langfile) {
		File filetry = new File("plugins/MatrixPerms/"+langfile+".yml");
		String message = "zero312";
		String temp="";
		if(filetry.exists()) {
			FileConfiguration config = YamlConfiguration.loadConfiguration(filetry);
			// Splitting on single spaces and rejoining keeps the text as written, except for
			// trailing spaces, which split drops.
			String msg[] = config.getString("Languagen.usecommandsetlanguage").split(" ");
			// Rebuild the message word by word, separated by single spaces
			for(int i=0;i<msg.length;i++) {
				temp = " "+msg[i];
				if(i==0) {
					temp = msg[i];
				}
				// "zero312" marks that nothing has been appended yet; it is cleared before the
				// first word, so the result never contains it.
				if(message.equals("zero312")) {
					message="";
				}
				message+=temp;
			}
		}else {
			message="§2Use the command like this: §6/setlanguage [language name]";
		}
		return message;
	}
	public static String notexist(String langfile, String langfilename) {
		File filetry = new File("plugins/MatrixPerms/"+langfile+".yml");
		String message = "zero312";
		String temp="";
		if(filetry.exists()) {
			FileConfiguration config = YamlConfiguration.loadConfiguration(filetry);
			String msg[] = config.getString("Languagen.filenotexist").split(" ");
			// Rebuild the message word by word, replacing {lang} with the requested file name
			for(int i=0;i<msg.length;i++) {
				temp = " "+msg[i];
				if(i==0) {
					temp = msg[i];
				}
				// The placeholder matches case-insensitively and only as a whole word, so
				// "{lang}," stays literal, and a placeholder in first position gains a leading
				// space. Example: "§4The language file, {lang} not exist!" with "fr" gives "§4The
				// language file, fr not exist!".
				if(msg[i].equalsIgnoreCase("{lang}")) {
					temp = " "+langfilename;
				}
				if(message.equals("zero312")) {
					message="";
				}
				message+=temp;
			}
		}else {
			message="The language file, "+langfilename+" not exist!";
		}
		return message;
	}
}
