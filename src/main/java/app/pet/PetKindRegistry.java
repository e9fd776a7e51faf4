package app.pet;

import java.util.ArrayList;

import app.pet.kinds.PetKindFifth;
import app.pet.kinds.PetKindFirst;
import app.pet.kinds.PetKindFourth;
import app.pet.kinds.PetKindSecond;
import app.pet.kinds.PetKindSixth;
import app.pet.kinds.PetKindThird;
import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

/**
 * Catalog of the six fixed pet kinds, id 39; it has no groups.
 */
public class PetKindRegistry extends ShopCatalog
{
    public PetKindRegistry(){
        super(39);
    }

    @Override
    public String getName()
    {
        return "petKnd";
    }

    @Override
    public ArrayList getRootGroups()
    {
        // No groups: getRootGroups and getGroup return null, so callers must check for null.
        return null;
    }

    @Override
    public ArrayList getRootItems(){
        ArrayList list = new ArrayList();
        list.add(new PetKindFirst());
        list.add(new PetKindSecond());
        list.add(new PetKindThird());
        list.add(new PetKindFourth());
        list.add(new PetKindFifth());
        list.add(new PetKindSixth());
        return list;
    }

    @Override
    public ItemGroup getGroup(int id)
    {
        return null;
    }

    @Override
    public String getTitle(int level, int count){
        // Title ignores level and count.
        return getName();
    }
}
