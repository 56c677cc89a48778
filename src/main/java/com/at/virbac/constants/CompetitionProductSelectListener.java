package com.at.virbac.constants;

import com.at.virbac.model.CompetitionProduct;

import java.util.List;

/**
 * Callbacks from the competition product and prize lists to their hosting activity.
 */
public interface CompetitionProductSelectListener {

    void onProductSubmit(List<CompetitionProduct> prodList);

    /**
     * qty is the quantity entered for the item at list position pos.
     */
    void onQuantityAdded(int qty, int pos);
}
