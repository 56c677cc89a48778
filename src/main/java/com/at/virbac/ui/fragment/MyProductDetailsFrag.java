/*
 * Shows one product's details: name, HTML description, ranges, image, up to four species icons,
 * country flags, a leaflet link, a share action and a favourite toggle. The product is taken by
 * index from the static MyProductListData.myProductList. It is bound only when the isMyProduct
 * argument is true, and that flag also chooses the header text in onResume. Tapping the favourite
 * icon sends a like-product request, redraws the icon from the server's is_like value, then
 * fetches the full product list and writes it to product_list.txt. The host must be a HomeActivity
 * that implements FragCallback.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac._debug.DebugLog;
import com.at.virbac.data.MyProductListData;
import com.at.virbac.helper.ShareHelper;
import com.at.virbac.model.ProductBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.HTMLUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.WebImage;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProductDetailsFrag extends Fragment {

    private static final String TAG ="V_"+MyProductDetailsFrag.class.getSimpleName();
    /**
     * Set in onAttach by casting the host, which must implement FragCallback.
     */
    public FragCallback 				callbackobj			=	null;
    private Context context = null;
    /**
     * Index into MyProductListData.myProductList, read from the "data_position" argument.
     */
    private int position = 0;
    private LinearLayoutCompat show_pdf_ll = null;
    private TextView secondary_header_tv = null;
    /**
     * Georgia faces loaded from assets in onViewCreated and applied to the product name and the
     * description label.
     */
    private Typeface font_georgia_regular = null;
    private Typeface font_georgia_bold = null;

    /**
     * isMyProduct also chooses the header text; position is the index into the product list.
     */
    public static MyProductDetailsFrag newInstance(boolean isMyProduct, int position) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("fragment_data", isMyProduct);
        bundle.putInt("data_position", position);
        MyProductDetailsFrag fragment = new MyProductDetailsFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        callbackobj	=	(FragCallback)context;
    }

    @Override
    public void onResume() {
        // Language is applied before the header text is resolved.
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        setHeader();
    }

    /**
     * isMyProduct is read in onViewCreated, which runs before onResume, so the header reflects the
     * argument.
     */
    private void setHeader(){
        if(isMyProduct)
            ((HomeActivity)getActivity()).setHeaderText(R.string.my_virbac);
        else
            ((HomeActivity)getActivity()).setHeaderText(R.string.products);

        ((HomeActivity)getActivity()).setHeaderBackButtonVisible(true);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_details,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The font files are loaded again each time the view is created; createFromAsset throws if
        // an asset is absent.
        font_georgia_regular = Typeface.createFromAsset(context.getAssets(), "georgia_regular.ttf");
        font_georgia_bold = Typeface.createFromAsset(context.getAssets(), "georgia_bold.ttf");
        if(getArguments() != null) {
            isMyProduct = getArguments().getBoolean("fragment_data", false);
            position = getArguments().getInt("data_position");
        }
        // The product is bound only for isMyProduct; an index outside the list throws inside the
        // try, and the exception is just printed.
        if(isMyProduct){
            try {
                setUI(view,"","",MyProductListData.myProductList.get(position));
            }catch (Exception ex){ex.printStackTrace();}
        }
    }
    /**
     * Chooses both the header text and whether any product is bound; false when no arguments are
     * given.
     */
    boolean isMyProduct = false;
    private ImageView imvFlagSouthAfrica = null;
    private ImageView imvFlagZambia = null;
    private ImageView imvFlagNamibia = null;
    private ImageView pImageView = null;
    private TextView product_details_tv = null;

    /**
     * productImageName is not read; productImage is reassigned to the image's file name and used
     * only in the debug log.
     */
    private void setUI(View view, String productImageName, String productImage,final ProductBean.ProductType.Product product) {
        secondary_header_tv = view.findViewById(R.id.secondary_header_tv);
        secondary_header_tv.setText(product.getCat_lable());

        imvFlagSouthAfrica = view.findViewById(R.id.imv_flag_south_africa);
        imvFlagZambia = view.findViewById(R.id.imv_flag_zambia);
        imvFlagNamibia = view.findViewById(R.id.imv_flag_namibia);
        // All flags start hidden; setFlags later reveals only the ones named in the product's
        // country string.
        imvFlagSouthAfrica.setVisibility(View.GONE);
        imvFlagZambia.setVisibility(View.GONE);
        imvFlagNamibia.setVisibility(View.GONE);
        TextView product_details_name_tv1 = view.findViewById(R.id.product_details_name_tv1);
        product_details_name_tv1.setText(Html.fromHtml(product.getProduct_name().trim()));
        product_details_name_tv1.setTypeface(font_georgia_regular);
        TextView product_desc_tv = view.findViewById(R.id.product_desc_tv);
        product_desc_tv.setTypeface(font_georgia_bold);
        product_details_tv = view.findViewById(R.id.product_details_tv);
        // The description is unescaped first, so escaped markup such as &lt;b&gt; becomes tags
        // that Html.fromHtml then renders.
        product_details_tv.setText(Html.fromHtml(HTMLUtil.unescapeHTML(product.getProduct_description().trim())));
        TextView ranges_list_tv = view.findViewById(R.id.ranges_list_tv);
        ranges_list_tv.setText(getRangeList(product.getRange_names()));
        show_pdf_ll = view.findViewById(R.id.show_pdf_ll);
        // A blank file link hides the leaflet row; otherwise a tap opens the URL with ACTION_VIEW
        // in whatever app handles it.
        if (!product.getProduct_file().trim().equalsIgnoreCase("")) {
            show_pdf_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getProduct_file().trim()));
                    startActivity(i);
                }
            });
        }else {
            show_pdf_ll.setVisibility(View.GONE);
        }
        String imageUrl = product.getProduct_image().trim();

        pImageView = view.findViewById(R.id.product_iv);
        WebImage.LoadWebImage(getActivity(), imageUrl, pImageView);
        productImage = WebImage.ToFileName(imageUrl);
        // Species icons are set up only when the list is non-empty; otherwise the icon views keep
        // their layout visibility.
        if(product.getSpeciesList().size() > 0){
            setSpeciesImages(view, product.getSpeciesList());
        }
        setFavouriteImage(view,product);


        DebugLog.d(TAG, "productImageName: " + productImage);

        // Shares the trimmed share link; a failure such as a null link is caught and printed.
        view.findViewById(R.id.footer_btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ShareHelper.shareLink(getActivity(),product.getShare_link().trim());
                }catch (Exception ex){ex.printStackTrace();}
            }
        });
        // An empty country string hides the whole flag row instead of showing three hidden flags.
        if(product.getProduct_country().trim().length()>0) {
            setFlags(product.getProduct_country().trim());
        }else {
            view.findViewById(R.id.ll_flags).setVisibility(View.GONE);
        }

    }

    /**
     * Fills up to four fixed icon slots in list order, leaving unused slots INVISIBLE so they
     * still take their space.
     */
    private void setSpeciesImages(View view,List<ProductBean.ProductType.Product.Species> speciesList){
        ImageView product_species_one = view.findViewById(R.id.product_species_one);
        ImageView product_species_two = view.findViewById(R.id.product_species_two);
        ImageView product_species_three = view.findViewById(R.id.product_species_three);
        ImageView product_species_four = view.findViewById(R.id.product_species_four);
        product_species_one.setVisibility(View.INVISIBLE);
        product_species_two.setVisibility(View.INVISIBLE);
        product_species_three.setVisibility(View.INVISIBLE);
        product_species_four.setVisibility(View.INVISIBLE);
        int speciesCount = speciesList.size();
        for(int i = 0;i<speciesCount;i++){
            ImageView imageView = null;
            // Only indexes 0 to 3 have a slot; a fifth entry leaves imageView null, the
            // setVisibility call fails, and the catch skips it.
            switch (i){
                case 0:imageView = product_species_one;break;
                case 1:imageView = product_species_two;break;
                case 2:imageView = product_species_three;break;
                case 3:imageView = product_species_four;break;
            }
            try {
                // An empty icon URL leaves that slot invisible.
                if (speciesList.get(i).getSpecies_icon().length() > 0) {
                    WebImage.LoadWebImage(getActivity(), speciesList.get(i).getSpecies_icon().trim(), imageView);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }catch (Exception ex){ex.printStackTrace();}
        }
    }

    /**
     * Matches country codes as substrings, so for example "ZA,NA" shows both the South Africa and
     * Namibia flags, in any order or separator.
     */
    private void setFlags(String flagNames) {
        if (flagNames.contains("NA"))
            imvFlagNamibia.setVisibility(View.VISIBLE);
        if (flagNames.contains("ZA")) {
            imvFlagSouthAfrica.setVisibility(View.VISIBLE);
        }

        if (flagNames.contains("ZM"))
            imvFlagZambia.setVisibility(View.VISIBLE);
    }

    /**
     * The favourite icon last tapped; the web callback updates this view after the request
     * returns.
     */
    private ImageView fImageView = null;
    private void setFavouriteImage(View view,final ProductBean.ProductType.Product product){
            ImageView favourites_iv = view.findViewById(R.id.favourites_iv);
            // The drawable id is kept as the view's tag so a click can tell the current state
            // without asking the server.
            if(product.getIs_like().equalsIgnoreCase("0")){
                ViewUtil.setDrawableBackground(getActivity(),favourites_iv,R.drawable.favourite_off);
                favourites_iv.setTag(R.drawable.favourite_off);
            }else {
                ViewUtil.setDrawableBackground(getActivity(),favourites_iv,R.drawable.favourite_on);
                favourites_iv.setTag(R.drawable.favourite_on);
            }
            favourites_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fImageView = (ImageView)v;
                    // The request asks for the opposite of the current state: an "on" icon sends
                    // is_like 0, anything else sends 1.
                    int tag = (int)fImageView.getTag();
                    if (tag==R.drawable.favourite_on){
                        setFavourite(false,product.get_product_id());
                    }else {
                        setFavourite(true,product.get_product_id());
                    }
                }
            });
    }

    /**
     * Sends like-product with is_like "1" or "0"; the icon changes only once a response arrives,
     * never optimistically.
     */
    private void setFavourite(boolean status, final String productId) {
        RequestParams params = new RequestParams();
        params.put("action", "like-product");
        params.put("_product_id", productId.trim());
        if (status) {
            params.put("is_like", "1");
        } else {
            params.put("is_like", "0");
        }
        AsyncWebClient.getInstance().getData(getActivity(), params, new AsyncWebClient.WebServiceCallback() {

            @Override
            public void OnSuccess(JSONObject object) {
                // Drops the response once the fragment is detached, so no view or activity is
                // touched after it leaves its host.
                if (!isAdded()) return;
                if (object != null) {
                    try {
                        // The icon follows the server's is_like value, not the value sent, so the
                        // screen matches what the server stored.
                        if (object.getString("is_like").equals("0")) {
                            ViewUtil.setDrawableBackground(context,fImageView,R.drawable.favourite_off);
                            fImageView.setTag(R.drawable.favourite_off);
                        } else {
                            ViewUtil.setDrawableBackground(context,fImageView,R.drawable.favourite_on);
                            fImageView.setTag(R.drawable.favourite_on);
                        }
                        // Refreshes the cached product list after a like change; the displayed
                        // product is not rebound from it.
                        restoreProductDetailsFromWeb();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            // Failures and lack of network are ignored, so the icon keeps its previous state.
            @Override
            public void OnFailure(int code, String message) {
            }

            @Override
            public void OnNetworkNotConnected() {
            }
        }, "GET", true);

    }

    /**
     * Turns a comma-separated list of range names into one name per line, for example "A,B" to
     * "A\nB"; a null input falls into the catch and yields "".
     */
    private String getRangeList(String jsonArray){
        try {
            return jsonArray.replaceAll(",", "\n");
        }catch (Exception ex){return "";}
    }

    /**
     * Fetches the full product list and overwrites product_list.txt with the raw JSON; failures
     * and a null response leave the file unchanged.
     */
    private void restoreProductDetailsFromWeb(){
        RequestParams params = new RequestParams();
        params.put("action", "products");

        AsyncWebClient.getInstance().getData(getActivity(), params, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject object) {
                if (!isAdded()) return;
                if (object != null) {
                    try{
                        AndroidFileFunctions.writeToFile(getActivity(), "product_list.txt", object.toString());
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnFailure(int code, String message) {

            }

            @Override
            public void OnNetworkNotConnected() {
            }
        }, "GET", true);
    }

    /**
     * Shares the given image file along with the plain description text as an image/png send
     * intent.
     */
    public void shareBitmap(File file) {
        try {
            Log.d(TAG, "product_details_tv.getText().toString(): "+product_details_tv.getText().toString());
            // The file is made world-readable in addition to the URI read grant added below.
            file.setReadable(true, false);
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, product_details_tv.getText().toString());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The FileProvider authority is the package name plus ".fileprovider"; getUriForFile
            // throws if the file lies outside that provider's configured paths, and the catch then
            // prints it.
            intent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file));
            intent.setType("image/png");
            getActivity().startActivity(intent);
        }catch (Exception ex){ex.printStackTrace();}
    }
}
