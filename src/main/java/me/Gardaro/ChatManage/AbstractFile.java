/*
 * Keeps one YAML file from the plugin's data folder loaded in memory, creating the file empty when
 * it is missing; changes reach disk only through save.
 */
package me.Gardaro.ChatManage;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file in the plugin's data folder, made empty when it is missing.
 */
public abstract class AbstractFile {

	private File file;
	private FileConfiguration config;

	public AbstractFile(Core main, String fileName) {
		this.file = new File(main.getDataFolder(), fileName);
		if (!file.exists()) {
			try {
				// Needs the data folder to exist already; otherwise this throws and the error is
				// only printed.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.config = YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration get() {
		return config;
	}

	public void save() {
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
