/*
 * List adapter over an AppCompat menu that shows either the visible items or only the non-action
 * items, depending on showHidden, and leaves out the menu's expanded item. updateCheckedPosition
 * records that item's index in the source list. getCount and getItem use the index to skip it, so
 * adapter positions stay contiguous. notifyDataSetChanged recomputes the index before notifying
 * observers, keeping the skip in step with menu changes. getView binds each row to a
 * ListMenuItemView and shows a group divider where the group id changes from the row above.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter
{
    /**
     * When true, getView forces each bound row to show its icon.
     */
    public boolean showIcon;
    /**
     * Index in the source list of the hidden expanded item, or -1 when nothing is hidden.
     */
    public int checkedPosition = -1;
    public final boolean showHidden;
    public final LayoutInflater inflater;
    public final MenuBuilder menu;
    public final int itemLayout;

    public MenuItemAdapter(MenuBuilder menu, LayoutInflater inflater, boolean showHidden, int itemLayout)
    {
        this.showHidden = showHidden;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayout = itemLayout;
        this.updateCheckedPosition();
    }

    /**
     * Finds the index of the expanded item in the list that getItem uses, or -1. getItem and getCount hide
     * that row.
     */
    public final void updateCheckedPosition()
    {
        MenuBuilder menu = this.menu;
        MenuItemImpl checkedItem = menu.getExpandedItem();
        if (checkedItem != null) {
            ArrayList items = this.showHidden ? menu.getVisibleItems() : menu.getNonActionItems();
            int count = items.size();
            for (int index = 0; index < count; ++index) {
                if ((MenuItemImpl) items.get(index) == checkedItem) {
                    checkedPosition = index;
                    return;
                }
            }
        }
        checkedPosition = -1;
    }

    @Override
    public final MenuItemImpl getItem(int position)
    {
        ArrayList items;
        if (this.showHidden) {
            MenuBuilder menu = this.menu;
            items = menu.getVisibleItems();
        } else {
            MenuBuilder menu = this.menu;
            items = menu.getNonActionItems();
        }
        int checkedPosition = this.checkedPosition;
        // Positions at or past the hidden row shift up by one. Example: with the expanded item at
        // index 2, positions 0 and 1 map to 0 and 1, and position 2 maps to source index 3.
        if (checkedPosition >= 0 && position >= checkedPosition) {
            ++position;
        }
        return (MenuItemImpl) items.get(position);
    }

    @Override
    public final int getCount()
    {
        ArrayList items;
        if (this.showHidden) {
            MenuBuilder menu = this.menu;
            items = menu.getVisibleItems();
        } else {
            MenuBuilder menu = this.menu;
            items = menu.getNonActionItems();
        }
        if (this.checkedPosition < 0) {
            return items.size();
        }
        // One row fewer because the expanded item is skipped; 5 source items with one hidden give
        // a count of 4.
        return items.size() - 1;
    }

    @Override
    public final long getItemId(int position)
    {
        // The id is the position itself, so it does not follow an item when rows shift.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        int groupId;
        if (convertView == null) {
            // A recycled view is reused as is; both paths rely on the layout root being a
            // ListMenuItemView.
            convertView = this.inflater.inflate(this.itemLayout, parent, false);
        }
        MenuItemImpl item = this.getItem(position);
        groupId = item.getGroupId();
        MenuItemImpl previousItem = position - 1 >= 0 ?this.getItem(position - 1) : null;
        // The first row has no predecessor and borrows its own group id, so it never gets a
        // divider.
        int previousGroupId = previousItem != null?previousItem.getGroupId() : groupId;
        ListMenuItemView listMenuItemView = (ListMenuItemView)convertView;
        // A divider shows only when the menu enables group dividers and this row's group differs
        // from the previous row's.
        listMenuItemView.setGroupDividerEnabled(this.menu.isGroupDividerEnabled() && groupId != previousGroupId);
        MenuView.ItemView menuItemView = (MenuView.ItemView)listMenuItemView;
        if (this.showIcon) {
            listMenuItemView.setForceShowIcon(true);
        }
        menuItemView.initialize(this.getItem(position), 0);
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged()
    {
        // Recomputing first means observers that rebind already see the new hidden index in
        // getCount and getItem.
        this.updateCheckedPosition();
        super.notifyDataSetChanged();
    }
}
