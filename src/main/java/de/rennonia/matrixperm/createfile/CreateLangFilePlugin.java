/*
 * Makes sure a named language file under plugins/MatrixPerms exists and holds every Languagen key.
 * The file is created if absent and then loaded. Each of the twenty keys gets the same English
 * default text used by CreateLangFile, but only when the key is not already set, and the result is
 * saved. Values already in the file are kept, so running this on an edited translation only adds
 * the keys it lacks.
 */
package de.rennonia.matrixperm.createfile;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class CreateLangFilePlugin {
	
	public static void CreateLangFile(String langfile) {
		File file = new File("plugins/MatrixPerms/"+langfile+".yml");
		// An existing file is kept as it is; only a missing one is created, and it starts out
		// empty.
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        // A freshly created empty file loads as an empty configuration, so in that case all twenty
        // defaults below are filled in.
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        
        // isSet looks at values loaded from the file, so a key that is present with any value,
        // even an empty string, is left alone. Only an absent key gets its default.
        if(!config.isSet("Languagen.notpermforcommand")) {
            config.set("Languagen.notpermforcommand", "§4"+"You dont have the Permission for using this command!");
        }
        if(!config.isSet("Languagen.addperm")) {
            config.set("Languagen.addperm", "§2"+"You give"+"§6"+" {name} "+"§2"+"the permission"+"§6"+" {perm} §2"+"!");
        }
        if(!config.isSet("Languagen.becomeperm")) {
            config.set("Languagen.becomeperm", "§2"+"You become the permission"+"§6"+" {perm} §2"+"from"+"§6"+" {name} §2"+"!");
        }
        if(!config.isSet("Languagen.removeperm")) {
            config.set("Languagen.removeperm", "§2"+"You give"+"§6"+" {name} "+"§2"+"the permission"+"§6"+" {perm} §2"+"!");
        }
        if(!config.isSet("Languagen.haveperm")) {
            config.set("Languagen.haveperm", "§6 {name} "+"§2"+"have the permission"+"§6"+" {perm} §2"+"!");
        }
        if(!config.isSet("Languagen.donthaveperm")) {
            config.set("Languagen.donthaveperm", "§6 {name} "+"§2"+"have not the permission"+"§6"+" {perm} §2"+"!");
        }
        if(!config.isSet("Languagen.deprivedperm")) {
            config.set("Languagen.deprivedperm", "§2"+"You deprived"+"§6"+" {name} "+"§2"+"the permission"+"§6"+" {perm} §2"+"!");
        }
        if(!config.isSet("Languagen.loseperm")) {
            config.set("Languagen.loseperm", "§2"+"You lose the Permission"+"§6"+" {name} "+"§2"+"because of"+"§6"+" {name} §2"+"!");
        }
        if(!config.isSet("Languagen.receiveperm")) {
            config.set("Languagen.receiveperm", "§2"+"You received the permission"+"§6"+" {perm} §2"+"!");
        }
        if(!config.isSet("Languagen.withdrawperm")) {
            config.set("Languagen.withdrawperm", "§2"+"You withdraw the permission"+"§6"+" {perm} §2"+"from {name} !");
        }
        if(!config.isSet("Languagen.ywithdrawperm")) {
            config.set("Languagen.ywithdrawperm", "§2"+"You got the permission"+"§6"+" {perm} §2"+"withdrawn!");
        }
        // The nested keys under Languagen.you are checked by their full dotted path, which reaches
        // into the you section.
        if(!config.isSet("Languagen.you.haveperm")) {
            config.set("Languagen.you.haveperm", "§6"+"You "+"§2"+"have the permission"+"§6"+" {perm} §2"+"!");
        }
        if(!config.isSet("Languagen.you.donthaveperm")) {
            config.set("Languagen.you.donthaveperm", "§6"+"You "+"§2"+"have not the permission"+"§6"+" {perm} §2"+"!");
        }
        if(!config.isSet("Languagen.playernotfound")) {
            config.set("Languagen.playernotfound", "§4"+"Player not found!");
        }
        // The doubled backslash stores a literal backslash followed by "n", not a line break.
        if(!config.isSet("Languagen.usecommand")) {
            config.set("Languagen.usecommand", "§2"+"Use the command like this: \\n §6/permission [add/remove/test] [permission] *[player]*");
        }
        if(!config.isSet("Languagen.usecommandtemplate")) {
            config.set("Languagen.usecommandtemplate", "§2"+"Use the command like this: §6/template [languagen file name]");
        }
        if(!config.isSet("Languagen.usecommandsetlanguage")) {
            config.set("Languagen.usecommandsetlanguage", "§2"+"Use the command like this: §6/setlanguage [language name]");
        }
        if(!config.isSet("Languagen.fileadded")) {
            config.set("Languagen.fileadded", "§2"+"The language file, {lang} was added!");
        }
        if(!config.isSet("Languagen.fileexist")) {
            config.set("Languagen.fileexist", "§4"+"The language file, {lang} already exist!");
        }
        if(!config.isSet("Languagen.filenotexist")) {
            config.set("Languagen.filenotexist", "§4"+"The language file, {lang} not exist!");
        }
		// The file is saved on every call, even when no key was missing, so its contents are
		// rewritten in the library's YAML layout; a failure is only printed.
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
