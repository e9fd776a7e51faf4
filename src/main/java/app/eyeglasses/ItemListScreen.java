/*
 * Lists eyeglasses from the catalog root, from inside the category given as kindFilter, or from a
 * supplied itemList. reset builds the widgets on the caller's thread and returns them at once. A
 * new thread then calls refresh on each row, so rows may be returned before their images are
 * filled.
 */
package app.eyeglasses;

import android.util.SparseArray;

import java.util.ArrayList;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class ItemListScreen extends ListDialog
{
    private boolean allowRemove;
    private ArrayList itemList;
    private EyeglassesCategory kindFilter;
    private EyeglassesContext owner;

    public ItemListScreen(App app, PetState gameData, AppView view, Screen parent, boolean allowRemove, EyeglassesCategory kindFilter, ArrayList itemList, EyeglassesContext owner)
    {
        super(app, gameData, view, parent, true, kindFilter == null?
            App.getStringOrEmpty(me.pou.apq.R.string.eyeglasses) : kindFilter.getName());
        this.allowRemove = allowRemove;
        this.kindFilter = kindFilter;
        this.itemList = itemList;
        this.owner = owner;
    }

    @Override
    public ArrayList reset()
    {
        final ArrayList list = new ArrayList();
        // The remove row appears only when removal is allowed and something is currently selected.
        // It always goes first.
        if(allowRemove && owner.data.selected != null) {
            list.add(new RemoveItemButton(this, owner));
        }
        // With no filter the game's root groups are used, even if an itemList was given. With a
        // filter, the supplied itemList takes precedence. Otherwise the filter's own entries are
        // used.
        ArrayList itemList = kindFilter == null ?
            owner.data.game.getRootGroups()
          : this.itemList != null ?
            this.itemList
          : kindFilter.getEntries();
        boolean hasSubcategory = false;
        // An element that is not an ItemCategory is cast to EyeglassesCategory, so the source list
        // may hold only these two types.
        for(Object o : itemList){
            if(o instanceof ItemCategory){
                list.add(new ItemCategoryView(this, (ItemCategory)o, owner));
            }else{
                //we have category buttons
                if(!hasSubcategory){
                    hasSubcategory = true;
                }
                list.add(new EyeglassesCategoryButton(this, (EyeglassesCategory)o, owner));
            }
        }
        // Copied into a final local so the anonymous thread can read it.
        final boolean needsTable = hasSubcategory;

        // The list this thread walks is the same object that reset returns to the caller.
        new Thread(){
            @Override
            public void run()
            {
                SparseArray savedTable = null;
                SparseArray groupTable = null;
                // The two sparse arrays exist only when at least one category button is present,
                // and every category button in this pass shares them. Category rows never receive
                // them.
                if(needsTable){
                    savedTable = new SparseArray();
                    groupTable = new SparseArray();
                }
                for(Object o : list){
                    if(o instanceof EyeglassesCategoryButton){
                        EyeglassesCategoryButton w = (EyeglassesCategoryButton)o;
                        w.refresh(savedTable, groupTable);
                    }else if(o instanceof ItemCategoryView){
                        ItemCategoryView w = (ItemCategoryView)o;
                        w.refresh();
                    }
                }
            }
        }.start();
        return list;
    }
}
