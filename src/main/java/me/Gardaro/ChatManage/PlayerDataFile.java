/*
 * Binds the per-player data file, data.yml, which holds staffchat and localchat flags under each
 * player name.
 */
package me.Gardaro.ChatManage;

public class PlayerDataFile extends AbstractFile {

	public PlayerDataFile(Core main) {
		super(main, "data.yml");
	}

}
