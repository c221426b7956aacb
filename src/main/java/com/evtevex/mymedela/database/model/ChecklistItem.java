/*
 * ChecklistItem maps one checklist row that belongs to a Mother onto an ORMLite table, with
 * columns named by the constants and plain getters and setters for each field. Apart from the
 * generated id, every value can be null: the flags are boxed Booleans and the order is a boxed
 * Integer, so a row may leave any of them unset.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.ChecklistItemDaoImpl;

import java.io.Serializable;

/**
 * DaoManager creates ChecklistItemDaoImpl for this entity, and the table name is derived from the
 * class name.
 */
@DatabaseTable(daoClass=ChecklistItemDaoImpl.class)
public class ChecklistItem implements Serializable {
	private static final long serialVersionUID = -2178215229642467352L;
	
	public static final String MOTHER = "mother_id";
	public static final String CHECKLIST_REFERENCE = "checklist_reference";
	public static final String UUID = "uuid";
	public static final String ORDER_NUMBER = "order_number";
	public static final String IMAGE = "image";
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String CHECKED = "checked";
	public static final String IS_CUSTOM_GROUP = "is_custom_group";
	public static final String IS_CUSTOM_BASE_ITEM = "is_custom_base_item";
	public static final String IS_DELETED = "is_deleted";
	
	/**
	 * Assigned by the database on insert; it stays 0 until the row has been created.
	 */
	@DatabaseField(generatedId=true)
	private int id;
	
	/**
	 * Only the mother's id is stored and read back; with no foreignAutoRefresh, the Mother
	 * returned after a query carries just that id.
	 */
	@DatabaseField(foreign=true, columnName=MOTHER)
	private Mother mother;
	
	@DatabaseField(columnName=CHECKLIST_REFERENCE)
	private String checklistReference;
	
	@DatabaseField(columnName=UUID)
	private String uuid;
	
	/**
	 * Integer rather than int, so an item with no position reads back as null; code that sorts on
	 * it or unboxes it must handle null.
	 */
	@DatabaseField(columnName=ORDER_NUMBER)
	private Integer orderNumber;
	
	@DatabaseField(columnName=TITLE)
	private String title;
	
	@DatabaseField(columnName=DESCRIPTION)
	private String description;
	
	/**
	 * This and the other Boolean flags are null when their column is NULL, so unboxing one
	 * directly, as in if (item.getChecked()), throws NullPointerException for such a row.
	 */
	@DatabaseField(columnName=CHECKED)
	private Boolean checked;
	
	@DatabaseField(columnName=IMAGE)
	private String image;

	@DatabaseField(columnName=IS_CUSTOM_GROUP)
	private Boolean isCustomGroup;

	@DatabaseField(columnName=IS_CUSTOM_BASE_ITEM)
	private Boolean isCustomBaseItem;

	@DatabaseField(columnName=IS_DELETED)
	private Boolean isDeleted;

	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public Mother getMother() {
		return mother;
	}

	public void setMother(Mother mother) {
		this.mother = mother;
	}

	public String getChecklistReference() {
		return checklistReference;
	}

	public void setChecklistReference(String checklistReference) {
		this.checklistReference = checklistReference;
	}

	public String getUuid() {
		return uuid;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public Integer getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(Integer orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getChecked() {
		return checked;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public Boolean getIsCustomGroup() {
		return isCustomGroup;
	}

	public void setIsCustomGroup(Boolean isCustomGroup) {
		this.isCustomGroup = isCustomGroup;
	}

	public Boolean getIsCustomBaseItem() {
		return isCustomBaseItem;
	}

	public void setIsCustomBaseItem(Boolean isCustomBaseItem) {
		this.isCustomBaseItem = isCustomBaseItem;
	}

	public Boolean getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(Boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	@Override
	public String toString() {
		// getSimpleName yields "ChecklistItem", so the output starts ChecklistItem{id=...}. The
		// mother is printed through Mother.toString, which after a query has only its id filled
		// in.
		return ChecklistItem.class.getSimpleName() + "{" +
				"id=" + id +
				", mother=" + mother +
				", checklistReference='" + checklistReference + '\'' +
				", uuid='" + uuid + '\'' +
				", orderNumber=" + orderNumber +
				", title='" + title + '\'' +
				", description='" + description + '\'' +
				", checked=" + checked +
				", image='" + image + '\'' +
				", isCustomGroup=" + isCustomGroup +
				", isCustomBaseItem=" + isCustomBaseItem +
				", isDeleted=" + isDeleted +
				'}';
	}
}
