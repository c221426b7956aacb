/*
 * Declares data access for ChecklistItem rows keyed by Integer, and each method added here takes a
 * Mother. It covers lookups by uuid or reference uuid, per-category and per-group item counts,
 * checking and unchecking, custom items and groups, and bulk creation from a Gson JsonObject.
 */
package com.evtevex.mymedela.database.dao;

import android.content.Context;

import com.google.gson.JsonObject;
import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.database.model.ChecklistItem;
import com.evtevex.mymedela.database.model.Mother;

import java.sql.SQLException;
import java.util.List;

public interface ChecklistItemDao extends Dao<ChecklistItem, Integer> {

    /**
     * Of the methods added here, only this one declares SQLException, so the write methods below
     * need no catch.
     */
    public void deleteFromMother(Mother mother) throws SQLException;

    public ChecklistItem getChecklistItemByUuid(String uuid, Mother mother, boolean inclCustomItem);

    public ChecklistItem saveCustomItem(String title, String description, String categoryPredefinedId, Mother mother);

    public List<ChecklistItem> getChecklistCategoriesByMother(Mother mother);

    /**
     * Returns a boolean, while markItemAsDeletedByItemUuid and uncheckAllItemsInCategory return
     * nothing.
     */
    public boolean updateCheckedItemByUuid(String uuid, boolean isChecked, Mother mother);

    public void markItemAsDeletedByItemUuid(String uuid, Mother mother);

    /**
     * Takes an Android Context along with the JSON and parent Mother, and is the only method here
     * that needs one.
     */
    public void createChecklistItemsIfNotExists(JsonObject jsonChecklistItems, Mother parentMother, Context context);

    public int getNumberOfUncheckedItemsInCategoryByUuid(String categoryUuid, Mother mother);

    public int getNumberOfItemsInCategoryByUuid(String categoryUuid, Mother mother);

    public void uncheckAllItemsInCategory(String categoryUuid, Mother mother);

    public List<ChecklistItem> getChecklistItemsByReferenceUuid(String referenceUuid, Mother mother);

    public ChecklistItem getCustomGroupForCategory(String categoryUuid, Mother mother);

    public int getNumberOfItemsInGroup(String groupName, Mother mother);

    /**
     * Takes a ChecklistItem, such as one returned by getCustomGroupForCategory, whereas
     * getNumberOfItemsInGroup takes a group name String.
     */
    public int getNumberOfUncheckedItemsInGroup(ChecklistItem customGroupItem, Mother mother);

}
