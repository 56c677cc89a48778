package com.at.virbac.model;

import java.util.List;

/**
 * Animal type name with its product list, as ProductV2Parser builds it. The list is
 * AnimalTypeModel's category list under the name the product screens use.
 */
public class ATBean extends AnimalTypeModel {

    public ATBean() {

    }

    /**
     * Reads and writes go to AnimalTypeModel's category list, so both names see the same value.
     */
    public List<ProductBean> getpList() {
        return getCategoryList();
    }

    public void setpList(List<ProductBean> pList) {
        setCategoryList(pList);
    }
}
