/*
 * Plugin entry point that on enable stores its instance in a static field, binds three commands to
 * their executors, writes the default config, creates an empty permission log if absent, then
 * makes sure a language file exists. The static field is set first so the getPlugin() call below
 * returns this instance.
 */
package de.rennonia.matrixperm.main;

import de.rennonia.matrixperm.commands.PermissionCommand;
import de.rennonia.matrixperm.commands.SetLanguage;
import de.rennonia.matrixperm.commands.Template;
import de.rennonia.matrixperm.createfile.CreateLangFilePlugin;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private static Main plugin;

    @Override
    public void onEnable() {
        plugin = this;
        getCommand("permission").setExecutor(new PermissionCommand(this));
        getCommand("template").setExecutor(new Template());
        getCommand("setlanguage").setExecutor(new SetLanguage());

        getPlugin().saveDefaultConfig();
        // The path is relative to the process working directory.
        File f = new File("plugins/MatrixPerms/PermLog.txt");
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        saveDefaultLangFile();
    }

    public static Main getPlugin() {
        return plugin;
    }

    public void saveDefaultLangFile() {
        FileConfiguration config = this.getConfig();
        // For example, language "german" with no german.yml falls back to english, an existing
        // file leaves everything unchanged, and an unset key only creates the english file.
        if (config.isSet("Config.language")) {
            File f = new File("plugins/MatrixPerms/" + config.getString("Config.language") + ".yml");
            if (!f.exists()) {
                // This changes the config in memory only; nothing here saves it.
                config.set("Config.language", "english");
                CreateLangFilePlugin.CreateLangFile("english");
            } else {
                return;
            }
        } else {
            CreateLangFilePlugin.CreateLangFile("english");
        }
    }

}
