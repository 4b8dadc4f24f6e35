/*
 * Client screen for the bench menu, drawn entirely with custom fills and scaled text on a 344 by
 * 230 panel. Its two buttons send button ids 0 and 1, which the menu's clickMenuButton turns into
 * starting a calibration and retrieving the gun. Which buttons are enabled is recomputed each
 * container tick from the synced progress, the slot contents and the player's own inventory. The
 * background shows the current and next tier, material counts and a progress bar.
 */
package local.flux;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class FieldBenchScreen extends AbstractContainerScreen<FieldBenchMenu> {
	private Button upgrade,retrieve;
	public FieldBenchScreen(FieldBenchMenu menu,Inventory inv,Component title){super(menu,inv,title,344,230);} 
	/**
	 * Both buttons draw their own gradient face and label. The retrieve label goes through text(),
	 * which adds leftPos and topPos, so those are subtracted first.
	 */
	@Override protected void init(){super.init();upgrade=addRenderableWidget(new Button(leftPos+196,topPos+112,136,20,Component.literal("Begin upgrade"),b->minecraft.gameMode.handleInventoryButtonClick(menu.containerId,0),s->s.get()){@Override protected void extractContents(GuiGraphicsExtractor g,int mx,int my,float dt){int x=getX(),y=getY();g.fillGradient(x,y,x+getWidth(),y+20,active?(isHoveredOrFocused()?0xff337f89:0xff215865):0xff192b37,active?0xff123942:0xff111d28);g.fill(x,y,x+getWidth(),y+1,active?0xff78efe0:0xff344959);String label=menu.progress()>0?"CALIBRATING...":"BEGIN UPGRADE";g.text(font,label,x+(getWidth()-font.width(label))/2,y+6,active?0xffd9ffff:0xff8095a4,false);}});retrieve=addRenderableWidget(new Button(leftPos+15,topPos+194,60,20,Component.literal("Retrieve Gun"),b->minecraft.gameMode.handleInventoryButtonClick(menu.containerId,1),s->s.get()){@Override protected void extractContents(GuiGraphicsExtractor g,int mx,int my,float dt){int x=getX(),y=getY();g.fillGradient(x,y,x+getWidth(),y+20,active?(isHoveredOrFocused()?0xff337f89:0xff215865):0xff192b37,active?0xff123942:0xff111d28);g.fill(x,y,x+getWidth(),y+1,active?0xff78efe0:0xff344959);String label=menu.progress()>0?"UPGRADING...":"RETRIEVE GUN";text(g,label,x-leftPos+(int)((getWidth()-font.width(label)*0.7f)/2),y-topPos+7,0.7f,active?0xffd9ffff:0xff8095a4);}});updateButton();}
	/**
	 * Upgrade needs an idle bench and materials the local player can afford; retrieve needs an
	 * idle bench that holds a gun. The server checks these conditions again in begin and
	 * clickMenuButton.
	 */
	private void updateButton(){if(upgrade!=null)upgrade.active=menu.progress()==0&&BenchUpgrade.affordable(minecraft.player,menu.gun());if(retrieve!=null)retrieve.active=menu.progress()==0&&!menu.gun().isEmpty();}
	@Override protected void containerTick(){updateButton();}
	/**
	 * x and y are relative to the panel, and scaling is applied after the translation so the text
	 * keeps its origin.
	 */
	private void text(GuiGraphicsExtractor g,String s,int x,int y,float scale,int color){g.pose().pushMatrix();g.pose().translate(leftPos+x,topPos+y);g.pose().scale(scale,scale);g.text(font,s,0,0,color,false);g.pose().popMatrix();}
	private void rect(GuiGraphicsExtractor g,int x,int y,int w,int h,int color){g.fill(leftPos+x,topPos+y,leftPos+x+w,topPos+y+h,color);}
	/**
	 * Left empty so the default title and inventory labels are not drawn over the custom layout.
	 */
	@Override protected void extractLabels(GuiGraphicsExtractor g,int x,int y){}
	@Override public void extractBackground(GuiGraphicsExtractor g,int mx,int my,float delta){
		g.fillGradient(0,0,width,height,0xc0061019,0xe8030810); g.fillGradient(leftPos,topPos,leftPos+imageWidth,topPos+imageHeight,0xff182c3a,0xff09111b); rect(g,0,0,344,1,0xff4a7181); rect(g,0,0,3,230,0xff56e5d1);
		text(g,"F L U X   A R S E N A L",12,9,0.7f,0xff8eaebd); text(g,"FIELD WORKBENCH",12,20,1.1f,0xffe8faff); text(g,"DISPLAY / CALIBRATE / EVOLVE",190,23,0.65f,0xff88b2c3); rect(g,12,36,320,1,0xff315064);
		// The cradle frame at 26,51 surrounds slot 0, which sits at 28,53. Every other slot gets
		// its frame in the loop at the end.
		rect(g,12,43,66,174,0xff0b1721); for(int y=48;y<213;y+=10)rect(g,15,y,60,1,0xff122a37); rect(g,26,51,20,20,0xff426778); rect(g,27,52,18,18,0xff08101a); text(g,"GUN CRADLE",17,77,0.65f,0xff87b9ca); if(!menu.gun().isEmpty())text(g,menu.progress()>0?"Locked for upgrade":"Click slot to take",16,87,0.53f,0xff99d9d0);
		ItemStack gun=menu.gun(); GunTier tier=gun.getItem() instanceof GravityGun item?item.tier:null; GunTier next=BenchUpgrade.next(gun);
		// The tier title is scaled to fit 57 pixels, capped at a scale of 0.75.
		if(tier!=null){g.pose().pushMatrix();g.pose().translate(leftPos+15,topPos+98);g.pose().scale(3.4f,3.4f);g.item(gun,0,0);g.pose().popMatrix();text(g,"STAGE 0"+(tier.ordinal()+1),18,158,0.7f,tier.color);text(g,tier.title.toUpperCase(),17,171,Math.min(0.75f,57f/font.width(tier.title.toUpperCase())),0xffe1f8ff);text(g,(int)tier.range+"m REACH",18,183,0.65f,0xff97bbca);}
		else{text(g,"PLACE A",22,110,0.75f,0xffa0bac8);text(g,"GRAVITY GUN",16,121,0.65f,0xffa0bac8);text(g,"Shift-click",17,178,0.65f,0xff6c91a5);text(g,"to transfer",17,187,0.65f,0xff6c91a5);}
		// When there is no next tier, the header tells an empty cradle apart from a gun that is
		// fully upgraded.
		text(g,next==null?(tier==null?"AWAITING MANIPULATOR":"SINGULARITY / FULLY CALIBRATED"):tier.title.toUpperCase()+"  >  "+next.title.toUpperCase(),92,45,0.85f,0xffdcfaff); text(g,next==null?"Display your gun here, or take it with you.":(int)next.range+"m grab  /  "+(int)MovementControl.range(next)+"m grapple  /  "+(next==GunTier.VECTOR?"Hostile mobs":"Heavy containment"),92,60,0.65f,0xff83adbe);
		// Cost tiles sit 81 pixels apart. Each tile's border and count turn from amber to green
		// once the player holds enough of that item.
		var costs=BenchUpgrade.costs(gun); for(int i=0;i<costs.size();i++){var c=costs.get(i);int x=92+i*81;boolean enough=BenchUpgrade.count(minecraft.player,c.item())>=c.count();rect(g,x,75,77,32,0xff102331); rect(g,x,75,77,1,enough?0xff2b827c:0xff795e44); g.item(new ItemStack(c.item()),leftPos+x+4,topPos+80); text(g,BenchUpgrade.count(minecraft.player,c.item())+" / "+c.count(),x+25,80,0.8f,enough?0xff85e8ce:0xfff2b86b); String name=new ItemStack(c.item()).getHoverName().getString(); text(g,name,x+25,93,Math.min(0.6f,48f/font.width(name)),0xffb4cad5);} 
		// The bar fills 94 pixels over DURATION; progress 80 gives 47 pixels and reads 50%.
		int progress=menu.progress(); rect(g,92,115,94,5,0xff1c3545); rect(g,92,115,(int)(94*progress/(float)FieldBenchEntity.DURATION),5,0xff6deedb); text(g,progress>0?"CALIBRATION "+progress*100/FieldBenchEntity.DURATION+"%":"MATERIALS FROM INVENTORY",92,125,0.52f,0xff86afc0); text(g,"INVENTORY",92,135,0.55f,0xff6e8d9f); for(Slot slot:menu.slots)if(slot.index!=0){rect(g,slot.x-1,slot.y-1,18,18,0xff304759); rect(g,slot.x,slot.y,16,16,0xff10202c);} text(g,menu.progress()>0?"Retrieve Gun unlocks when calibration finishes.":"Take it with RETRIEVE GUN, or close to leave it on display.",92,219,0.58f,0xff7599ad);
	}
}
