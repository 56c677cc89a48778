/*
 * Fills the static EnterInvoiceProductListData.invoiceProductList with one
 * ProductBean.ProductType.Product per element of the "product" array, clearing the list first. The
 * string overload returns false only on invalid JSON.
 */
package com.at.virbac.util.parser;

import com.at.virbac.data.EnterInvoiceProductListData;
import com.at.virbac.model.ProductBean;
import com.at.virbac.util.JSONParserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterInvoiceProductListJSONParser {
    private static final String TAG = "V_"+EnterInvoiceProductListJSONParser.class.getSimpleName();
    public static boolean parse(String jsonString){
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            parse(jsonObject);
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void parse(final JSONObject jsonObject){
        EnterInvoiceProductListData.clearList();
        final JSONParserHelper parser = new JSONParserHelper(jsonObject);
        final JSONArray invoiceProduct = parser.getJSONArray("product");

        int totalProduct = invoiceProduct.length();
        if(totalProduct>0){
            for(int i=0;i<totalProduct;i++){
                // A default Product is made before the try and is still added when the element
                // cannot be read. The list length therefore matches the array length: 3 elements
                // with one bare string give 3 products, one of them default.
                ProductBean.ProductType.Product product = new ProductBean.ProductType.Product();
                try {
                    JSONParserHelper jsonParser = new JSONParserHelper(invoiceProduct.getJSONObject(i));
                    product = new ProductBean.ProductType.Product(jsonParser);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EnterInvoiceProductListData.invoiceProductList.add(product);
            }
        }
    }
}
