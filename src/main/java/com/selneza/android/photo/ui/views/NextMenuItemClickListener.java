/*
 * Menu click handler for a SpokeActivity's Next item: when the activity's validate passes, it
 * returns getFormData as an OK result under FORM_DATA_KEY and closes the activity; otherwise the
 * screen stays as it is.
 */
package com.selneza.android.photo.ui.views;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

class NextMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    final SpokeActivity spokeActivity;

    NextMenuItemClickListener(SpokeActivity spokeActivity) {
        this.spokeActivity = spokeActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if(spokeActivity.validate()) {
            Intent intent = new Intent();
            intent.putExtra(SpokeActivity.FORM_DATA_KEY, spokeActivity.getFormData());
            spokeActivity.setResult(Activity.RESULT_OK, intent);
            spokeActivity.finish();
        }
        // Returning true marks the click as handled even when validation fails and nothing
        // happens.
        return true;
    }
}
