/*
 * Shows the relocation prompt inside RelocationActivity with two buttons wired up in the view
 * holder. Yes starts the warehouse map from FindAStoreActivity and then finishes the hosting
 * activity. No only finishes it, returning to the screen that launched it.
 */
package com.eldalix.app.android.findastore.relocation;

import android.view.View;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.findastore.FindAStoreActivity;

public class RelocationFragment extends BaseFragment<CostcoViewHolder> {

    public static RelocationFragment newInstance() {
        return new RelocationFragment();
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    /**
     * Non-static so its click handlers can reach the fragment's startActivity and getActivity.
     */
    public class ViewHolder implements CostcoViewHolder {

        protected ViewHolder() {
        }

        @Override
        public int getLayoutResId() {
            return R.layout.fragment_relocation;
        }

        @Override
        public void createHolder(View content) {
            content.findViewById(R.id.fragment_relocation_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open the warehouse map, then close this screen
                    startActivity(FindAStoreActivity.getMapActivityIntent(getActivity()));
                    // Finishing after the map has started takes the prompt off the back stack, so
                    // Back from the map does not land here again.
                    getActivity().finish();
                }
            });

            content.findViewById(R.id.fragment_relocation_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
    }

}
