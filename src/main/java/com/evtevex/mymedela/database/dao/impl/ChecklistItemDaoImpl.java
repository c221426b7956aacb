/*
 * Keeps each mother's checklist as a tree of ChecklistItem rows: categories have no checklist
 * reference, and groups and items point to their parent through its uuid string.
 * createChecklistItemsIfNotExists walks a JSON tree three levels deep. It creates or updates rows
 * by uuid, saves the tree's timestamp in shared preferences and collects local rows the JSON no
 * longer contains, which are then soft-deleted through markItemAsDeletedByItemUuid. Most queries
 * are scoped to the mother and skip rows flagged is_deleted, and the counting methods sum over a
 * category's groups. Custom groups and items are created locally with random uuids and are
 * recognised by their flags rather than their uuid during the sync.
 */
package com.evtevex.mymedela.database.dao.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.database.dao.ChecklistItemDao;
import com.evtevex.mymedela.database.model.ChecklistItem;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.util.AppPreferences;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ChecklistItemDaoImpl extends BaseDaoImpl<ChecklistItem, Integer> implements ChecklistItemDao {

    private static final String TAG = ChecklistItemDaoImpl.class.getName();
    /**
     * Depth counter the sync starts from: at 2 the JSON entries are categories, at 1 groups, at 0
     * the leaf items, whose children are not read.
     */
    private static final int CATEGORY_LEVEL = 2;

    public ChecklistItemDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<ChecklistItem> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    @Override
    public void createChecklistItemsIfNotExists(JsonObject rootObject, Mother mother, Context context) {
        try {
            List<ChecklistItem> checklistItems = new ArrayList<ChecklistItem>();

            // A null parent makes the first pass work on categories; leftovers from every level
            // are gathered in checklistItems.
            createItemsIfNotExists(mother, checklistItems, rootObject, null, CATEGORY_LEVEL, context);

            // Rows the JSON no longer lists are soft-deleted only after the whole tree is saved,
            // so a parent left empty by these deletions can in turn be flagged or removed.
            for (ChecklistItem checklistItem : checklistItems) {
                markItemAsDeletedByItemUuid(checklistItem.getUuid(), mother);
            }
        } catch (SQLException e) {
            Log.e(TAG, "Failed to store checklist categories.", e);
        }
    }

    /**
     * Saves the JSON children of one parent and appends to checklistItems those existing children
     * of that parent the JSON did not mention; SQL errors propagate so the public caller logs them
     * once.
     */
    private void createItemsIfNotExists(Mother mother, List<ChecklistItem> checklistItems, JsonObject jsonObject, ChecklistItem parentChecklistItem, int level, Context context) throws SQLException {

        // Only the root object carries the timeStamp, which is stored under checklistTimestamp
        // before any row is written.
        if (level == CATEGORY_LEVEL) {
            String timestamp = jsonObject.get("timeStamp").getAsString();
            AppPreferences prefs = new AppPreferences();
            prefs.init(context);
            prefs.getSharedPreferences().edit().putString("checklistTimestamp", timestamp).apply();
        }


        List<ChecklistItem> localChecklistItems;

        // Existing children of this parent; matched entries are removed from this list below, and
        // whatever remains is treated as no longer sent.
        if (parentChecklistItem == null) {
            localChecklistItems = getChecklistCategoriesByMother(mother);
        } else {
            localChecklistItems = getChecklistItemsByReferenceUuid(parentChecklistItem.getUuid(), mother);
        }

        JsonArray checklistItemArray = jsonObject.get("checkListItems").getAsJsonArray();

        for (int i = 0; i < checklistItemArray.size(); i++) {
            JsonObject checklistItemObject = checklistItemArray.get(i).getAsJsonObject();

            String uuid = checklistItemObject.get("uuid").getAsString();

            ChecklistItem checklistItem = getChecklistItemByUuid(uuid, mother, false);

            // Items still sent by the server and custom entries are not left over for deletion
            int j = 0;
            // Example: local rows A, B and custom C with JSON entries A and D leave only B; D is
            // new and gets created below. The uuid comparison ignores case.
            while (j < localChecklistItems.size()) {
                ChecklistItem localChecklistItem = localChecklistItems.get(j);
                if (localChecklistItem.getUuid().equalsIgnoreCase(uuid) || (localChecklistItem.getIsCustomGroup() != null && localChecklistItem.getIsCustomGroup()) || (localChecklistItem.getIsCustomBaseItem() != null && localChecklistItem.getIsCustomBaseItem())) {
                    localChecklistItems.remove(j);
                } else {
                    j++;
                }
            }

            // An existing row is updated in place and keeps its checked flag; only new rows start
            // unchecked and not deleted.
            if (checklistItem == null) {
                checklistItem = new ChecklistItem();
                checklistItem.setMother(mother);
                checklistItem.setChecked(false);
                checklistItem.setIsDeleted(false);
            }

            // Only categories carry an image and a description; lower levels store their parent's
            // uuid as their reference.
            if (parentChecklistItem == null) {
                checklistItem.setImage(checklistItemObject.get("image").getAsString());
                checklistItem.setChecklistReference(null);
                checklistItem.setDescription(checklistItemObject.get("description").getAsString());
            } else {
                checklistItem.setChecklistReference(parentChecklistItem.getUuid());
            }

            checklistItem.setUuid(uuid);
            checklistItem.setOrderNumber(checklistItemObject.get("orderNumber").getAsInt());
            checklistItem.setTitle(checklistItemObject.get("title").getAsString());
            // createOrUpdate inserts or updates by database id, so a reused row is updated rather
            // than duplicated.
            createOrUpdate(checklistItem);

            // At level 0 the entries are leaf items and their JSON is not read for children.
            if (level > 0) {
                createItemsIfNotExists(mother, checklistItems, checklistItemObject, checklistItem, level - 1, context);
            }
        }

        checklistItems.addAll(localChecklistItems);
    }

    @Override
    public List<ChecklistItem> getChecklistCategoriesByMother(Mother mother) {
        List<ChecklistItem> checklistItems = null;

        try {
            QueryBuilder<ChecklistItem, Integer> queryBuilder = queryBuilder();
            Where<ChecklistItem, Integer> where = queryBuilder.where();


            where.eq("mother_id", mother).and()
                    .isNull("checklist_reference").and()
                    .eq("is_deleted", false);

            // Categories come back sorted by ascending order number; on SQL failure the method
            // returns null.
            queryBuilder.orderBy("order_number", true);

            checklistItems = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "Failed to get checklist categories for mother.", e);
        }

        return checklistItems;
    }

    @Override
    public int getNumberOfUncheckedItemsInCategoryByUuid(String checklistItemUuid, Mother mother) {
        int numberOfUncheckedItems = 0;

        // Walks from the category to its groups, then counts unchecked items per group; e.g.
        // groups with 3 and 1 unchecked items give 4.
        List<ChecklistItem> checklistItems = getChecklistItemsByReferenceUuid(checklistItemUuid, mother);

        for (ChecklistItem checklistItem : checklistItems) {
            numberOfUncheckedItems += getNumberOfUncheckedItemsInGroup(checklistItem, mother);
        }

        return numberOfUncheckedItems;
    }

    @Override
    public int getNumberOfItemsInCategoryByUuid(String checklistItemUuid, Mother mother) {
        int numberOfUncheckedItems = 0;
        // Same walk as the unchecked count, but counts every item not flagged deleted, checked or
        // not.
        List<ChecklistItem> checklistItems = getChecklistItemsByReferenceUuid(checklistItemUuid, mother);
        for (ChecklistItem checklistItem : checklistItems) {
            numberOfUncheckedItems += getNumberOfItemsInGroup(checklistItem.getUuid(), mother);
        }

        return numberOfUncheckedItems;
    }

    @Override
    public int getNumberOfUncheckedItemsInGroup(ChecklistItem checklistItemUuid, Mother mother) {
        int numberOfUncheckedItems = 0;
        try {
            QueryBuilder<ChecklistItem, Integer> queryBuilder = queryBuilder();
            Where<ChecklistItem, Integer> where = queryBuilder.where();

            // Counts by loading the matching rows and taking the list size; returns 0 when the
            // query fails.
            numberOfUncheckedItems = where.eq("mother_id", mother).and()
                                         .eq("checklist_reference", checklistItemUuid.getUuid()).and()
                                         .eq("checked", false).and()
                                         .eq("is_deleted", false).query().size();
        } catch (SQLException e) {
            Log.e(TAG, "Failed to get number of unchecked items.", e);
        }

        return numberOfUncheckedItems;
    }

    @Override
    public int getNumberOfItemsInGroup(String checklistItemUuid, Mother mother) {
        int numberOfItems = 0;

        try {
            QueryBuilder<ChecklistItem, Integer> queryBuilder = queryBuilder();
            Where<ChecklistItem, Integer> where = queryBuilder.where();

            // Counts non-deleted children whose reference equals the given uuid, checked or not; 0
            // on SQL failure.
            numberOfItems =
                    where.eq("mother_id", mother).and().eq("checklist_reference", checklistItemUuid).and()
                            .eq("is_deleted", false).query().size();
        } catch (SQLException e) {
            Log.e(TAG, "Failed to get number of items.", e);
        }

        return numberOfItems;
    }

    @Override
    public ChecklistItem getChecklistItemByUuid(String uuid, Mother mother, boolean includeDeleted) {
        try {
            QueryBuilder<ChecklistItem, Integer> queryBuilder = queryBuilder();
            Where<ChecklistItem, Integer> where = queryBuilder.where();

            if (includeDeleted) {
                return where.eq("mother_id", mother).and()
                        .eq("uuid", uuid).and()
                        .eq("is_deleted", false)
                        .queryForFirst();
            } else {
                return where.eq("mother_id", mother).and()
                        .eq("uuid", uuid)
                        .queryForFirst();
            }
        } catch (SQLException e) {
            Log.e(TAG, "Failed to get checklist item by uuid.", e);
        }

        // Null when no row matches or the query fails.
        return null;
    }

    @Override
    public List<ChecklistItem> getChecklistItemsByReferenceUuid(String checklistReferenceUuid, Mother mother) {
        // Stays an empty immutable list when the query fails, so callers can still loop over it.
        List<ChecklistItem> checklistGroups = Collections.emptyList();

        try {
            QueryBuilder<ChecklistItem, Integer> queryBuilder = queryBuilder();
            Where<ChecklistItem, Integer> where = queryBuilder.where();

            where.eq("mother_id", mother).and()
                    .eq("checklist_reference", checklistReferenceUuid).and()
                    .eq("is_deleted", false);

            // Ascending on checked puts unchecked rows first, then each part is sorted by order
            // number.
            queryBuilder.orderBy("checked", true);
            queryBuilder.orderBy("order_number", true);

            checklistGroups = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "Failed to get checklist groups by category.", e);
        }

        return checklistGroups;
    }

    @Override
    public boolean updateCheckedItemByUuid(String uuid, boolean checked, Mother mother) {
        try {
            ChecklistItem checklistItem = getChecklistItemByUuid(uuid, mother, true);

            // True only when a row was found and updated; false when none exists or the update
            // fails.
            if (checklistItem != null) {
                checklistItem.setChecked(checked);
                update(checklistItem);
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            Log.e(TAG, "Failed to update checked item.", e);
        }

        return false;
    }

    @Override
    public void uncheckAllItemsInCategory(String uuid, Mother mother) {
        List<ChecklistItem> checklistItems = getChecklistItemsByReferenceUuid(uuid, mother);

        for (ChecklistItem checklistItem : checklistItems) {
            // Unchecks the items two levels below the category, with one lookup and one update per
            // item; the groups' own checked flags are not touched.
            List<ChecklistItem> innerChecklistItems = getChecklistItemsByReferenceUuid(checklistItem.getUuid(), mother);

            for (ChecklistItem innerChecklistItem : innerChecklistItems) {
                updateCheckedItemByUuid(innerChecklistItem.getUuid(), false, mother);
            }
        }
    }

    @Override
    public ChecklistItem getCustomGroupForCategory(String checklistReferenceUuid, Mother mother) {
        try {
            QueryBuilder<ChecklistItem, Integer> queryBuilder = queryBuilder();
            Where<ChecklistItem, Integer> where = queryBuilder.where();


            // Returns the first custom group under the category, if any, without filtering on
            // is_deleted.
            return where.eq("mother_id", mother).and()
                    .eq("checklist_reference", checklistReferenceUuid).and()
                    .eq("is_custom_group", true)
                    .queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "Failed to get custom group for category.", e);
        }

        return null;
    }

    @Override
    public ChecklistItem saveCustomItem(String checklistReferenceUuid, String groupTitle, String itemTitle, Mother mother) {
        // Errors in this lookup are logged inside it and come back as no custom group, which leads
        // to a new one being created.
        ChecklistItem customChecklistCategory = getCustomGroupForCategory(checklistReferenceUuid, mother);
        ChecklistItem customChecklistItem = null;

        try {
            if (customChecklistCategory == null) {
                customChecklistCategory = new ChecklistItem();
                // Order number -1 places the custom group ahead of any group with a non-negative
                // order number in sorted lists.
                customChecklistCategory.setOrderNumber(-1);
                customChecklistCategory.setMother(mother);
                customChecklistCategory.setChecklistReference(checklistReferenceUuid);
                customChecklistCategory.setUuid(UUID.randomUUID().toString());
                customChecklistCategory.setTitle(groupTitle);
                customChecklistCategory.setIsCustomGroup(true);
                customChecklistCategory.setChecked(false);
                customChecklistCategory.setIsDeleted(false);

                create(customChecklistCategory);
            }

            // Next order number comes from the current non-deleted item count, e.g. 2 items give
            // the new one number 3.
            int localOrderNumber = getNumberOfItemsInGroup(customChecklistCategory.getUuid(), mother);

            customChecklistItem = new ChecklistItem();
            customChecklistItem.setMother(mother);
            customChecklistItem.setOrderNumber(localOrderNumber + 1);
            customChecklistItem.setChecklistReference(customChecklistCategory.getUuid());
            customChecklistItem.setUuid(UUID.randomUUID().toString());
            customChecklistItem.setTitle(itemTitle);
            customChecklistItem.setChecked(false);
            customChecklistItem.setIsDeleted(false);
            customChecklistItem.setIsCustomBaseItem(true);

            create(customChecklistItem);
        } catch (SQLException e) {
            Log.e(TAG, "Could not save custom item.", e);
            // Null on failure; a custom group created before the failure stays stored.
            customChecklistItem = null;
        }

        return customChecklistItem;
    }

    @Override
    public void markItemAsDeletedByItemUuid(String uuid, Mother mother) {
        try {
            ChecklistItem checklistItem = getChecklistItemByUuid(uuid, mother, true);

            if (checklistItem != null) {
                // Soft delete: the row stays in the table and the is_deleted filters hide it.
                checklistItem.setIsDeleted(true);
                update(checklistItem);

                // When this was the parent's last non-deleted child, the parent goes too: a custom
                // group row is removed outright, and any other parent is only flagged deleted.
                // This cascades one level only.
                if (getNumberOfItemsInGroup(checklistItem.getChecklistReference(), mother) == 0) {
                    ChecklistItem checklistCategory = getChecklistItemByUuid(checklistItem.getChecklistReference(), mother, true);

                    if(checklistCategory != null) {

                        if (checklistCategory.getIsCustomGroup() != null && checklistCategory.getIsCustomGroup()) {
                            delete(checklistCategory);
                        } else {
                            checklistCategory.setIsDeleted(true);
                            update(checklistCategory);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Log.e(TAG, "Failed to update item.", e);
        }
    }

    @Override
    public void deleteFromMother(Mother mother) throws SQLException {
        // Removes every row of the mother, flagged-deleted ones included, with real deletes.
        Collection<ChecklistItem> checklistItems = queryForEq("mother_id", mother);
        delete(checklistItems);
    }
}
