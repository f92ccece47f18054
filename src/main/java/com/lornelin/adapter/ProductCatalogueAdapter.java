/*
 * Drives an ExpandableListView of catalogue categories. Group rows show a top-level Catalog's name
 * and image; child rows show a sub-category's name, its product count and its image. Groups are
 * read from groupItem by index, and the children of a group from the Childtem entry at the same
 * index. Both lists must therefore stay aligned, and every Childtem entry must be a non-null list.
 * Images load through the ImageLoader taken from CustomVolleyRequestQueue, and NetworkImageView
 * fetches them by URL.
 */
package com.lornelin.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lornelin.bean.Catalog;
import com.lornelin.kiranabuddy.R;
import com.lornelin.utils.CustomVolleyRequestQueue;

import java.util.ArrayList;

/**
 * Expandable product catalogue. Groups come from groupItem, and the Childtem entry at the same
 * index lists that category's sub-categories. Image paths arrive as full URLs.
 */
public class ProductCatalogueAdapter extends BaseExpandableListAdapter {
	public ArrayList<Catalog> groupItem;
	/**
	 * getChildrenCount and getChild cast each entry to a list. A null entry therefore throws a
	 * NullPointerException, and an entry that is not a list throws a ClassCastException.
	 */
	public ArrayList<Object> Childtem = new ArrayList<Object>();
	/**
	 * Each getChildView call sets this to the current group's children; it carries nothing from
	 * one call to the next.
	 */
	public ArrayList<Catalog> tempChild;

	private ImageLoader mImageLoader;

	/**
	 * Like tempChild, these are overwritten on every child or group bind.
	 */
	Catalog row_pos, parent_catalog;
	LayoutInflater ginflater;
	LayoutInflater cinflater;

	public ProductCatalogueAdapter(Context context, ArrayList<Catalog> grList, ArrayList<Object> childItem) {
		groupItem = grList;
		this.Childtem = childItem;
		cinflater = LayoutInflater.from(context);
		ginflater = LayoutInflater.from(context);
		// Fetched once here and shared by every group and child row.
		mImageLoader = CustomVolleyRequestQueue.getInstance(context).getImageLoader();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList<Catalog>) Childtem.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// Unchecked cast: every Childtem entry must be an ArrayList<Catalog>.
		tempChild = (ArrayList<Catalog>) Childtem.get(groupPosition);

		ChildViewHolder cholder;
		if (convertView == null) {
			cholder = new ChildViewHolder();
			// With a null parent, the layout params on the row XML's root are not applied.
			convertView = cinflater.inflate(R.layout.product_catalogue_adapter_child, null);
			cholder.imgCategory = (NetworkImageView) convertView.findViewById(R.id.imgCatalogChild);
			cholder.txtCatName = (TextView) convertView.findViewById(R.id.txtCatalogChildName);
			convertView.setTag(cholder);
		} else {
			cholder = (ChildViewHolder) convertView.getTag();
		}

		// For a sub-category named Rice with a product count of 12, the HTML built below renders
		// as Rice (12) with the 12 in bold. Html.fromHtml also interprets any markup that appears
		// inside the name itself.
		row_pos = tempChild.get(childPosition);
		// Sub-category name followed by its product count in bold, as in GridAdapter.
		cholder.txtCatName.setText(Html.fromHtml(row_pos.getCatName() + " (<b>" + row_pos.getProdCount() + "</b>)"));
		// The URL is set on every bind, so a recycled row loads this category's image instead of
		// keeping the last one.
		cholder.imgCategory.setImageUrl(row_pos.getImagePath(), mImageLoader);
		return convertView;
	}

	class ChildViewHolder {
		NetworkImageView imgCategory;
		TextView txtCatName;
	}

	class GroupViewHolder {
		NetworkImageView imgCategory;
		TextView txtCatName;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getChildrenCount(int groupPosition) {

		// A group with no sub-categories needs an empty list here; a null entry throws.
		return ((ArrayList<Object>) Childtem.get(groupPosition)).size();

	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupItem.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupItem.size();

	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids are bare positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {

		GroupViewHolder gholder;
		if (convertView == null) {
			gholder = new GroupViewHolder();
			convertView = ginflater.inflate(R.layout.product_catalogue_adapter_group, null);
			gholder.imgCategory = (NetworkImageView) convertView.findViewById(R.id.imgCatalogGroup);
			gholder.txtCatName = (TextView) convertView.findViewById(R.id.txtCatalogGroupName);
			convertView.setTag(gholder);
		} else {
			gholder = (GroupViewHolder) convertView.getTag();
		}

		parent_catalog = groupItem.get(groupPosition);
		gholder.txtCatName.setText(parent_catalog.getCatName());
		gholder.imgCategory.setImageUrl(parent_catalog.getImagePath(), mImageLoader);

		return convertView;

	}

	@Override
	public boolean hasStableIds() {
		// The ids are positions, which change whenever the lists change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false makes the list treat child rows as disabled, so a tap on one raises no
		// child click.
		return false;
	}

}
