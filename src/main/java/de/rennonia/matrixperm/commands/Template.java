/*
 * Handles the template command. A permitted player who passes exactly one name has a new language
 * file created by CreateLangFile.CreateLangFileCommand, which also sends the result message. Usage
 * and permission replies are read from the currently selected language file, with English
 * fallbacks when that file is missing.
 */
package de.rennonia.matrixperm.commands;

import de.rennonia.matrixperm.createfile.CreateLangFile;
import de.rennonia.matrixperm.main.Main;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Template implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(sender instanceof Player) {
			FileConfiguration config = Main.getPlugin().getConfig();
			Player player = (Player) sender;
			if(player.hasPermission("server.template")) {
				// Any argument count other than one shows usage. Returning true here and on the
				// permission branch means Bukkit does not add the command's own usage text.
				if(args.length<1||args.length>1) {
					player.sendMessage(UseCommand(config.getString("Config.language"),player.getName()));
					return true;
				}
				// Path checking, file creation and the success or already-exists reply all happen
				// in this call; afterwards this method returns false.
				CreateLangFile.CreateLangFileCommand(player, args[0]);
			}else {
				player.sendMessage(ydonthavePermForCommand(config.getString("Config.language")));
				return true;
			}
		}
		return false;
	}
	public String ydonthavePermForCommand(String file) {
		File filetry = new File("plugins/MatrixPerms/"+file+".yml");
		String message = "zero312";
		if(filetry.exists()) {
			FileConfiguration config = YamlConfiguration.loadConfiguration(filetry);
			if(message.equals("zero312")) {
				message="§4"+"You dont have the Permission for using this command!";
			}
			// When the language file exists, its notpermforcommand value is what gets returned.
			message = config.getString("Languagen.notpermforcommand");
		}else {
			message="§4"+"You dont have the Permission for using this command!";
		}
		return message;
	}
	public String UseCommand(String langfile, String name) {
		File filetry = new File("plugins/MatrixPerms/"+langfile+".yml");
		String message = "zero312";
		String temp="";
		if(filetry.exists()) {
			FileConfiguration config = YamlConfiguration.loadConfiguration(filetry);
			String msg[] = config.getString("Languagen.usecommandtemplate").split(" ");
			// Rebuild the message word by word, replacing {name} with the player's name
			for(int i=0;i<msg.length;i++) {
				temp = " "+msg[i];
				if(i==0) {
					temp = msg[i];
				}
				// Here the placeholder is {name}, replaced by the sender's name. The default
				// usecommandtemplate text has no {name}, so this only matters for edited language
				// files.
				if(msg[i].equalsIgnoreCase("{name}")) {
					temp = " "+name;
				}
				if(message.equals("zero312")) {
					message="";
				}
				message+=temp;
			}
		}else {
			message="§2Use the command like this: §6/template [languagen file name]";
		}
		return message;
	}
}
