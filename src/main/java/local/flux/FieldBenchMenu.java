/*
 * Container menu for the bench: one gun slot plus the standard player inventory, with calibration
 * progress synced through a data slot. On the server it wraps the real entity. The client
 * constructor passes null, which backs the slot with a local container and lets the data slot keep
 * the value sent from the server.
 */
package local.flux;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class FieldBenchMenu extends AbstractContainerMenu {
	private final FieldBenchEntity bench;
	private final Container storage;
	private final DataSlot progress;

	public FieldBenchMenu(int id,Inventory inv){this(id,inv,null);}
	public FieldBenchMenu(int id, Inventory inv, FieldBenchEntity bench) {
		super(FieldBench.MENU,id); this.bench=bench;
		storage=bench==null?new SimpleContainer(1):bench.storage;
		// On the server this reads the live progress; on the client it returns whatever the last
		// sync set.
		progress=addDataSlot(new DataSlot(){int value; public int get(){return bench==null?value:bench.progress();} public void set(int v){value=v;}});
		// While calibrating, the slot neither accepts nor gives up a stack.
		addSlot(new Slot(storage,0,28,53){public boolean mayPlace(ItemStack s){return progress.get()==0&&s.getItem() instanceof GravityGun;} public boolean mayPickup(Player p){return progress.get()==0;} public int getMaxStackSize(){return 1;}});
		addStandardInventorySlots(inv,91,142);
	}
	public ItemStack gun(){return storage.getItem(0);}
	public int progress(){return progress.get();}
	@Override public boolean stillValid(Player p){return bench==null||bench.valid(p);}
	@Override public boolean clickMenuButton(Player p,int id){
		if(bench==null||!stillValid(p)) return false;
		if(id==0) return bench.begin(p);
		// Button 1 retrieves the gun through quickMoveStack, which returns EMPTY when no inventory
		// slot has room.
		if(id==1&&progress()<=0&&!gun().isEmpty()){if(quickMoveStack(p,0).isEmpty()){p.sendOverlayMessage(Component.literal("Make room in your inventory to retrieve the gun."));return false;}broadcastChanges();return true;}
		return false;
	}
	@Override public ItemStack quickMoveStack(Player p,int index){
		if(index<0||index>=slots.size())return ItemStack.EMPTY;Slot slot=slots.get(index);if(!slot.hasItem()||!slot.mayPickup(p))return ItemStack.EMPTY;ItemStack stack=slot.getItem();ItemStack original=stack.copy();
		// Slot 0 moves into the player slots, filling from the last one. Any other slot may only
		// feed a gravity gun into slot 0, and only while the bench is idle.
		if(index==0){if(!moveItemStackTo(stack,1,slots.size(),true))return ItemStack.EMPTY;}
		else if(!(stack.getItem() instanceof GravityGun)||progress()>0||!moveItemStackTo(stack,0,1,false))return ItemStack.EMPTY;
		if(stack.isEmpty())slot.setByPlayer(ItemStack.EMPTY);else slot.setChanged();slot.onTake(p,stack);return original;
	}
}
