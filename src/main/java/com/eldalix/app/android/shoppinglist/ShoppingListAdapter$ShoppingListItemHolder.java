package com.eldalix.app.android.shoppinglist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalix.app.android.ca.R;
import com.raizlabs.universaladapter.ViewHolder;

/**
 * Holds the views of one list_item_shopping_list row, looked up once at inflation. Rebinding a
 * recycled row then needs no further findViewById calls. Every field is reassigned or re-shown in
 * onBindViewHolder, because recycled rows keep the state of the previous item.
 */
class ShoppingListAdapter$ShoppingListItemHolder extends ViewHolder {
   View deleteCheckedItemsHeader;
   TextView title;
   View checkedItemsContainer;
   View itemDragger;
   View checkedItemsHeader;
   TextView offerExpiresText;
   CheckBox completionCheckBox;
   TextView rightText;
   TextView offerDollarsOffText;
   TextView offerTitle;
   View rightDivider;
   ImageView offerImage;

   public ShoppingListAdapter$ShoppingListItemHolder(View itemView) {
      super(itemView);
      this.itemDragger = itemView.findViewById(R.id.list_item_shopping_list_dragger);
      this.title = (TextView)itemView.findViewById(R.id.list_item_shopping_list_title);
      this.completionCheckBox = (CheckBox)itemView.findViewById(R.id.list_item_shopping_list_completionCheckBox);
      this.offerTitle = (TextView)itemView.findViewById(R.id.list_item_shopping_list_offerTitle);
      this.offerImage = (ImageView)itemView.findViewById(R.id.list_item_shopping_list_offerImage);
      this.offerExpiresText = (TextView)itemView.findViewById(R.id.list_item_shopping_list_offerExpires);
      this.rightText = (TextView)itemView.findViewById(R.id.list_item_shopping_list_RightText);
      this.rightDivider = itemView.findViewById(R.id.list_item_shopping_list_RightDivider);
      this.checkedItemsHeader = itemView.findViewById(R.id.list_item_shopping_list_checkedItemsHeader);
      this.deleteCheckedItemsHeader = itemView.findViewById(R.id.list_item_shopping_list_deleteCheckedItemsHeader);
      this.checkedItemsContainer = itemView.findViewById(R.id.list_item_shopping_list_checkedItemsContainer);
      this.offerDollarsOffText = (TextView)itemView.findViewById(R.id.list_item_shopping_list_dollars_off);
   }
}
