/*
 * Pairs an animal type name with its list of ProductBean categories, and can be built from JSON,
 * from a Parcel, or empty. The JSON constructor reads "type_name" and passes the whole object to
 * ProductJSONListParser.parseSpecies for the list. writeToParcel and the Parcel constructor must
 * stay in the same order, name first and list second, because a Parcel is read back strictly in
 * the order it was written; CREATOR routes createFromParcel to that constructor.
 */
package com.at.virbac.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.at.virbac.util.parser.ProductJSONListParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AnimalTypeModel implements Parcelable {

    private static final String TAG = "V_" + AnimalTypeModel.class.getSimpleName();


    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<ProductBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<ProductBean> categoryList) {
        this.categoryList = categoryList;
    }
    private String typeName = "";
    private List<ProductBean> categoryList = new ArrayList<>();

    public AnimalTypeModel() {

    }

    /**
     * A null object leaves the defaults, an empty name and an empty list; a missing "type_name"
     * key gives "" because optString returns an empty string by default.
     */
    public AnimalTypeModel(JSONObject jsonObject){
        if(jsonObject !=null){
            setTypeName(jsonObject.optString("type_name"));
            setCategoryList(ProductJSONListParser.parseSpecies(jsonObject));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getTypeName());
        dest.writeList(getCategoryList());
    }

    /**
     * Reads back in writeToParcel's order: name first, then the list, which goes into a new
     * ArrayList using ProductBean's class loader.
     */
    public AnimalTypeModel(Parcel in) {
        setTypeName(in.readString());
        List<ProductBean> categoryList = new ArrayList<ProductBean>();
        in.readList(categoryList, ProductBean.class.getClassLoader());
        setCategoryList(categoryList);
    }

    public static final Creator<AnimalTypeModel> CREATOR = new Creator<AnimalTypeModel>() {
        @Override
        public AnimalTypeModel createFromParcel(Parcel source) {
            return new AnimalTypeModel(source);
        }

        @Override
        public AnimalTypeModel[] newArray(int size) {
            return new AnimalTypeModel[size];
        }
    };

}
