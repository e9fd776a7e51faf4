/*
 * Node of the mask shop tree whose count is a partial mask id. A level either lists 20 sub-levels,
 * while a two-layer part still needs its first colour, or 20 MaskItem variants. Each index 1 to 20
 * is packed into the next position of the id. renderPiece chooses one complete id to show as the
 * level's picture, and getLabel and getName describe the colours chosen so far.
 */
package masks;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;

import app.graphics.ColorUtils;
import app.shop.ShopCatalog;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import me.pou.apq.App;

public class MaskLevel extends ItemGroup {
	
	public MaskLevel(int data) {
		super(data);
	}
	
	private int getPart(int y) {
		int x=y%1000;
		return x;
	}
	
	// Ids keep the part in the lowest three digits and up to three two-digit colour indices above it.
	private int getDigit(int y, int z) {
		if(z==1) {
			return (y/1000)%100;
		} else if(z==2) {
			return (y/100000)%100;
		}
		return y/10000000;
	}
	
	private int getKind(int y) {
		if(y==4 || y==5) {
			return 2;
		}
		return 1;
	}
	
	/**
	 * Example: 12034005 is part 5, so the group keeps part and colour 1 as 34005. 12034001 is part
	 * 1 and collapses to 1.
	 */
	public static ItemGroup create(int y) {
		int x=y%1000;
		if(x==4 || x==5) {
			x=y%100000;
			return new MaskLevel(x);
		}
		return new MaskLevel(x);
	}
	
	@Override
	public ArrayList getItems() {
		// One-layer parts list variants straight away. Two-layer parts list them only once colour
		// 1 is set, and otherwise return null.
		int y=getCount();
		int z=getPart(y);
		int a=getKind(z);
		int i;
		ArrayList items=null;
		if(a==1) {
			items=new ArrayList();
			for(i=1; i<=20; ++i) {
				int count=ItemSlot.packAt(y,i,3);
				MaskItem item=new MaskItem(this,count);
				items.add(item);
			}
		} else if(a==2) {
			if(getDigit(y,1)!=0) {
				items=new ArrayList();
				for(i=1; i<=20; ++i) {
					int count=ItemSlot.packAt(y,i,5);
					MaskItem item=new MaskItem(this,count);
					items.add(item);
				}
			}
		} else {
			if(getDigit(y,1)!=0 && getDigit(y,2)!=0) {
				items=new ArrayList();
				for(i=1; i<=20; ++i) {
					int count=ItemSlot.packAt(y,i,7);
					MaskItem item=new MaskItem(this,count);
					items.add(item);
				}
			}
		}
		return items;
	}

	@Override
	public ArrayList getEntries() {
		// A non-null result means another colour must be chosen first. MaskLevelButton uses null
		// to open the item list instead.
		int y=getCount();
		int z=getPart(y);
		int a=getKind(z);
		int i;
		ArrayList entries=null;
		if(a>1) {
			if(getDigit(y,1)==0) {
				entries=new ArrayList();
				for(i=1; i<=20; ++i) {
					int count=ItemSlot.packAt(y,i,3);
					MaskLevel level=new MaskLevel(count);
					entries.add(level);
				}
			} else if(a>2) {
				if(getDigit(y,2)==0) {
					entries=new ArrayList();
					for(i=1; i<=20; ++i) {
						int count=ItemSlot.packAt(y,i,5);
						MaskLevel level=new MaskLevel(count);
						entries.add(level);
					}
				}
			}
		}
		return entries;
	}
	
	/**
	 * Root levels (id equal to the part) use a fixed sample id per part. Deeper levels fill a
	 * missing colour 2 with 20 when colour 1 is 1, and with 1 otherwise. The id is then resolved
	 * through the catalog caches and drawn at 0.7, the same scale as list thumbnails, which reuses
	 * their cache. Returns null when nothing is found.
	 */
	public Bitmap renderPiece(ShopCatalog mainCatalog, SparseArray TEMP_scaledBmpCache, SparseArray TEMP_maskCache) {
		int x=0;
		int y=getCount();
		int z=getPart(y);
		int p=0;
		if(y==z) {
			switch(y) {
			case 1: {
				x=ItemSlot.packPair(y,1);
				break;
			}
			case 2: {
				x=ItemSlot.packPair(y,16);
				break;
			}
			case 3: {
				x=ItemSlot.packPair(y,6);
				break;
			}
			case 4: {
				p=18;
				x=ItemSlot.packTriple(y,p,1);
				break;
			}
			case 5: {
				p=ItemSlot.packTriple(y,10,14);
				x=p;
				break;
			}
			}
		} else {
			int p1=getDigit(y,1);
			int p2=getDigit(y,2);
			if(p2==0) {
				int index;
				if(p1==1) {
					index=20;
				} else {
					index=1;
				}
				p2=index;
			}
			int t=getKind(z);
			if(t==3) {
				int p3=getDigit(y,3);
				if(p3==0) {
					int index;
					if(p1==1) {
						index=20;
					} else {
						index=1;
					}
					p3=index;
				}
				p=ItemSlot.packQuad(z,p1,p2,p3);
			} else {
				p=ItemSlot.packTriple(z,p1,p2);
			}
			x=p;
		}
		if(x!=0) {
			MaskItem item=(MaskItem)mainCatalog.findWithCaches(x, TEMP_scaledBmpCache, TEMP_maskCache);
			if(item!=null) {
				Bitmap bmp=item.renderIcon(0.7f);
				return bmp;
			}
		}
		return null;
	}
	
	public String getLabel() {
		int y=getCount();
		// Root levels and levels without colour 1 get no label. Otherwise colour 2's name is used,
		// falling back to colour 1's, so 34005 is labelled name(34).
		if(y==getPart(y)) {
			return "";
		}
		int p1=getDigit(y,1);
		int p2=getDigit(y,2);
		if(p1==0) {
			return "";
		}
		if(p2==0) {
			p2=p1;
		}
		return ColorUtils.getColorName(p2);
	}
	
	/**
	 * With no colour chosen, the shared "masks" string is used; otherwise the name is "c1" or
	 * "c1-c2".
	 */
	public String getName() {
		String s=null;
		int y=getCount();
		int p1=getDigit(y,1);
		int p2=getDigit(y,2);
		if(p1==0) {
			s=App.getStringByName("masks");
		} else {
			s=ColorUtils.getColorName(p1);
			if(p2!=0) {
				s+="-";
				s+=ColorUtils.getColorName(p2);
			}
		}
		return s;
	}
	
}
