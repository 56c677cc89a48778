/*
 * Shows one product's details from a Product parcelable passed in the arguments: name,
 * description, ranges, image, species icons, country flags, a PDF link, a share button and a
 * favourite toggle. onViewCreated reads the arguments and, unless the "fragment_data" flag is set,
 * hands the product to setUI, which binds every view. The favourite icon keeps its current state
 * in its view tag. A tap sends a like-product request; on success the icon and the shared
 * FavProductMap are updated, then the full product list is fetched again, cached to
 * product_list.txt and parsed. The host must be a HomeActivity that implements FragCallback, since
 * onAttach and setHeader cast to both.
 */
package com.at.virbac.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.data.FavProductMap;
import com.at.virbac.helper.ShareHelper;
import com.at.virbac.model.ProductBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.HTMLUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.TypeFaceUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.WebImage;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.ProductV2Parser;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsFrag extends Fragment {
    private static final String TAG = "V_" + ProductDetailsFrag.class.getSimpleName();
    TextView product_details_name_tv1;
    /**
     * Set in onAttach by casting the host; a context that does not implement FragCallback throws
     * ClassCastException there.
     */
    public FragCallback callbackobj = null;
    /**
     * Saved in onAttach and used after attach for fonts, web requests and file writes.
     */
    private Context context = null;
    private LinearLayoutCompat show_pdf_ll = null;
    private TextView secondary_header_tv = null;
    private Typeface font_georgia_regular = null;
    private Typeface font_georgia_bold = null;
    /**
     * Read from the "fragment_data" argument; true picks the my_virbac header and skips setUI, so
     * the views keep their layout defaults.
     */
    boolean isMyProduct = false;
    /**
     * Held as fields so setFlags can reveal them after setUI has hidden all three.
     */
    private ImageView imvFlagSouthAfrica = null;
    private ImageView imvFlagZambia = null;
    private ImageView imvFlagNamibia = null;
    private TextView product_details_tv = null;

    public static ProductDetailsFrag newInstance() {
        return new ProductDetailsFrag();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        callbackobj = (FragCallback) context;

    }


    @Override
    public void onResume() {
        // The app language is reapplied on every resume, before setHeader resolves the header
        // strings.
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        setHeader();
    }

    private void setHeader() {
        if(isMyProduct)
            ((HomeActivity) getActivity()).setHeaderText(R.string.my_virbac);
        else
            ((HomeActivity) getActivity()).setHeaderText(R.string.products);

        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the view is not attached here; the fragment manager adds
        // the returned view to its container.
        return inflater.inflate(R.layout.fragment_product_details, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing "fragment_data" defaults to false, so a bundle carrying only the product still
        // shows it.
        if(getArguments()!=null)
            isMyProduct = getArguments().getBoolean("fragment_data", false);

        if(!isMyProduct){
            if(getArguments()!=null){
                // Any failure while reading the arguments or binding views is printed, and the
                // layout stays partly filled instead of crashing.
                try {
                    ProductBean.ProductType.Product product = getArguments().getParcelable("Product");
                    setUI(view, getArguments().getString("KeyProductNameStr", ""), getArguments().getString("KeyProductTypeNameStr", ""), product);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void setUI(View view, String ProductName, String ProductTypeName, final ProductBean.ProductType.Product product) {

        secondary_header_tv = (TextView) view.findViewById(R.id.secondary_header_tv);
        // The parts are joined and then trimmed, so with both names empty the header reads "/": "
        // / " trims to "/".
        secondary_header_tv.setText((ProductName + " / " + ProductTypeName).trim());

        font_georgia_regular = TypeFaceUtil.getTypeface(context, "georgia_regular.ttf");
        font_georgia_bold = TypeFaceUtil.getTypeface(context, "georgia_bold.ttf");
        product_details_name_tv1 = (TextView) view.findViewById(R.id.product_details_name_tv1);
        product_details_name_tv1.setText(HTMLUtil.fromHtml(product.getProduct_name().trim()));
        product_details_name_tv1.setTypeface(font_georgia_regular);

        TextView product_desc_tv = (TextView) view.findViewById(R.id.product_desc_tv);
        product_desc_tv.setTypeface(font_georgia_bold);

        product_details_tv = (TextView) view.findViewById(R.id.product_details_tv);
        // The text is unescaped before it is parsed as HTML, so entity-escaped markup such as
        // &lt;b&gt; renders as formatting instead of literal tags.
        product_details_tv.setText(HTMLUtil.fromHtml(HTMLUtil.unescapeHTML(product.getProduct_description().trim())));


        TextView ranges_list_tv = (TextView) view.findViewById(R.id.ranges_list_tv);
        // getRangeList puts each comma-separated range on its own line.
        ranges_list_tv.setText(getRangeList(product.getRange_names()));

        imvFlagSouthAfrica = (ImageView) view.findViewById(R.id.imv_flag_south_africa);
        imvFlagZambia = (ImageView) view.findViewById(R.id.imv_flag_zambia);
        imvFlagNamibia = (ImageView) view.findViewById(R.id.imv_flag_namibia);
        // All three flags start hidden, and setFlags shows only the ones that match the country
        // string.
        imvFlagSouthAfrica.setVisibility(View.GONE);
        imvFlagZambia.setVisibility(View.GONE);
        imvFlagNamibia.setVisibility(View.GONE);

        show_pdf_ll = (LinearLayoutCompat) view.findViewById(R.id.show_pdf_ll);
        // A blank or whitespace-only product_file hides the PDF row. Otherwise a tap opens the
        // trimmed URL with ACTION_VIEW in whatever app handles it.
        if (!product.getProduct_file().trim().equalsIgnoreCase("")) {
            show_pdf_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getProduct_file().trim()));
                    startActivity(intent);
                }
            });

        } else {
            show_pdf_ll.setVisibility(View.GONE);
        }

        String product_img_url = product.getProduct_image().trim();
        ImageView product_img_iv = (ImageView) view.findViewById(R.id.product_iv);
        WebImage.LoadWebImage(getActivity(), product_img_url, product_img_iv);

        // SPECIES
        if (product.getSpeciesList().size() > 0) {
            // Species slots are set only when there is at least one species; otherwise they keep
            // their layout state.
            setSpeciesImages(view, product.getSpeciesList());
        }

        // FAVOURITE
        setFavouriteImage(view, product);
        view.findViewById(R.id.footer_btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Any failure while reading or sharing the link is caught, so a tap on share
                    // cannot crash the screen.
                    String productShareURL = product.getShare_link().trim();
                    ShareHelper.shareLink(getActivity(), productShareURL);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // An empty country string hides the whole flag row instead of showing an empty one.
        if(product.getProduct_country().trim().length()>0){
            setFlags(product.getProduct_country().trim());
        } else {
            view.findViewById(R.id.ll_flags).setVisibility(View.GONE);
        }
    }

    private void setFlags(String product_country) {
        // These are substring tests, so one string can show several flags: "ZA,NA" reveals both
        // the Namibia and the South Africa views.
        if(product_country.contains("NA")){
            imvFlagNamibia.setVisibility(View.VISIBLE);
        }
        if(product_country.contains("ZA")){
            imvFlagSouthAfrica.setVisibility(View.VISIBLE);
        }
        if(product_country.contains("ZM")){
            imvFlagZambia.setVisibility(View.VISIBLE);
        }
    }

    // Species
    private void setSpeciesImages(View rootView, List<ProductBean.ProductType.Product.Species> speciesList) {
        ImageView product_species_one = (ImageView) rootView.findViewById(R.id.product_species_one);
        ImageView product_species_two = (ImageView) rootView.findViewById(R.id.product_species_two);
        ImageView product_species_three = (ImageView) rootView.findViewById(R.id.product_species_three);
        ImageView product_species_four = (ImageView) rootView.findViewById(R.id.product_species_four);
        // INVISIBLE keeps each slot's space in the layout, so the icons that are shown stay in
        // fixed positions.
        product_species_one.setVisibility(View.INVISIBLE);
        product_species_two.setVisibility(View.INVISIBLE);
        product_species_three.setVisibility(View.INVISIBLE);
        product_species_four.setVisibility(View.INVISIBLE);
        int count = speciesList.size();
        // Only indexes 0 to 3 have a slot. For a fifth species iv stays null, and the exception
        // thrown when it is used is caught below, so at most four icons appear.
        for (int index = 0; index < count; index++) {
            ImageView iv = null;
            switch (index) {
                case 0:
                    iv = product_species_one;
                    break;
                case 1:
                    iv = product_species_two;
                    break;
                case 2:
                    iv = product_species_three;
                    break;
                case 3:
                    iv = product_species_four;
                    break;
            }
            try {
                if (speciesList.get(index).getSpecies_icon().length() > 0) {
                    WebImage.LoadWebImage(getActivity(), speciesList.get(index).getSpecies_icon().trim(), iv);
                    iv.setVisibility(View.VISIBLE);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // FAVOURITES
    private void setFavouriteImage(View rootView, ProductBean.ProductType.Product obj) {
        final ImageView favourites_iv = (ImageView) rootView.findViewById(R.id.favourites_iv);
        // Only an is_like of "0" (in any case) counts as off; every other value shows the on icon.
        // The drawable id is also stored as the view tag, which the click handler reads back as
        // the current state.
        if (obj.getIs_like().equalsIgnoreCase("0")) {
            ViewUtil.setDrawableBackground(getActivity(), favourites_iv, R.drawable.favourite_off);
            favourites_iv.setTag(R.drawable.favourite_off);
        } else {
            ViewUtil.setDrawableBackground(getActivity(), favourites_iv, R.drawable.favourite_on);
            favourites_iv.setTag(R.drawable.favourite_on);
        }
        favourites_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is kept in a field so the asynchronous success callback can
                // update the same icon.
                fImageView =  (ImageView) v;
                // If the tag is favourite_on, the tap sends an unlike (0); any other tag sends a
                // like (1).
                if (((Integer) fImageView.getTag()) == R.drawable.favourite_on) {
                    setFavourite(false, obj.get_product_id());
                } else {
                    setFavourite(true, obj.get_product_id());
                }
            }
        });
    }

    /**
     * Shared by the click listener and the response callback; it holds the most recently tapped
     * favourite icon.
     */
    private ImageView fImageView = null;
    private void setFavourite(final boolean isLike, final String product_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "like-product");
        requestParams.put("_product_id", product_id.trim());
        if (isLike) {
            requestParams.put("is_like", "1");
        } else {
            requestParams.put("is_like", "0");
        }
        // context is the host saved in onAttach, cast to Activity for the web client.
        AsyncWebClient.getInstance().getData((Activity) context, requestParams, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        // The icon follows the is_like value the server returns, not the value
                        // that was requested.
                        String isLike = jsonObject.getString("is_like");
                        // The new state is recorded by product id in the static FavProductMap.
                        FavProductMap.map.put(product_id, isLike);
                        if (isLike.equals("0")) {
                            ViewUtil.setDrawableBackground(context, fImageView, R.drawable.favourite_off);
                            fImageView.setTag(R.drawable.favourite_off);
                        } else {
                            ViewUtil.setDrawableBackground(context, fImageView, R.drawable.favourite_on);
                            fImageView.setTag(R.drawable.favourite_on);
                        }
                        // Runs only after a successful like response, so that product_list.txt and
                        // the parsed list are refreshed.
                        restoreProductDetailsFromWeb();
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                }
            }

            // On failure or no network nothing changes, and the icon keeps its previous state.
            @Override
            public void OnFailure(int errorCode, String errorMessage) {

            }

            @Override
            public void OnNetworkNotConnected() {

            }
        }, "GET", true);
    }

    /**
     * The comma has no special meaning as a regex, so "Dogs,Cats" becomes "Dogs\nCats". A null
     * input throws, and an empty string is returned instead.
     */
    private String getRangeList(String rangeNames) {
        try {
            return rangeNames.replaceAll(",", "\n");
        } catch (Exception e) {
            return "";
        }
    }
    private void restoreProductDetailsFromWeb(){
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "products");
        AsyncWebClient.getInstance().getData((Activity) context, requestParams, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        // The raw response goes to product_list.txt, the same file ProductMainFrag
                        // parses when offline, and is then parsed.
                        AndroidFileFunctions.writeToFile(context, "product_list.txt", jsonObject.toString());
                    } catch (IOException iox) {
                        iox.printStackTrace();
                    }
                    ProductV2Parser.parse(jsonObject);
                }
            }
            @Override
            public void OnFailure(int errorCode, String errorMessage) {

            }
            @Override
            public void OnNetworkNotConnected() {

            }
        }, "GET", true);
    }
}
