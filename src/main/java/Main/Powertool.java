/*
 * Binds commands to a held item type and a click kind, per player, and runs them when that player
 * clicks with that item. The powertool command writes bindings through Powertoolconfig into a YAML
 * file named after the player's UUID in the plugin's data folder, under keys of the form
 * uuid.MATERIAL.ACTION-cmd. The interact handler reads the same file afresh on each click and maps
 * the click and sneaking state to LEFT, RIGHT, SHIFT_LEFT or SHIFT_RIGHT. It then runs the stored
 * command as the player. onEnable registers that handler and sets the static plugin field, so
 * neither exists before it runs.
 */
package Main;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Powertool extends JavaPlugin implements Listener {

	/**
	 * Holds the running instance once onEnable has run; it is null before that.
	 */
	public static Powertool plugin; 
	
	/**
	 * Turns each & into the section sign that Minecraft chat reads as a colour code, so "&e"
	 * becomes yellow text.
	 */
	static String Prefix = "&e[&6U-PT&e]&6".replaceAll("&", "§");
  
    public void onEnable() {
 
        Powertool.plugin = this;
        // Without this registration PowertoolinteractEvent never receives clicks, so stored
        // bindings would never run.
        Bukkit.getPluginManager().registerEvents(this, this);		
    }
    



	/**
	 * Handles list, whole-item reset, per-action binding and per-action reset for the item in the
	 * sender's hand.
	 */
	@Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

         
        // Console senders and players lacking Powertool.use skip the whole block and reach the
        // final return false.
        if(cmd.getName().equalsIgnoreCase("powertool") && sender instanceof Player && sender.hasPermission("Powertool.use")){ 
        	Player player = (Player) sender;
        	UUID playeruuid = player.getUniqueId();
        	// The material name, e.g. DIAMOND_PICKAXE, becomes the second key segment, so bindings
        	// belong to an item type, not to one item stack.
        	String item = player.getItemInHand().getType().toString();       	 
        	if(item == Material.AIR.toString()){
        		sender.sendMessage(Prefix+"§cDu musst ein Item in der Hand haben."); 
        		return false;
        	}
        	
        	if(args.length == 0) {
        		sender.sendMessage(Prefix+"§r/Powertool §4[list|Left|Right|ShiftLeft|ShiftRight] §4[Command|reset]");
				return false;	        		
        	}

			// Only "list", "reset" or a click type is accepted as first argument
			if(!args[0].equalsIgnoreCase("list")&&!args[0].equalsIgnoreCase("reset")&&!args[0].equalsIgnoreCase("left")&&!args[0].equalsIgnoreCase("shiftleft")&&!args[0].equalsIgnoreCase("right")&&!args[0].equalsIgnoreCase("shiftright")) {
				sender.sendMessage(Prefix+"§r/Powertool §4[list|Left|Right|ShiftLeft|ShiftRight] §c[Command|reset]");
				return false;
			}
			if(args[0].equalsIgnoreCase("list")) {
				// Loads the same file and key layout that Powertoolconfig writes, and only reads
				// it here.
				File file = new File(getDataFolder(), playeruuid+".yml");
				YamlConfiguration powertoolcfg = YamlConfiguration.loadConfiguration(file);				
				String powertoolpfad = player.getUniqueId().toString()+"."+item;
				String LEFTcmdpfad = powertoolpfad+"."+ "LEFT-cmd";
				String ShiftLEFTcmdpfad = powertoolpfad+"."+ "SHIFT_LEFT-cmd";
				String RIGHTcmdpfad = powertoolpfad+"."+ "RIGHT-cmd";
				String ShiftRIGHTcmdpfad = powertoolpfad+"."+ "SHIFT_RIGHT-cmd";
				if(powertoolcfg.contains(LEFTcmdpfad)) {
					sender.sendMessage(Prefix+"§aLeft: "+powertoolcfg.getString(LEFTcmdpfad));
				}
				if(powertoolcfg.contains(ShiftLEFTcmdpfad)) {
					sender.sendMessage(Prefix+"§aShiftLeft: "+powertoolcfg.getString(ShiftLEFTcmdpfad));
				}
				if(powertoolcfg.contains(RIGHTcmdpfad)) {
					sender.sendMessage(Prefix+"§aRight: "+powertoolcfg.getString(RIGHTcmdpfad));
				}
				if(powertoolcfg.contains(ShiftRIGHTcmdpfad)) {
					sender.sendMessage(Prefix+"§aShiftRight: "+powertoolcfg.getString(ShiftRIGHTcmdpfad));
				}
				// The "no commands" message appears only when none of the four action keys exists
				// for this item.
				if(!powertoolcfg.contains(LEFTcmdpfad) && !powertoolcfg.contains(ShiftLEFTcmdpfad) && !powertoolcfg.contains(RIGHTcmdpfad) && !powertoolcfg.contains(ShiftRIGHTcmdpfad)) {
					sender.sendMessage(Prefix+"§cDieses Item hat keine Commands");
				}
				return true;
			}
			// Reached only when the first word is not list, so a lone click type or a lone reset
			// gets the usage message.
			if(args.length == 1 && args[0]!="list") {
				 sender.sendMessage(Prefix+"§r/Powertool §c[list|Left|Right|ShiftLeft|ShiftRight] §4[Command|reset]");
				 return false;			 
			}
        	// Only "/powertool reset reset" clears every action for the held item; a first word of
        	// reset with any other second word matches no later branch and returns true without a
        	// message.
        	if(args[0].equalsIgnoreCase("reset")&&args[1].equalsIgnoreCase("reset")) {
				 Powertoolconfig(playeruuid,item,"reset","reset");
        		 sender.sendMessage(Prefix+item+" §awurde resetet.");        	 
        		 return true;
        	 }      	
        	// Joins every word after the first, each followed by a space, so "/powertool left say
        	// hi" stores "say hi ".
        	String powertoolcmd = "";
        	for(int i = 1; i < args.length; i++) {
				powertoolcmd += args[i] + " ";
			}
        	
        	// The first four branches store a command; the last four, chosen when the second word
        	// is reset, pass null so that only that action's key is removed.
        	if(args[0].equalsIgnoreCase("left") && !args[1].equalsIgnoreCase("reset")) {
        		String Aktion = "LEFT";
        		Powertoolconfig(playeruuid,item,Aktion,powertoolcmd);      		
        		player.sendMessage(Prefix+Aktion+" "+item+" ["+powertoolcmd+"] ");
        	}
        	else if(args[0].equalsIgnoreCase("right")&& !args[1].equalsIgnoreCase("reset")) {
        		String Aktion = "RIGHT";                  		
        		Powertoolconfig(playeruuid,item,Aktion,powertoolcmd);
        		player.sendMessage(Prefix+Aktion+" "+item+" ["+powertoolcmd+"] ");
        	}
        	else if(args[0].equalsIgnoreCase("shiftleft")&& !args[1].equalsIgnoreCase("reset")) {
        		String Aktion = "SHIFT_LEFT"; 
        		Powertoolconfig(playeruuid,item,Aktion,powertoolcmd);
        		player.sendMessage(Prefix+Aktion+" "+item+" ["+powertoolcmd+"] ");
        	}
        	else if(args[0].equalsIgnoreCase("shiftright")&& !args[1].equalsIgnoreCase("reset")) {
        		String Aktion = "SHIFT_RIGHT";  
        		Powertoolconfig(playeruuid,item,Aktion,powertoolcmd);
        		player.sendMessage(Prefix+Aktion+" "+item+" ["+powertoolcmd+"] ");
        	}
        	else if(args[0].equalsIgnoreCase("left") && args[1].equalsIgnoreCase("reset")) {
        		String Aktion = "LEFT";
        		// A null command takes the else branch in Powertoolconfig, which sets the item key
        		// and sets this action's key to null, removing it.
        		Powertoolconfig(playeruuid,item,Aktion,null);      		
        		player.sendMessage(Prefix+"[Reset] "+Aktion+" "+item);
        	}
        	else if(args[0].equalsIgnoreCase("right")&& args[1].equalsIgnoreCase("reset")) {
        		String Aktion = "RIGHT";                  		
        		Powertoolconfig(playeruuid,item,Aktion,null);
        		player.sendMessage(Prefix+"[Reset] "+Aktion+" "+item);
        	}
        	else if(args[0].equalsIgnoreCase("shiftleft")&& args[1].equalsIgnoreCase("reset")) {
        		String Aktion = "SHIFT_LEFT"; 
        		Powertoolconfig(playeruuid,item,Aktion,null);
        		player.sendMessage(Prefix+"[Reset] "+Aktion+" "+item);
        	}
        	else if(args[0].equalsIgnoreCase("shiftright")&& args[1].equalsIgnoreCase("reset")) {
        		String Aktion = "SHIFT_RIGHT"; 
        		Powertoolconfig(playeruuid,item,Aktion,null);
        		player.sendMessage(Prefix+"[Reset] "+Aktion+" "+item);
        	}
        	
        	// A listing or a stored or cleared binding returns true; Bukkit answers a false return by
        	// also sending the command's usage text.
        	return true;
        }
			return false; 	                    
     }
	

	

    // A null command removes the stored command for the given action
    public void Powertoolconfig(UUID UUID, String item, String Aktion, String powertoolcmd) {
    	// Writes or removes one binding in the player's file and saves it. Passing "reset" as both
    	// action and command clears the item key and all four action keys. Passing null as the
    	// command removes just the key for that action.
    	File file = new File(getDataFolder(), UUID+".yml");
		YamlConfiguration powertoolcfg = YamlConfiguration.loadConfiguration(file);

		String playerpfad = UUID.toString();
		String powertoolpfad = playerpfad+"."+item;
		String itempfad = powertoolpfad + ".item";
		// For action RIGHT and item STICK this gives uuid.STICK.RIGHT-cmd, the same path the
		// interact handler builds.
		String cmdpfad = powertoolpfad + "."+ Aktion +"-cmd";
			
		if(Aktion == "reset" && powertoolcmd == "reset") {
			powertoolcfg.set(itempfad,null);
			powertoolcfg.set(powertoolpfad+"."+"LEFT"+"-cmd", null);
			powertoolcfg.set(powertoolpfad+"."+"RIGHT"+"-cmd", null);
			powertoolcfg.set(powertoolpfad+"."+"SHIFT_LEFT"+"-cmd", null);
			powertoolcfg.set(powertoolpfad+"."+"SHIFT_RIGHT"+"-cmd", null);
		}
		
		// On a full reset this clears the unused key uuid.ITEM.reset-cmd; the item and action keys
		// were already removed above.
		if(powertoolcmd == "reset") {
			powertoolcfg.set(cmdpfad, null);
		}
		else {
		// Also records the item name under .item next to the command.
		powertoolcfg.set(itempfad, item);
		powertoolcfg.set(cmdpfad, powertoolcmd);
		}
		
		try {
			// A failed save is only printed, so the caller still sends its confirmation message.
			powertoolcfg.save(file);
		} catch (IOException e1) {			
			e1.printStackTrace();
		}
		try {
			// Reloads the file that was just saved into this local configuration, which is dropped
			// when the method returns.
			powertoolcfg.load(file);
		} catch (IOException | InvalidConfigurationException e) {			
			e.printStackTrace();
		}
    }
    
  	
	/**
	 * Runs on every player interaction and executes the command stored for the held item and the
	 * click kind, if there is one.
	 */
	@EventHandler
	public void PowertoolinteractEvent(PlayerInteractEvent event) {
		UUID UUID = event.getPlayer().getUniqueId(); 
		File file = new File(getDataFolder(), UUID+".yml");
		// A player with no file yet gets an empty configuration, so no command is found below.
		YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);
		Player player = event.getPlayer();
		Action Aktion = event.getAction();
		String Aktionstring = Aktion.toString();		
		String playeruuid = player.getUniqueId().toString();
		
		// Map the click action and sneaking state to the stored action key
		if(player.isSneaking()&&Aktionstring=="LEFT_CLICK_AIR") {Aktionstring="SHIFT_LEFT";}
        if(player.isSneaking()&&Aktionstring=="LEFT_CLICK_BLOCK") {Aktionstring="SHIFT_LEFT";}
        if(player.isSneaking()&&Aktionstring=="RIGHT_CLICK_AIR") {Aktionstring="SHIFT_RIGHT";}
        if(player.isSneaking()&&Aktionstring=="RIGHT_CLICK_BLOCK") {Aktionstring="SHIFT_RIGHT";}        
        if(!player.isSneaking()&&Aktionstring=="LEFT_CLICK_AIR") {Aktionstring="LEFT";}
        if(!player.isSneaking()&&Aktionstring=="LEFT_CLICK_BLOCK") {Aktionstring="LEFT";}
        if(!player.isSneaking()&&Aktionstring=="RIGHT_CLICK_AIR") {Aktionstring="RIGHT";}
        if(!player.isSneaking()&&Aktionstring=="RIGHT_CLICK_BLOCK") {Aktionstring="RIGHT";}
    
        String item = player.getItemInHand().getType().toString(); 
        
    	// Built the same way as in Powertoolconfig, e.g. uuid.STICK.SHIFT_RIGHT-cmd.
    	String cmdpfad = playeruuid + "."+ item+ "." + Aktionstring +"-cmd";
    	
    	// Items or click kinds with no binding leave the event untouched.
    	if(configuration.getString(cmdpfad) != null) {
		
		// The sneaking and non-sneaking branches do the same work, because the sneaking state is
		// already part of cmdpfad.
		if(!player.isSneaking()) {
			if(Aktion == Action.LEFT_CLICK_AIR) {
				// Cancelling stops the server's usual effect of the click, such as using the item
				// or acting on the block, before the bound command runs.
				event.setCancelled(true);
				// The command runs as the player, so it is subject to that player's own
				// permissions.
				player.performCommand(configuration.getString(cmdpfad));
				return;
			}
			if(Aktion == Action.LEFT_CLICK_BLOCK) {
				event.setCancelled(true);
				player.performCommand(configuration.getString(cmdpfad));
				
				return;
			}
			else if(Aktion == Action.RIGHT_CLICK_AIR) {
				event.setCancelled(true);
				player.performCommand(configuration.getString(cmdpfad));
				return;
			}
			if(Aktion == Action.RIGHT_CLICK_BLOCK) {
				event.setCancelled(true);
				player.performCommand(configuration.getString(cmdpfad));
				return;
			}
		}
		else if(player.isSneaking()) {
			 if(Aktion == Action.LEFT_CLICK_AIR) {
				event.setCancelled(true);
				player.performCommand(configuration.getString(cmdpfad));
				return;
			}
			if(Aktion == Action.LEFT_CLICK_BLOCK) {
				event.setCancelled(true);
				player.performCommand(configuration.getString(cmdpfad));
				return;
			}
			else if(Aktion == Action.RIGHT_CLICK_AIR) {
				event.setCancelled(true);
				player.performCommand(configuration.getString(cmdpfad));
				return;
			}
			if(Aktion == Action.RIGHT_CLICK_BLOCK) {
				event.setCancelled(true);
				player.performCommand(configuration.getString(cmdpfad));
				return;
			}
		}
	  }
	}
}
