package com.selneza.android.photo.ui.gifts.views;

import com.selneza.android.photo.model.ButtonData;

import java.util.Comparator;

/**
 * Sorts buttons by ascending order value so the panel lists them from lowest to highest order.
 */
public class ButtonPanelContainerView$ButtonComparartor implements Comparator<ButtonData> {

        private final ButtonPanelContainerView containerView;

        public ButtonPanelContainerView$ButtonComparartor(ButtonPanelContainerView containerView) {
            this.containerView = containerView;
        }

        @Override
        public int compare(ButtonData lhs, ButtonData rhs) {
            return lhs.getOrder() - rhs.getOrder();
        }
    }
