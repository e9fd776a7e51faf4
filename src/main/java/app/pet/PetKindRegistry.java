/*
 * Catalog of type 39 that lists the six pet kinds in a fixed order: dog, cat, pig, rabbit, monkey,
 * hamster. It has no root groups and no groups, so both lookups return null. Every title is the
 * catalog name.
 */
package app.pet;

import java.util.ArrayList;

import pet.Monkey;
import pet.Dog;
import pet.Rabbit;
import pet.Cat;
import pet.Hamster;
import pet.Pig;
import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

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
        return null;
    }

    @Override
    public ArrayList getRootItems(){
        // A fresh list of fresh kind objects is built on each call.
        ArrayList list = new ArrayList();
        list.add(new Dog());
        list.add(new Cat());
        list.add(new Pig());
        list.add(new Rabbit());
        list.add(new Monkey());
        list.add(new Hamster());
        return list;
    }

    @Override
    public ItemGroup getGroup(int id)
    {
        return null;
    }

    @Override
    public String getTitle(int level, int count){
        return getName();
    }
}
