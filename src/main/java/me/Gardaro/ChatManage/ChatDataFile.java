/*
 * Binds the plugin's chat-wide data file, modules.yml, which holds the chatstate, antiflood and
 * staffchat switches.
 */
package me.Gardaro.ChatManage;

public class ChatDataFile extends AbstractFile {

	public ChatDataFile(Core main) {
		super(main, "modules.yml");
	}

}
