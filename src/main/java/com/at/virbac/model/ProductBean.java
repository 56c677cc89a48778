/*
 * Models a three-level catalogue tree and builds it either from JSON or from an Android Parcel.
 * The top entry holds ranges, each range holds products, and each product holds species. The JSON
 * constructors walk the tree top-down: each level reads its own keys, then hands every element of
 * its child array to the next level's constructor. Each level also writes itself to a Parcel and
 * is rebuilt from one through its CREATOR, so at every level the write order and the read order
 * must match field for field. Parsing a product also records its like flag in the shared
 * FavProductMap.map under the product id.
 */
package com.at.virbac.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.at.virbac.data.FavProductMap;
import com.at.virbac.util.JSONParserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Top level of the tree: a name and icon URL, read from species_name and species_image, plus the
 * ranges under them. Every field starts at an empty value, so the getters do not return null
 * unless a setter was given null.
 */
public class ProductBean implements Parcelable {

    private final String TAG = "V_" + ProductBean.class.getSimpleName();

    private String productName = "";
    private String productIconUrl = "";
    /**
     * Starts as an empty list. The two-argument constructor leaves it that way, so such beans
     * report no ranges rather than null.
     */
    private List<ProductType> productTypeList = new ArrayList<>();

    public ProductBean() {

    }

    /**
     * Rebuilds a bean from a Parcel written by writeToParcel, reading the name, the icon URL and
     * the range list in that order. Reading out of that order would put values into the wrong
     * fields.
     */
    public ProductBean(Parcel productBeanParcel) {
        this.setProductName(productBeanParcel.readString());
        this.setProductIconUrl(productBeanParcel.readString());

        List<ProductType> productTypeList = new ArrayList<>();
        // Passing the ProductType class loader lets readList locate the nested class's CREATOR
        // when it rebuilds each element.
        productBeanParcel.readList(productTypeList, ProductType.class.getClassLoader());
        this.setProductTypeList(productTypeList);
    }

    /**
     * Builds the bean from one JSON object: species_name and species_image become the name and
     * icon URL, and each object in the ranges array becomes a ProductType.
     */
    public ProductBean(JSONParserHelper productBeanJPH) throws JSONException, Exception {
        this.setProductName(productBeanJPH.getString("species_name"));
        this.setProductIconUrl(productBeanJPH.getString("species_image"));

        List<ProductType> productTypeList = new ArrayList<>();
        JSONArray productTypeArray = productBeanJPH.getJSONArray("ranges");
        int productTypeCount = productTypeArray.length();
        // With zero ranges the loop never runs and the bean keeps an empty list.
        if (productTypeCount > 0) {
            for (int i = 0; i < productTypeCount; i++) {
                // A blank ProductType is created before the try. If reading element i throws a
                // JSONException, that blank entry (empty name, no products) is still added, so
                // such failures never shorten the list. For example, three ranges where the second
                // is not an object give three entries, the middle one blank.
                ProductType productType = new ProductType();
                try {
                    JSONParserHelper productTypeJPH = new JSONParserHelper(productTypeArray.getJSONObject(i));
                    productType = new ProductType(productTypeJPH);
                } catch (JSONException jsonE) {
                    jsonE.printStackTrace();
                }
                productTypeList.add(productType);
            }
        }
        // The list is assigned only after the whole array has been walked, so an exception other
        // than JSONException leaves no partly built list on the bean.
        this.setProductTypeList(productTypeList);
    }

    /**
     * Sets only the name and icon URL; the range list stays at its empty default.
     */
    public ProductBean(String productName, String productIconUrl) {
        this.setProductName(productName);
        this.setProductIconUrl(productIconUrl);
    }


    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductIconUrl() {
        return productIconUrl;
    }

    public void setProductIconUrl(String productIconUrl) {
        this.productIconUrl = productIconUrl;
    }

    public List<ProductType> getProductTypeList() {
        return productTypeList;
    }

    public void setProductTypeList(List<ProductType> productTypeList) {
        this.productTypeList = productTypeList;
    }

    /**
     * No file descriptors are written, so the content flags are zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the name, the icon URL and the range list in the order the Parcel constructor reads
     * them. A field added here must be read at the same position there. writeList stores each
     * ProductType through that class's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getProductName());
        dest.writeString(this.getProductIconUrl());
        dest.writeList(this.getProductTypeList());
    }

    /**
     * Prints only the name and icon URL; the range list is left out.
     */
    @Override
    public String toString() {
        return "Product Name: " + this.getProductName() + "; Product Icon Url: " + productIconUrl + ".";
    }

    /**
     * Android's Parcel machinery looks up this static field to rebuild beans. It delegates to the
     * Parcel constructor, and newArray only allocates an array of the requested size.
     */
    public static final Creator<ProductBean> CREATOR = new Creator<ProductBean>() {
        @Override
        public ProductBean createFromParcel(Parcel parcel) {
            return new ProductBean(parcel);
        }

        @Override
        public ProductBean[] newArray(int i) {
            return new ProductBean[i];
        }
    };

    /**
     * Middle level: a range name read from ranges_name, plus the products in that range. Like the
     * outer bean, it defaults to an empty name and an empty list.
     */
    public static class ProductType implements Parcelable {

        private String productTypeName = "";
        private List<Product> productList = new ArrayList<>();

        public ProductType() {

        }

        /**
         * Reads ranges_name and turns each object of the products array into a Product. It uses
         * the same placeholder pattern as the outer constructor: a JSONException on element i adds
         * a blank Product, so the list keeps the array's length. This constructor declares no
         * checked exceptions, so only the JSONException from the array access or the helper is
         * caught here.
         */
        public ProductType(JSONParserHelper productTypeJPH) {
            this.setProductTypeName(productTypeJPH.getString("ranges_name"));

            List<Product> productList = new ArrayList<>();
            JSONArray productArray = productTypeJPH.getJSONArray("products");
            int productCount = productArray.length();
            if (productCount > 0) {
                for (int i = 0; i < productCount; i++) {
                    Product product = new Product();
                    try {
                        JSONParserHelper productJPH = new JSONParserHelper(productArray.getJSONObject(i));
                        product = new Product(productJPH);
                    } catch (JSONException jsonE) {
                        jsonE.printStackTrace();
                    }
                    productList.add(product);
                }
            }
            this.setProductList(productList);
        }

        /**
         * Reads the range name and then the product list, in the same order writeToParcel writes
         * them.
         */
        public ProductType(Parcel productTypeParcel) {
            this.setProductTypeName(productTypeParcel.readString());
            List<Product> productList = new ArrayList<>();
            // The Product class loader lets readList find Product's CREATOR for each stored
            // element.
            productTypeParcel.readList(productList, Product.class.getClassLoader());
            this.setProductList(productList);
        }

        public String getProductTypeName() {
            return productTypeName;
        }

        public void setProductTypeName(String productTypeName) {
            this.productTypeName = productTypeName;
        }

        public List<Product> getProductList() {
            return productList;
        }

        public void setProductList(List<Product> productList) {
            this.productList = productList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here is the wire format for a range: the name first, then the products, each
         * written by Product.writeToParcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.getProductTypeName());
            dest.writeList(this.getProductList());
        }

        /**
         * Prints the product count rather than the products. An empty list shows size 0. A null
         * list can come only from setProductList(null) and prints as null.
         */
        @Override
        public String toString() {
            return "ProductType{" +
                    "productTypeName='" + productTypeName + '\'' +
                    ", productList.size()=" + (productList != null ? productList.size() : "null") +
                    '}';
        }

        public static final Creator<ProductType> CREATOR = new Creator<ProductType>() {
            @Override
            public ProductType createFromParcel(Parcel parcel) {
                return new ProductType(parcel);
            }

            @Override
            public ProductType[] newArray(int i) {
                return new ProductType[i];
            }
        };

        /**
         * Leaf-level product record. Every text field is a String, including the reward points and
         * flags such as product_active and is_like. Products sort by name through compareTo.
         */
        public static class Product implements Comparable<Product>, Parcelable {

            private String _product_id = "";
            private String product_code = "";
            private String product_name = "";
            private String product_type = "";
            /**
             * species_ids and species_names have package access and start as null. The JSON
             * constructor never fills species_ids, so it stays null unless it is set directly or
             * read from a Parcel.
             */
            String[] species_ids = null;
            private String range_ids = "";
            private String product_description = "";
            private String product_image = "";
            private String product_insert_name = "";
            private String product_reward_points = "";
            private String product_active = "";
            private String product_file = "";
            private String product_country = "";
            private String for_invoice = "";
            private String product_language_id = "";
            private String share_link = "";
            String[] species_names = null;
            private String range_names = "";
            private String is_like = "";
            private List<Species> speciesList = new ArrayList<>();
            private String cat_lable = "";
            /**
             * The JSON constructor reads no key for purchaseAmount. It is filled only by
             * setPurchaseAmount or from a Parcel, and otherwise stays empty.
             */
            private String purchaseAmount = "";

            public Product() {

            }

            /**
             * Copies each JSON key into the field of the same name, splits species_names into an
             * array, records the like flag globally, then parses the species array. range_ids and
             * purchaseAmount are not read from JSON.
             */
            public Product(JSONParserHelper productJPH) {
                String p_id = productJPH.getString("_product_id");
                this.set_product_id(p_id);
                this.setProduct_code(productJPH.getString("product_code"));
                this.setProduct_name(productJPH.getString("product_name"));
                this.setProduct_type(productJPH.getString("product_type"));
                this.setProduct_description(productJPH.getString("product_description"));
                this.setProduct_image(productJPH.getString("product_image"));
                this.setProduct_insert_name(productJPH.getString("product_insert_name"));
                this.setProduct_reward_points(productJPH.getString("product_reward_points"));
                this.setProduct_active(productJPH.getString("product_active"));
                this.setProduct_file(productJPH.getString("product_file"));
                this.setProduct_country(productJPH.getString("product_country"));
                this.setFor_invoice(productJPH.getString("for_invoice"));
                this.setProduct_language_id(productJPH.getString("product_language_id"));
                this.setShare_link(productJPH.getString("share_link"));
                // species_names arrives as one comma-separated string; for example "Dog,Cat"
                // becomes the two-element array ["Dog", "Cat"]. split keeps surrounding spaces, so
                // "Dog, Cat" gives " Cat" as the second element.
                this.setSpecies_names(productJPH.getString("species_names").split(","));
                this.setRange_names(productJPH.getString("range_names"));
                String isLiked = productJPH.getString("is_like");
                this.setIs_like(isLiked);
                // Each parsed product puts its id and like flag into the static FavProductMap.map,
                // so parsing a product list also refreshes that shared lookup. Parsing the same id
                // again puts the newer flag.
                FavProductMap.map.put(p_id, isLiked);

                List<Species> speciesList = new ArrayList<>();
                JSONArray speciesArray = productJPH.getJSONArray("species");
                int speciesCount = speciesArray.length();
                if (speciesCount > 0) {
                    for (int i = 0; i < speciesCount; i++) {
                        // A blank Species is the fallback. If building element i throws, the error
                        // is printed and the blank entry is still added, so speciesList keeps the
                        // array's length. Two catches are used because the Species constructor
                        // declares Exception as well as JSONException.
                        Species species = new Species();
                        try {
                            JSONParserHelper speciesJPH = new JSONParserHelper(speciesArray.getJSONObject(i));
                            species = new Species(speciesJPH);
                        } catch (JSONException jsonE) {
                            jsonE.printStackTrace();
                        } catch (Exception exceptionE) {
                            exceptionE.printStackTrace();
                        }
                        speciesList.add(species);
                    }
                }
                this.setCat_lable(productJPH.getString("cat_lable"));
                this.setSpeciesList(speciesList);
            }

            /**
             * Rebuilds a product from a Parcel in exactly the order writeToParcel uses: the two
             * string arrays through createStringArray, the species list through readList, and
             * cat_lable and purchaseAmount last. Changing either method without the other misreads
             * every later field.
             */
            public Product(Parcel productParcel) {
                this.set_product_id(productParcel.readString());
                this.setProduct_code(productParcel.readString());
                this.setProduct_name(productParcel.readString());
                this.setProduct_type(productParcel.readString());
                // createStringArray returns null when a null array was written. So a species_ids
                // that was null before parcelling is null again afterwards.
                this.setSpecies_ids(productParcel.createStringArray());
                this.setRange_ids(productParcel.readString());
                this.setProduct_description(productParcel.readString());
                this.setProduct_image(productParcel.readString());
                this.setProduct_insert_name(productParcel.readString());
                this.setProduct_reward_points(productParcel.readString());
                this.setProduct_active(productParcel.readString());
                this.setProduct_file(productParcel.readString());
                this.setProduct_country(productParcel.readString());
                this.setFor_invoice(productParcel.readString());
                this.setProduct_language_id(productParcel.readString());
                this.setShare_link(productParcel.readString());
                this.setSpecies_names(productParcel.createStringArray());
                this.setRange_names(productParcel.readString());
                this.setIs_like(productParcel.readString());
                List<Species> speciesList = new ArrayList<>();
                // The Species class loader lets readList find Species' CREATOR for each stored
                // element.
                productParcel.readList(speciesList, Species.class.getClassLoader());
                this.setSpeciesList(speciesList);
                this.setCat_lable(productParcel.readString());
                this.setPurchaseAmount(productParcel.readString());
            }

            public String get_product_id() {
                return _product_id;
            }

            public void set_product_id(String _product_id) {
                this._product_id = _product_id;
            }

            public String getProduct_code() {
                return product_code;
            }

            public void setProduct_code(String product_code) {
                this.product_code = product_code;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getProduct_type() {
                return product_type;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            public String[] getSpecies_ids() {
                return species_ids;
            }

            public void setSpecies_ids(String[] species_ids) {
                this.species_ids = species_ids;
            }

            public String getRange_ids() {
                return range_ids;
            }

            public void setRange_ids(String range_ids) {
                this.range_ids = range_ids;
            }

            public String getProduct_description() {
                return product_description;
            }

            public void setProduct_description(String product_description) {
                this.product_description = product_description;
            }

            public String getProduct_image() {
                return product_image;
            }

            public void setProduct_image(String product_image) {
                this.product_image = product_image;
            }

            public String getProduct_insert_name() {
                return product_insert_name;
            }

            public void setProduct_insert_name(String product_insert_name) {
                this.product_insert_name = product_insert_name;
            }

            public String getProduct_reward_points() {
                return product_reward_points;
            }

            public void setProduct_reward_points(String product_reward_points) {
                this.product_reward_points = product_reward_points;
            }

            public String getProduct_active() {
                return product_active;
            }

            public void setProduct_active(String product_active) {
                this.product_active = product_active;
            }

            public String getProduct_file() {
                return product_file;
            }

            public void setProduct_file(String product_file) {
                this.product_file = product_file;
            }

            public String getProduct_country() {
                return product_country;
            }

            public void setProduct_country(String product_country) {
                this.product_country = product_country;
            }

            public String getFor_invoice() {
                return for_invoice;
            }

            public void setFor_invoice(String for_invoice) {
                this.for_invoice = for_invoice;
            }

            public String getProduct_language_id() {
                return product_language_id;
            }

            public void setProduct_language_id(String product_language_id) {
                this.product_language_id = product_language_id;
            }

            public String getShare_link() {
                return share_link;
            }

            public void setShare_link(String share_link) {
                this.share_link = share_link;
            }

            public String[] getSpecies_names() {
                return species_names;
            }

            public void setSpecies_names(String[] species_names) {
                this.species_names = species_names;
            }

            public String getRange_names() {
                return range_names;
            }

            public void setRange_names(String range_names) {
                this.range_names = range_names;
            }

            public String getIs_like() {
                return is_like;
            }

            public void setIs_like(String is_like) {
                this.is_like = is_like;
            }

            public List<Species> getSpeciesList() {
                return speciesList;
            }

            public void setSpeciesList(List<Species> speciesList) {
                this.speciesList = speciesList;
            }

            public String getCat_lable() {
                return cat_lable;
            }

            public void setCat_lable(String cat_lable) {
                this.cat_lable = cat_lable;
            }

            public String getPurchaseAmount() {
                return purchaseAmount;
            }

            public void setPurchaseAmount(String purchaseAmount) {
                this.purchaseAmount = purchaseAmount;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * This field order is the wire format that the Parcel constructor reads.
             * writeStringArray accepts a null array, which is how a JSON-built product with no
             * species_ids gets written.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.get_product_id());
                dest.writeString(this.getProduct_code());
                dest.writeString(this.getProduct_name());
                dest.writeString(this.getProduct_type());
                dest.writeStringArray(this.getSpecies_ids());
                dest.writeString(this.getRange_ids());
                dest.writeString(this.getProduct_description());
                dest.writeString(this.getProduct_image());
                dest.writeString(this.getProduct_insert_name());
                dest.writeString(this.getProduct_reward_points());
                dest.writeString(this.getProduct_active());
                dest.writeString(this.getProduct_file());
                dest.writeString(this.getProduct_country());
                dest.writeString(this.getFor_invoice());
                dest.writeString(this.getProduct_language_id());
                dest.writeString(this.getShare_link());
                dest.writeStringArray(this.getSpecies_names());
                dest.writeString(this.getRange_names());
                dest.writeString(this.getIs_like());
                dest.writeList(this.getSpeciesList());
                dest.writeString(this.getCat_lable());
                dest.writeString(this.getPurchaseAmount());
            }

            /**
             * Orders products by product_name using String.compareTo, which compares UTF-16 code
             * units and is therefore case-sensitive. For example, "Zeta" sorts before "alpha"
             * because 'Z' is 90 and 'a' is 97.
             */
            @Override
            public int compareTo(Product product) {
                return this.getProduct_name().compareTo(product.getProduct_name());
            }

            /**
             * Parcel rebuilds each Product through this CREATOR. It delegates to the Parcel
             * constructor, and newArray only allocates an array of the requested size.
             */
            public static final Creator<Product> CREATOR = new Creator<Product>() {
                @Override
                public Product createFromParcel(Parcel parcel) {
                    return new Product(parcel);
                }

                @Override
                public Product[] newArray(int i) {
                    return new Product[i];
                }
            };

            /**
             * One species entry of a product: a name, an id and an icon, each stored as a string.
             */
            public static class Species implements Parcelable {

                private String species_name = "";
                private String species_id = "";
                private String species_icon = "";

                public Species() {

                }

                /**
                 * The JSON keys differ from the field names: the id comes from _species_id (with a
                 * leading underscore) and the icon comes from species_image.
                 */
                public Species(JSONParserHelper speciesJPH) throws JSONException, Exception {
                    this.setSpecies_name(speciesJPH.getString("species_name"));
                    this.setSpecies_id(speciesJPH.getString("_species_id"));
                    this.setSpecies_icon(speciesJPH.getString("species_image"));
                }

                /**
                 * Reads the name, id and icon in the same order writeToParcel writes them.
                 */
                public Species(Parcel speciesParcel) {
                    this.setSpecies_name(speciesParcel.readString());
                    this.setSpecies_id(speciesParcel.readString());
                    this.setSpecies_icon(speciesParcel.readString());
                }

                public String getSpecies_name() {
                    return species_name;
                }

                public void setSpecies_name(String species_name) {
                    this.species_name = species_name;
                }

                public String getSpecies_id() {
                    return species_id;
                }

                public void setSpecies_id(String species_id) {
                    this.species_id = species_id;
                }

                public String getSpecies_icon() {
                    return species_icon;
                }

                public void setSpecies_icon(String species_icon) {
                    this.species_icon = species_icon;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.getSpecies_name());
                    dest.writeString(this.getSpecies_id());
                    dest.writeString(this.getSpecies_icon());
                }

                public static final Creator<Species> CREATOR = new Creator<Species>() {
                    @Override
                    public Species createFromParcel(Parcel parcel) {
                        return new Species(parcel);
                    }

                    @Override
                    public Species[] newArray(int i) {
                        return new Species[i];
                    }
                };
            }

        }

    }

}
