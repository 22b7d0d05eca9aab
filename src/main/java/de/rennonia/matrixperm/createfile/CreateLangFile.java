/*
 * Creates a new language file from a fixed English template at a player's request.
 * CreateLangFileCommand checks that the requested name resolves inside plugins/MatrixPerms,
 * creates the file, writes every Languagen key with its default text and saves it. If the file
 * already exists it is left untouched and the player gets the already-exists message. The two
 * message builders read the language currently named in the main config, put the requested file
 * name in place of {lang}, and fall back to English when that language file is missing.
 */
package de.rennonia.matrixperm.createfile;

import de.rennonia.matrixperm.main.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CreateLangFile {
	
	public static void CreateLangFileCommand(Player player, String langfile) {
		File file = new File("plugins/MatrixPerms/"+langfile+".yml");
		// A name that resolves outside the folder, such as "../x", ends the call with no reply and
		// nothing written.
		if(!isInFolder(file)) {
			return;
		}
		FileConfiguration configmain = Main.getPlugin().getConfig();
		if(!file.exists()) {
			try {
				file.createNewFile();
				// The added message is sent right after the empty file is created, before the
				// defaults are written. If createNewFile throws, no message is sent, but the
				// defaults are still loaded and saved below.
				player.sendMessage(fileadded(configmain.getString("Config.language"), langfile));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Loading the just-created empty file gives an empty configuration, so every set below
			// adds a key rather than overwriting one.
			FileConfiguration config = YamlConfiguration.loadConfiguration(file);

			// Dotted keys become nested YAML sections, so Languagen.you.haveperm is stored under
			// Languagen, then you.
			config.set("Languagen.notpermforcommand", "§4"+"You dont have the Permission for using this command!");
			config.set("Languagen.addperm", "§2"+"You give"+"§6"+" {name} "+"§2"+"the permission"+"§6"+" {perm} §2"+"!");
			config.set("Languagen.becomeperm", "§2"+"You become the permission"+"§6"+" {perm} §2"+"from"+"§6"+" {name} §2"+"!");
			config.set("Languagen.removeperm", "§2"+"You give"+"§6"+" {name} "+"§2"+"the permission"+"§6"+" {perm} §2"+"!");
			config.set("Languagen.haveperm", "§6 {name} "+"§2"+"have the permission"+"§6"+" {perm} §2"+"!");
			config.set("Languagen.donthaveperm", "§6 {name} "+"§2"+"have not the permission"+"§6"+" {perm} §2"+"!");
			config.set("Languagen.deprivedperm", "§2"+"You deprived"+"§6"+" {name} "+"§2"+"the permission"+"§6"+" {perm} §2"+"!");
			config.set("Languagen.loseperm", "§2"+"You lose the Permission"+"§6"+" {name} "+"§2"+"because of"+"§6"+" {name} §2"+"!");
			config.set("Languagen.receiveperm", "§2"+"You received the permission"+"§6"+" {perm} §2"+"!");
			config.set("Languagen.withdrawperm", "§2"+"You withdraw the permission"+"§6"+" {perm} §2"+"from {name} !");
			config.set("Languagen.ywithdrawperm", "§2"+"You got the permission"+"§6"+" {perm} §2"+"withdrawn!");
			config.set("Languagen.you.haveperm", "§6"+"You "+"§2"+"have the permission"+"§6"+" {perm} §2"+"!");
			config.set("Languagen.you.donthaveperm", "§6"+"You "+"§2"+"have not the permission"+"§6"+" {perm} §2"+"!");
			config.set("Languagen.playernotfound", "§4"+"Player not found!");
			// The doubled backslash stores a literal backslash followed by "n", not a line break.
			config.set("Languagen.usecommand", "§2"+"Use the command like this: \\n §6/permission [add/remove/test] [permission] *[player]*");
			config.set("Languagen.usecommandtemplate", "§2"+"Use the command like this: §6/template [languagen file name]");
			config.set("Languagen.usecommandsetlanguage", "§2"+"Use the command like this: §6/setlanguage [language name]");
			config.set("Languagen.fileadded", "§2"+"The language file, {lang} was added!");
			config.set("Languagen.fileexist", "§4"+"The language file, {lang} already exist!");
			config.set("Languagen.filenotexist", "§4"+"The language file, {lang} not exist!");

			try {
				// Save failures are only printed to the console; the player has already been told
				// the file was added.
				config.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			player.sendMessage(alreadyexist(configmain.getString("Config.language"), langfile));
		}	
	}
	/**
	 * Same canonical-path check as in SetLanguage: whole path elements are compared after
	 * resolving "..", and an IOException means outside.
	 */
	private static boolean isInFolder(File file) {
		try {
			File base = new File("plugins/MatrixPerms").getCanonicalFile();
			return file.getCanonicalFile().toPath().startsWith(base.toPath());
		} catch (IOException e) {
			return false;
		}
	}
	public static String alreadyexist(String langfile, String langfilename) {
		File filetry = new File("plugins/MatrixPerms/"+langfile+".yml");
		String message = "zero312";
		String temp="";
		if(filetry.exists()) {
			FileConfiguration config = YamlConfiguration.loadConfiguration(filetry);
			// Same rebuild as the other builders: split on spaces, rejoin with one space, and
			// replace a whole-word {lang}, matched case-insensitively, with the requested name.
			// Example: "§4The language file, {lang} already exist!" with "es" gives "§4The
			// language file, es already exist!".
			String msg[] = config.getString("Languagen.fileexist").split(" ");
			// Rebuild the message word by word, replacing {lang} with the file name
			for(int i=0;i<msg.length;i++) {
				temp = " "+msg[i];
				if(i==0) {
					temp = msg[i];
				}
				if(msg[i].equalsIgnoreCase("{lang}")) {
					temp = " "+langfilename;
				}
				if(message.equals("zero312")) {
					message="";
				}
				message+=temp;
			}
		}else {
			message="The language file, "+langfilename+" already exist!";
		}
		return message;
	}
	public static String fileadded(String langfile, String langfilename) {
		File filetry = new File("plugins/MatrixPerms/"+langfile+".yml");
		String message = "zero312";
		String temp="";
		if(filetry.exists()) {
			FileConfiguration config = YamlConfiguration.loadConfiguration(filetry);
			// Uses the fileadded key but the same substitution; with the default text and "it" the
			// result is "§2The language file, it was added!".
			String msg[] = config.getString("Languagen.fileadded").split(" ");
			// Rebuild the message word by word, replacing {lang} with the file name
			for(int i=0;i<msg.length;i++) {
				temp = " "+msg[i];
				if(i==0) {
					temp = msg[i];
				}
				if(msg[i].equalsIgnoreCase("{lang}")) {
					temp = " "+langfilename;
				}
				if(message.equals("zero312")) {
					message="";
				}
				message+=temp;
			}
		}else {
			message="The language file, "+langfilename+" was added!";
		}
		return message;
	}
}
